/*
 * Implements the default SDK adapter, answering game requests by sending named events back through
 * API.call. It shows an exit confirmation dialog and ends the process after notifying the game. It
 * drives the shared SoundRecord: startMic replies with startMicBack, and stopMic stores the upload
 * URL before stopping. The recording thread then calls back into stopMicCallBack, which POSTs the
 * WAV bytes and reports the response as stopMicBack2. It also reports device information, relays
 * JSON HTTP requests through HttpUtils by request id, and writes to the clipboard. Many of the
 * remaining SDK and lifecycle methods have empty bodies.
 */
package com.lz.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.lz.API;
import com.lz.Global;
import com.lz.Loading;
import com.lz.R;
import com.lz.SDKAdapter;
import com.lz.SoundRecord;
import com.lz.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSDKAdapter implements SDKAdapter {

	/**
	 * When non-null, its title, content, ok and no strings replace the dialog defaults; a missing
	 * key throws, leaving the keys read before it in place.
	 */
	public JSONObject exitInfo;


	/*APP 语音录制相关功能begin*/

	public SoundRecord soundRecord;

	public DefaultSDKAdapter(){
		// Every adapter shares the one SoundRecord singleton and therefore the same recording
		// state.
		soundRecord = SoundRecord.getInstance();
	}

	/*APP 语音录制相关功能end*/



	/*---------SDK Adapter功能--------- BEGIN*/

	// 游戏的exit调用成功，告诉游戏进行退出
	public void exit() {
		API.call("sdkExitCall", "null");
	}

	// 显示退出对话框
	public void exitShowDialog(){
		final Context context = Global.main;

		String title = "";
		String content = "Are you sure to quit the game?";
		// The positive button (ok, default "NO") only dismisses the dialog; the negative button
		// (no, default "YES") calls doExit.
		String ok = "NO";
		String no = "YES";

		try {
			if(exitInfo != null){
				title = exitInfo.getString("title");
				content = exitInfo.getString("content");
				ok = exitInfo.getString("ok");
				no = exitInfo.getString("no");
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogstyle);
		builder.setTitle(title);
		builder.setMessage(content);


		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});

		builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				doExit();
			}
		});
		builder.show();  //显示退出确认框
	}

	public void doExit(){
		// 先通知游戏退出，等待 300ms 后结束进程

		API.call("onExitGame","null");

		// The wait runs on a new thread so the caller, such as the dialog click handler, is not
		// blocked; if it is interrupted, it still goes on to exit.
		Runnable r = new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if ( Global.nativeAndroid != null ) {
					Global.nativeAndroid.exitGame();
				}
				Global.main.finish();
				System.exit(0);
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	// 返回麦克风功能的版本号
	public void checkMicVer(){
		Log.d("wjhwjhwjh","checkMicVer");
		API.call("checkMicVerBack", "20201225");
	}

	// 开始录音
	public void startMic(){

		// Returns false without the microphone permission or when a previous session has not
		// returned to IDLE.
		boolean result = soundRecord.startRecord();
		startMicCallBack( result );
	}


	public void startMicCallBack( boolean success ){

		// The game receives "1" on success and an empty string on failure.
		API.call("startMicBack", success ? "1" : "");
	}

	//停止录音
	public void stopMic( String param ){
		Log.d("wjhwjh","stopMic");
		boolean sendWish = false;
		try {
			JSONObject p = new JSONObject(param);

			sendWish = p.optBoolean("sendWish");// 是否需要上传录音
			String url = p.optString("upUrl");
			Log.d("wjhwjh","url="+url);

			SoundUploadUri = url;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SDKAdapter uploadAdapter = null;
		if( sendWish ){ // 如果是需要自动上传的录音，则传递回调
			uploadAdapter = this;
		}
		// Nothing is sent to the game here; a reply comes only from a successful upload, as
		// stopMicBack2.
		soundRecord.stopRecord( uploadAdapter );
	}


	public void stopMicCallBack(){


		// SoundRecord calls this on its recording thread after setting soundBytes, so the upload
		// blocks that thread until it finishes.
		byte[] byteBuffer =  soundRecord.getSoundBuffer();

		Log.d("wjhwjh","stopMicCallBack");

		try {
			tryToUploadSound( byteBuffer );
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Set by stopMic; an empty value, such as a missing upUrl, turns off the upload.
	 */
	public String SoundUploadUri = "";
	public void tryToUploadSound( byte[] param ){


		String responesText = "";


		if( "".equals(SoundUploadUri) ){
			return;
		}

		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(SoundUploadUri);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// Only a connect timeout is set; reading the response has no timeout here.
			httpURLConnection.setConnectTimeout(3000);

			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setUseCaches(false);


			// The body is the raw WAV bytes, sent with a text/plain content type.
			httpURLConnection.setRequestProperty("Content-Type", "text/plain");

			httpURLConnection.connect();
			// 发送 data
			DataOutputStream buff = new DataOutputStream(httpURLConnection.getOutputStream());

			buff.write(param);

			buff.flush();
			buff.close();
			// 读取数据
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

			String line = null;
			// Lines are joined without separators.
			while((line = reader.readLine()) != null){
				responesText += line;
			}

			reader.close();

			// Reached only on success; on any exception the game gets no stopMicBack2.
			API.call("stopMicBack2", responesText);

		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// Closes the connection and its streams on a failed upload too.
			if (httpURLConnection != null) httpURLConnection.disconnect();
		}
	}
	// 显示loading界面
	public void showLoading(){
		Loading.showLoadingView();
	}

	// 隐藏loading界面
	public void hideLoading() {
		Loading.hideLoadingView();
	}

	// 额外的回调接口
	public void getSysInfo(){

		ContentResolver cResolver = Global.main.getContentResolver();
		String ANDROID_ID = Settings.System.getString(cResolver, Settings.Secure.ANDROID_ID);

		String model = Build.MODEL;
		String brand = Build.BRAND;
		String android_version = android.os.Build.VERSION.RELEASE;

		JSONObject p = new JSONObject();
		try {
			p.put("model", model);
			p.put("os", "Android");
			p.put("version", android_version);
			p.put("uid", ANDROID_ID);
			p.put("brand", brand);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed put is caught, so the game still receives whichever keys were added.
		API.call("getSysInfoSuccess", p.toString());
	}

	public void httpRequest(String param){


		String requestId = null;
		try {
			// Requires __url, __method and __rid; if any is missing, the catch reports an empty
			// result. If __url is missing, the rid is still null. Keys starting with "__" are then
			// removed, so {"__url":"u","__method":"POST","__rid":"7","a":1} is sent as {"a":1}.
			JSONObject jsonObj = new JSONObject(param);
			String url = jsonObj.getString("__url");
			String type = jsonObj.getString("__method");
			requestId  = jsonObj.getString("__rid");
			for (Iterator<String> it = jsonObj.keys();it.hasNext();) {
				String key = it.next();
				if(key.startsWith("__")){
					it.remove();
				}
			}

			final String rid = requestId;
			HttpUtils.requestAsyn(url, jsonObj.toString(),type,new HttpUtils.CallBack (){
				@Override
				public void onRequestComplete (String result){
					// Result is reported under the rid captured before the request started.
					httpRequestComplete(rid, result);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			httpRequestComplete(requestId, "");// 调用失败也调用完成方法
		}

	}

	public void httpRequestComplete(String requestId, String result){
		// Replies to the game as {"rid": requestId, "result": result}.
		JSONObject data = new JSONObject();
		try {
			data.put("rid", requestId);
			data.put("result", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("httpRequestComplete", result);
		API.call("httpRequestComplete", data.toString());
	}


	public void saveCopyData(String data) {
		String str = "";
		// Null is turned into an empty string, so the clipboard receives empty text.
		if (data == null) {
			str = "";
		} else {
			str = data;
		}
		ClipboardManager manager = (ClipboardManager) Global.main.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText(null, str));
	}

	public void setExitInfo( String param ){

	}


	public void preloadGameRes( String param ){

	}

	public void loadSetting( String param ) {

	}

	public void showAIHelp( String param ) {

	}



	public void getGoogleProductInfo(String data) {

	}

	public void facebookShare(String str){

	}

	public void gotoPrivacyPolicy( String param ) {

	}

	public void charge( String param ){

	}

	public void record( String param ){

	}

	public void reportRole( String param ){

	}


	/*---------SDK Adapter功能--------- END*/

	public void onWindowFocusChanged( boolean hasFocus )
	{

	}


	public void init(){

	}

	public void onCreate(){

	}

	public void onStart() {
	}

	public void onRestart() {

	}

	public void onStop() {

	}

	public void onResume() {

	}
	public void onPause() {
		
	}

	public void onDestroy() {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public void onSaveInstanceState(Bundle outState) {

	}

	// 忽略回退 按键
	public void onBackPressed(){
		return;
	}

	/*---------手机权限相关--------- */
	@SuppressLint("NewApi")
	public void onRequestPermissionResult( int requestCode, String[] permissions, int[] grantResults ) {

	}

	//手机权限相关结束

	@SuppressLint("NewApi")
    public void loadResSucc() {

	}

	@SuppressLint("NewApi")
	public void loadResFail(int errorCode) {

	}

	public void onLoginRsp( String rsp ){
		// 调用登陆之后的返回消息
	}

	public void login(){

	}

	public void logout(){

	}

	public void reload(){

	}

}
