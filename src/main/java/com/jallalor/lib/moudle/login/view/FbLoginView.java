/*
 * Callbacks a view implements to learn whether a login succeeded or failed.
 */
package com.jallalor.lib.moudle.login.view;

import com.jallalor.lib.moudle.BaseView;

public interface FbLoginView extends BaseView {

    void fbLoginSuccess();

    void fbLOginFail();
}
