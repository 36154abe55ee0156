/*
 * Registers each game-facing call name with the Egret native player and sends messages back to the
 * game script. The map and the player both get one handler per name, from APIBase.getInstance.
 * init must run after Global.nativeAndroid is created, because bind registers on it.
 * EgretPlayer.init calls init again on every player restart.
 */
package com.lz;

import com.lz.api.APIBase;
import com.lz.api.Charge;
import com.lz.api.CheckMicVer;
import com.lz.api.ExitInfo;
import com.lz.api.ExitShowDialog;
import com.lz.api.FacebookShare;
import com.lz.api.GetSysInfo;
import com.lz.api.GoogleProductInfo;
import com.lz.api.GotoPrivacyPolicy;
import com.lz.api.HideLoading;
import com.lz.api.HttpRequest;
import com.lz.api.LoadSetting;
import com.lz.api.Login;
import com.lz.api.Logout;
import com.lz.api.OnLoginRsp;
import com.lz.api.PreloadGameRes;
import com.lz.api.Record;
import com.lz.api.ReportRole;
import com.lz.api.SaveCopyData;
import com.lz.api.ShowAIHelp;
import com.lz.api.ShowLoading;
import com.lz.api.StartMic;
import com.lz.api.StopMic;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏 API
 *
 */
public class API {

    /**
     * map key = api名称, value = 实例
     */
    private static Map<String, APIBase> API_MAP = new HashMap<>();

    /**
     * 初始化externalInterface
     */
    public static void init() {
        // SDK
        bind("login", Login.class);
        // These keys are the names the game script calls. Each one is paired with the handler
        // class that serves it.
        bind("onLoginRsp", OnLoginRsp.class);
        bind("logout", Logout.class);
        bind("charge", Charge.class);
        bind("exitInfo", ExitInfo.class);
        bind("reportRole", ReportRole.class);
        bind("showLoading", ShowLoading.class);
        bind("hideLoading", HideLoading.class);
        bind("record", Record.class);
        bind("getSysInfo", GetSysInfo.class);
        bind("checkMicVer", CheckMicVer.class);
        bind("startMic", StartMic.class);
        bind("stopMic", StopMic.class);
        bind("httpRequest", HttpRequest.class);
        bind("loadSetting", LoadSetting.class);
        bind("facebookShare", FacebookShare.class);
        bind("showAIHelp", ShowAIHelp.class);
        bind("preloadGameRes", PreloadGameRes.class);
        bind("saveCopyData", SaveCopyData.class);
        bind("exitShowDialog", ExitShowDialog.class);
        // The script name getGoogleProductInfo differs from its handler class name.
        bind("getGoogleProductInfo", GoogleProductInfo.class);
        bind("gotoPrivacyPolicy", GotoPrivacyPolicy.class);
    }

    /**
     * 调用externalInterface
     */
    public static void call(String apiName, String message) {
        // Delivers message to the script-side handler registered under apiName. This requires the
        // player that EgretPlayer.init stores in Global.nativeAndroid.
        Global.nativeAndroid.callExternalInterface(apiName, message);
    }

    /**
     * Binding the same key again, as happens on each restart, replaces the earlier map entry.
     */
    static void bind(String key, Class<? extends APIBase> clazz) {
        APIBase instance = APIBase.getInstance(clazz);
        API_MAP.put(key, instance);
        // The player routes the script's calls for this key to the instance's callback.
        Global.nativeAndroid.setExternalInterface(key, instance);
    }
}
