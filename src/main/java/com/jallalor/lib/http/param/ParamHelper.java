/*
 * Builds the common request parameter map that the SDK sends with its HTTP calls: game and SDK
 * identifiers, device identifiers, OS details, a client timestamp and the app version code.
 * mapParam is static, so callers use it directly without the singleton. It creates a new map on
 * each call, so every request gets its own copy and the timestamp is current at build time.
 */
package com.jallalor.lib.http.param;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jallalor.lib.utils.AppInfoUtils;
import com.jallalor.lib.utils.Common;
import com.jallalor.lib.utils.EmptyUtils;
import com.jallalor.lib.utils.GameData;
import com.jallalor.lib.utils.device.DeviceUtil;
import com.jallalor.lib.utils.device.MiitHelper;

import java.util.HashMap;
import java.util.Map;

public class ParamHelper {

    /**
     * Holder-class idiom: INSTANCE is created the first time getInstance touches SingletonHolder.
     */
    private static class SingletonHolder {
        public static final ParamHelper INSTANCE = new ParamHelper();
    }

    /**
     * 单例模式
     */
    private ParamHelper() {
    }

    public static ParamHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Map<String, String> mapParam(Context context) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("gameid", GameData.GAME_ID);
        mapParam.put("sdkver", GameData.SDK_VERSION);
        mapParam.put("devid", DeviceUtil.getDevid(context));
        mapParam.put("pkgbnd", Common.getInstance().getApplication().getPackageName());
        mapParam.put("imei", DeviceUtil.getImei(context));
        // The OAID is read from a static field that is filled elsewhere; until it is set, the
        // parameter is sent as an empty string rather than omitted.
        mapParam.put("oaid", EmptyUtils.isNotEmpty(MiitHelper.mOaid)?MiitHelper.mOaid:"");
        mapParam.put("androidid", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        mapParam.put("os", "0");//  0:Android
        mapParam.put("osver", Build.VERSION.RELEASE);
        // Brand and model are joined with no separator.
        mapParam.put("exmodel", Build.BRAND + DeviceUtil.getModel());
        // Seconds, not milliseconds: 1234567 ms becomes "1234".
        mapParam.put("creqtime", System.currentTimeMillis() / 1000L + "");
        mapParam.put("versioncode", AppInfoUtils.getVersionCode() + "");//apk版本号
        mapParam.put("dtorid", GameData.HKDTORID);
        return mapParam;
    }

}
