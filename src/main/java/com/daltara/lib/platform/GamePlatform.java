/*
 * Concrete BasePlatform whose payResult ignores the order reply and does not call the callback.
 */
package com.daltara.lib.platform;

import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;

public class GamePlatform extends BasePlatform {
    @Override
    public void payResult(Context context, PayParams params, String res, HkCallBack back) {

    }
}
