/*
 * Declares a presenter bound to an FbLoginView. It is set up with a context and a LoginCallback,
 * starts and ends a login, and takes an activity result's request code, result code and Intent.
 */
package com.jallalor.lib.moudle.login.presenter;

import android.content.Context;
import android.content.Intent;

import com.jallalor.lib.moudle.BasePresenter;
import com.jallalor.lib.moudle.login.LoginCallback;
import com.jallalor.lib.moudle.login.view.FbLoginView;

public interface FbPresenter extends BasePresenter<FbLoginView> {

    void init(Context context, LoginCallback callback);

    void login(Context context);

    void logout();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
