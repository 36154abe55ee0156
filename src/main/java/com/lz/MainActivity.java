/*
 * Hosts the game. On creation it loads the SDK adapter named by a string resource and starts the
 * player if a network is available. It forwards lifecycle, key, result and permission callbacks to
 * SDK. It keeps the screen on and hides the system bars on devices with a virtual navigation bar.
 * Without a network at creation it opens network settings, and it retries the start on every
 * resume until a network is found.
 */
package com.lz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.lz.utils.NetworkUtils;

import java.lang.reflect.Method;

public class MainActivity extends Activity {
    public static final String TAG = "GameActivity";

    /**
     * Stays false until tryInit finds a network, and onResume keeps retrying while it is false.
     */
    private boolean hasInited;
    private View decorView;

    public void updateSystemUI() {
        // Requires API 19 or later, a navigation bar, and decorView set in onCreate. Before
        // onCreate sets it, this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar() && decorView != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flag);
        }
    }

    // 是否有虚拟按键
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // The framework's config_showNavigationBar value is the default, and it stays false if the
        // resource is absent.
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys system property, read by reflection, overrides the resource: 1
            // means hardware keys and no bar, 0 means a bar. If reflection fails, the resource
            // value stands.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set before anything else, because SDK and player code read Global.main.
        Global.main = this;

        decorView = getWindow().getDecorView();
        Log.e(TAG, "游戏启动");
        Log.e(TAG, "当前API等级" + Build.VERSION.SDK_INT + "  目标API等级23");

        // 创建 SDKAdapter 类
        int id = getResources().getIdentifier("sdk_cls", "string", getPackageName());
        String cls = getResources().getString(id);
        SDKAdapter adapter = null;
        // When the adapter class cannot be created, adapter stays null and SDK.init uses its
        // default.
        if (cls != null && cls != "") {
            try {
                adapter = (SDKAdapter) Class.forName(cls).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "init sdk error sdk: " + cls);
            }
        }
        // SDK.init must precede SDK.onCreate and every other SDK call, since each of them uses the
        // adapter.
        SDK.init(adapter);
        SDK.onCreate();
        tryInit();
    }

    public void micInit() {
        int permissionCheck = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName());
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Request code 16 ties the answer to the handling in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 16);
        }
    }

    private void tryInit() {
        if (!NetworkUtils.hasNetwork()) {
            Log.e(TAG, "网络不可用");
            // Returns without starting the player. hasInited stays false, so onResume tries again
            // after settings close.
            NetworkUtils.openNetworkSettings();
            return;
        }
        hasInited = true;
        // Initialize the player.
        EgretPlayer.init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here and handed to the adapter's exit. The key does not
            // reach the default handling.
            SDK.exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDK.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        updateSystemUI();
        SDK.onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        SDK.onPause();
        super.onPause();

        // The player pauses after SDK and the activity have handled the pause.
        if (Global.nativeAndroid != null) Global.nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        updateSystemUI();
        SDK.onResume();
        super.onResume();
        // A resume after opening network settings retries the start.
        if (!hasInited)
            tryInit();

        // The player resumes only after a possible start on this resume.
        if (Global.nativeAndroid != null) Global.nativeAndroid.resume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SDK.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        SDK.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        SDK.onRestart();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        SDK.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDK.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDK.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        SDK.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
        updateSystemUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 16) {
            // A denial of request 16 asks once more, with code 17, when Android says a rationale
            // should be shown. Answers to 17 are not asked again here.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                if (shouldShow) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 17);
                    Log.d(TAG, "Request AUDIO_RECORD Permission again");
                } else {
                    Log.d(TAG, "Request AUDIO_RECORD permission failed");
                }
            }
        }

        // Every permission result, whatever its code, is still passed on to SDK.
        SDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
