/*
 * Gathers device, app and locale details for the SDK: identifiers, MAC address, memory and storage
 * sizes, screen size, and app name and version. Several values fall back step by step. getDevid
 * tries ANDROID_ID, then the IMEI, then a hash of the MAC address plus a pseudo-ID, and the MAC
 * lookup picks its source by API level. App name and version are cached in static fields that
 * initDeviceInfo fills. getCustomerServiceInfo merges memory, locale, role and build data into one
 * JSON string, and loadConfig reads the bundled config asset into GameData.
 */
package com.daltara.lib.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.config.SdkConfig;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.utils.Common;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.HashUtil;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.permission.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil
{
	/**
	 * Static caches in which an empty string means the value is not loaded yet.
	 */
	private static String _appName = "";
	private static String _versionCode = "";
	private static String _versionName = "";

	/**
	 * Formats a byte count as a readable size string with units, using the platform formatter and
	 * the context's locale.
	 */
	public static String formateFileSize(Context context, long size)
	{
		return Formatter.formatFileSize(context, size);
	}

	public static String getAndroid_Id(Context context)
	{
		return android.provider.Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Always looks the label up again and overwrites _appName with it.
	 */
	public static String getApplicationName()
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try
		{
			packageManager = Common.getInstance().getApplication()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(Common
					.getInstance().getApplication().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		_appName = applicationName;
		return _appName;
	}

	/**
	 * 获取客服信息
	 *
	 */
	public static String getCustomerServiceInfo(Context context,RoleParams roleParams)
	{
		// Starts from getMenory's JSON, so its memory, model, language and country keys sit
		// alongside the role and build fields added below.
		JSONObject json=getMenory(context);
		Configuration config = context.getResources().getConfiguration();
		String language = config.locale.getLanguage();
		String country = config.locale.getCountry();
		final int apiLevel = android.os.Build.VERSION.SDK_INT;
		String sdkInt = apiLevel + "";
		String BRAND = android.os.Build.BRAND; //厂商
		String MODEL = android.os.Build.MODEL; //型号
		String release = android.os.Build.VERSION.RELEASE;//版本

		// The cast requires context to be an Activity.
		String screen = getScreen((Activity) context);//分辨率
		String ramtotal = getRAMTotalMemorySize(context);//内存
		try
		{
			json.put("gameid", GameData.CUSTOMERSERVICEID);
			json.put("uid", SdkConfig.uid);

			json.put("pkgbnd", Common.getInstance().getApplication().getPackageName());
			json.put("cpyid",GameData.CPYID);

			// A null role id becomes an empty string; the other role fields are put as returned,
			// and JSONObject.put removes a key whose value is null.
			String roleId = roleParams.getRoleId()!=null ? roleParams.getRoleId():"";

			json.put("roleId", roleId);
			json.put("roleName", roleParams.getRoleName());
			json.put("roleLevel", roleParams.getRoleLevel());
			json.put("roleCreateTime", roleParams.getRoleCreateTime());
			json.put("roleVipLevel", roleParams.getRoleVipLevel());
			json.put("serverId", roleParams.getServerId());
			json.put("serverName", roleParams.getServerName());
			json.put("sex", roleParams.getRgander());
			json.put("sdkInt", sdkInt);
			json.put("release", release);
			json.put("brand", BRAND);
			json.put("model", MODEL);
			json.put("screenResolution", screen);

		} catch (JSONException e)
		{
			// A JSON error stops adding keys, but the partly filled object is still returned.
			e.printStackTrace();
		}
		return json.toString();
	}


	public static String getDevid(Context context)
	{
		String androidId = android.provider.Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An ANDROID_ID that is null, empty or contains sixteen zeros is replaced by the IMEI.
		// When the IMEI is empty too, the hashed value from getOneDeviceId is used.
		if (androidId == null || androidId.equals("")
				|| androidId.contains("0000000000000000"))
		{
			androidId = getImei(context);
			if (androidId == null || androidId.equals(""))
			{
				androidId = getOneDeviceId(context);
			}
		}
		return androidId;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static String getFreeSpace(Context context)
	{
		String Size = "0";
		String path = "";
		long allSpace = 0;
		if (isSDCardEnable())
		{
			path = Environment.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(path);
			// Uses available blocks times block size, and returns "0" when external storage is not
			// mounted.
			allSpace = stat.getAvailableBlocksLong()
					* stat.getBlockSizeLong();
			Size = formateFileSize(context, allSpace);
		}
		return Size;
	}

	/**
	 * Calls TelephonyManager.getImei(int) by reflection for slot 0. Any failure, including the
	 * method being absent, returns an empty string, and a null result also becomes empty.
	 */
	public static String getIMEIFromInvoke(Context context)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method method = tm.getClass().getMethod("getImei", int.class);
			String imei = (String) method.invoke(tm, 0);
			if (imei == null) {
                imei = "";
            }
			return imei;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static String getImei(Context context) {
		return getImeiLocal(context);
	}

	@SuppressLint("MissingPermission")
	public static String getImeiLocal(Context context)
	{
		String imei = "";
		// Without READ_PHONE_STATE the result is the empty string. Below Lollipop it uses
		// getDeviceId, and from Lollipop on it uses the reflective slot-0 call.
		boolean hasPhoneState = PermissionUtil.hasPermission(Common.getInstance().getApplication(), Manifest.permission.READ_PHONE_STATE);
		if (hasPhoneState){
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				imei = getImeiOrMeid(context);
			}else {
				imei = getIMEIFromInvoke(context);
			}
		}
		return  imei;
	}

	@SuppressLint("MissingPermission")
	public static String getImeiOrMeid(Context context)
	{
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTm != null ? mTm.getDeviceId() : "";
	}

	public static String getLanguage() {
		return GameCore.mActivity.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Picks the source by API level: WifiInfo below M, the wlan0 sysfs file on M, and the network
	 * interface list from N up.
	 */
	public static String getMacAddress(Context context)
	{
		final int apiLevel = android.os.Build.VERSION.SDK_INT;
		String macAddress;
		if (apiLevel < Build.VERSION_CODES.M) {
			macAddress = getMacDefault(context);
		} else if (apiLevel < Build.VERSION_CODES.N) {
			macAddress = getMacFromFile();
		} else {
			macAddress = getMacFromHardware();
		}
		return macAddress;
	}


	private static String getMacDefault(Context context) {
		String macAddress = "02:00:00:00:00:00";
		if (context == null) {
			return macAddress;
		}

		WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (null == wifiMgr) {
			return macAddress;
		}
		WifiInfo wifiInfo = null;
		try {
			wifiInfo = wifiMgr.getConnectionInfo();
		} catch (Exception e) {
		}
		// This exit returns null, whereas the other exits return a fixed address string.
		if (null == wifiInfo){
			return null;
		}
		macAddress = wifiInfo.getMacAddress();
		if(!TextUtils.isEmpty(macAddress)) {
			macAddress = macAddress.toUpperCase(Locale.ENGLISH);
		}

		StringBuffer buf = new StringBuffer();
		NetworkInterface networkInterface = null;
		try {
			// If neither eth1 nor wlan0 exists, or the lookup throws, the fixed value ending in 02
			// is returned instead of the WifiInfo address.
			networkInterface = NetworkInterface.getByName("eth1");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("wlan0");
			}
			if (networkInterface == null) {
				return "02:00:00:00:00:02";
			}
			byte[] addr = networkInterface.getHardwareAddress();
			for (byte b : addr) {
				buf.append(String.format("%02X:", b));
			}
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			// the address read from WifiInfo is what gets returned
			return macAddress;
		} catch (SocketException e) {
			e.printStackTrace();
			return "02:00:00:00:00:02";
		}

	}

	/**
	 * Returns the first line of wlan0's sysfs address file, or the fixed default when the file
	 * cannot be read; readLine yields null for an empty file.
	 */
	private static String getMacFromFile() {
		String macAddress = "02:00:00:00:00:00";
		BufferedReader buf = null;
		try {
			buf = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
			macAddress = buf.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return macAddress;
	}

	/**
	 * Finds wlan0 by a case-insensitive name match. If there is no wlan0, or an exception is
	 * thrown, the default is returned; a wlan0 without a hardware address gives an empty string.
	 */
	private static String getMacFromHardware(){
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				String name = nif.getName();
				if (!name.equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				// Each byte becomes two uppercase hex digits plus a colon, and the trailing colon
				// is then removed; for example, bytes 0x1A and -1 give "1A:FF".
				for (byte b : macBytes) {
					res1.append(String.format("%02X:",b));
				}
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Heap figures come from Runtime and device RAM comes from ActivityManager, each divided by
	 * 1048576 to give mebibytes; for example, a maxMemory of 268435456 bytes is stored as 256.0.
	 * If this step fails part-way, the remaining figures stay 0 and exmodel stays empty.
	 */
	public static JSONObject getMenory(Context context)
	{
		ActivityManager activityManager=null;
		float maxMemory=0;
		float totalMemory=0;
		float freeMemory=0;
		double utilTotalMem=0;
		double utilAvailMem=0;
		String exmodel = "";
		try
		{
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1048576));
			totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1048576));
			freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1048576));
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			utilTotalMem = memoryInfo.totalMem * 1.0 / (1048576);
			utilAvailMem = memoryInfo.availMem * 1.0 / (1048576);
			// Joins brand and model with no separator, so brand "abc" and model "x1" give "abcx1".
			exmodel = Build.BRAND + getModel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		JSONObject json=new JSONObject();
		try {
			Locale locale = context.getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			String country = locale.getCountry();
			json.put("maxMemory", maxMemory);
			json.put("totalMemory", totalMemory);
			json.put("freeMemory", freeMemory);
			json.put("utilTotalMem", utilTotalMem);
			json.put("utilAvailMem", utilAvailMem);
			json.put("exmodel", exmodel);
			json.put("language", language);
			json.put("country", country);

			Logger.d(" max=" + maxMemory + "\n total=" + totalMemory + "\n free="
							+ freeMemory + "\n utilTotalMem=" + utilTotalMem + "\n acailman"+ utilAvailMem+"\n country"+country+"\n language"+language);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static String getModel()
	{
		String model = "";
		model = android.os.Build.MODEL;
		// An empty model string is reported as "unknown".
		if (model == null | model.equals("")){
			return "unknown";
		}
		return model;
	}

	public static String getOneDeviceId(Context context)
	{
		// Concatenates the MAC address and the pseudo-ID before hashing, so a change in either
		// gives a different id.
		String id = getMacAddress(context) + getUniquePsuedoID();
		return HashUtil.hash(id);
	}

	/**
	 * 比例转换
	 *
	 */
	public static int getPixelsFromDp(Context context, int dps)
	{
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		int deviceDpi = displaymetrics.densityDpi;
		// Scales by densityDpi over the 160-dpi baseline with integer arithmetic, so fractions are
		// truncated; for example, 10 dp at 480 dpi gives 10*480/160 = 30 px.
		return (dps * deviceDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static String getRAMTotalMemorySize(Context context)
	{
		String ramSize = "";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		ramSize = formateFileSize(context, info.totalMem);
		return ramSize;
	}

	/**
	 * Total external storage size, computed as block count times block size.
	 */
	public static String getROMTotalSize(Context context)
	{
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return formateFileSize(context, totalBlocks * blockSize);
	}

	public static String getScreen(Activity context)
	{
		int realWidth = 0, realHeight = 0;
		// From API 17 on, getRealSize includes system decorations; earlier versions use the
		// display metrics.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			Display display = context.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			realWidth = size.x;
			realHeight = size.y;

		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			realWidth = metrics.widthPixels;
			realHeight = metrics.heightPixels;
		}
		// Height comes first, so a 1080-wide, 2340-tall screen gives "2340x1080".
		return realHeight + "x" + realWidth;
	}

	public static int getScreenOrientation(Context context)
	{
		return context.getResources().getConfiguration().orientation;
	}



	public static String getUniquePsuedoID()
	{
		// Builds a digit string of "35" followed by each Build field's length modulo 10; for
		// example, a BOARD 12 characters long adds the digit 2.
		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);
		String serial = null;
		try
		{
			serial = Build.class.getField("SERIAL").get(null).toString();
			// The hashCodes of the digit string and of the serial become the two halves of the
			// UUID. When Build.SERIAL cannot be read, the literal "serial" is hashed instead, so
			// the result still depends only on build fields.
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();
		} catch (Exception e)
		{
			serial = "serial";
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
					.toString();
		}
	}

	public static String getVersionCode()
	{
		// Cached after the first successful lookup; a failure leaves the value empty, so the next
		// call tries again.
		if (_versionCode.equals(""))
		{
			try
			{
				PackageInfo info = Common.getInstance().getApplication()
						.getPackageManager()
						.getPackageInfo(Common.getInstance().getApplication().
								getPackageName(), 0);
				_versionCode = String.valueOf(info.versionCode);
			} catch (Exception e)
			{
				_versionCode = "";
			}
		}
		return _versionCode;
	}

	public static String getVersionName()
	{
		if (_versionName == null || _versionName.equals(""))
		{
			try
			{
				PackageInfo info = Common.getInstance().getApplication()
						.getPackageManager()
						.getPackageInfo(Common.getInstance().getApplication().
								getPackageName(), 0);
				// versionName may be null; the next call then looks it up again.
				_versionName = info.versionName;
			} catch (Exception e)
			{
			}
		}
		return _versionName;
	}


	public static String getlang(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		String language = config.locale.getLanguage();
		String country = config.locale.getCountry();
		// Joins language and country with a dash, for example "en-US"; an empty country leaves
		// "en-".
		return language + "-" + country;
	}

	/**
	 * Fills the static caches up front; getApplicationName looks the label up again on every call
	 * anyway.
	 */
	public static void initDeviceInfo(Context context)
	{
		getApplicationName();
		getVersionCode();
		getVersionName();
	}


	public static boolean isCn(Context context){
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        // True when the locale's language code ends with "zh".
        if (lang.endsWith("zh")){
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }


	/**
	 * Reads the "hk_configs" asset as a Properties file into GameData. A missing or unreadable
	 * file is only reported in the log; the stream is closed either way.
	 */
	public static void loadConfig(Context context){
		try (InputStream inputStream=context.getResources().getAssets().open("hk_configs"))
		{
			Properties prop=new Properties();
			prop.load(inputStream);
			GameData.loadGame(context, prop);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
