/*
 * Concrete platform that keeps all BasePlatform behaviour and gives payResult an empty body, so
 * order replies get no further handling.
 */
package com.jallalor.lib.platform;

import android.content.Context;

import com.jallalor.lib.api.HkCallBack;
import com.jallalor.lib.bean.PayParams;

public class GamePlatform extends BasePlatform {
    @Override
    public void payResult(Context context, PayParams payParams, String result, HkCallBack callback) {
    }
}
