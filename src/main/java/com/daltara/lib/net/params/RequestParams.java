/*
 * Builds the common parameter map for the detail, activation and event requests: game and SDK
 * identifiers, device ID, package name, advertising ID, language, OS and model, request time and
 * app version code.
 */
package com.daltara.lib.net.params;

import android.content.Context;
import android.os.Build;

import com.daltara.lib.bean.HkDetailInfo;
import com.daltara.lib.utils.Common;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

	public static Map<String, String> buildRequestParams(Context context)
	{
		Map<String, String> params = new HashMap<String, String>();
        params.put("gameid", GameData.GAME_ID);
        params.put("sdkver", GameData.SDK_VERSION);
        params.put("devid", DeviceUtil.getDevid(context));
        params.put("pkgbnd", Common.getInstance().getApplication().getPackageName());
		params.put("os", "0");
        // gaid is whatever AdIdLoader has stored so far, which may still be the field's initial
        // value.
        params.put("gaid", HkDetailInfo.GOOGLE_ADS_ID);
        params.put("lang", DeviceUtil.getlang(context));
        params.put("osver", Build.VERSION.RELEASE);
        params.put("fcmtoken", HkDetailInfo.FCMTOKEN);
        // exmodel joins the brand and the model with no separator.
        params.put("exmodel", Build.BRAND +DeviceUtil.getModel());
        // creqtime is in whole seconds; for example, 12345678 ms becomes "12345".
        params.put("creqtime", System.currentTimeMillis() / 1000 + "");
        params.put("versioncode", DeviceUtil.getVersionCode());
        params.put("dtorid", GameData.HKDTORID);
		return params;
	}
}
