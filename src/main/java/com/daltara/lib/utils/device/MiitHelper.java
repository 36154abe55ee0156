/*
 * Wraps a device-identifier SDK: getDeviceIds calls MdidSdkHelper.InitSdk with this object as
 * listener, and OnSupport later receives the supplier. OnSupport stores the OAID in the static
 * mOaid and passes a text summary of the support flag, OAID, VAID and AAID to the AppIdsUpdater if
 * one was given. The one-argument constructor makes an instance that reports to that listener.
 */
package com.daltara.lib.utils.device;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.daltara.lib.utils.Logger;

public class MiitHelper implements IIdentifierListener {
    public static String mOaid;
    private static MiitHelper miitHelper;
    private AppIdsUpdater _listener;

    /**
     * The shared instance is built with the no-argument constructor, so it has no listener and
     * OnSupport only sets mOaid.
     */
    public static MiitHelper getMiitHelper() {
        if (miitHelper==null){
            synchronized (MiitHelper.class) {
                miitHelper = new MiitHelper();
            }
        }
        return miitHelper;
    }

    public MiitHelper() {
    }

    public int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier leaves mOaid unchanged and the listener is not called.
        if (_supplier == null) {
            return;
        }

        mOaid = _supplier.getOAID();
        Logger.d("oaid=="+mOaid);
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        String tmp = "support: " + (isSupport ? "true" : "false") + "\n"
                + "OAID: " + mOaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n";
        if(_listener != null) {
            _listener.OnIdsAvalid(tmp);
        }
    }

    private int DirectCall(Context cxt) {
        return 0;
    }

    public void getDeviceIds(Context cxt) {
        long start = System.currentTimeMillis();
        int ret = CallFromReflect(cxt);
        long cost = System.currentTimeMillis() - start;
        Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(ret));
    }

    public MiitHelper(AppIdsUpdater _listenr) {
        this._listener = _listenr;
    }

    // 定义一个接口，将此接口作为一个callback去使用
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
