/*
 * Stores and reads SDK files in one folder named hk_sdk, under external storage when it is mounted
 * and under the app cache directory otherwise. Instance methods handle JPEG bitmaps, existence,
 * size and clearing the folder. Static methods compute file MD5 hashes and save or read text
 * files, and payment records are kept as one Base64-encoded JSON object keyed by order number. The
 * cache fallback needs a constructed FileUtils instance, because the constructor sets the shared
 * static cache path.
 */
package com.jallalor.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class FileUtils {
	private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
	private static final String FOLDER_NAME = "/hk_sdk";
	private static final String GAME_FILE = "/hk_game";
	/**
	 * These paths are built once, when the class is first loaded, from GameData fields, so later
	 * changes made by GameData.loadGame are not reflected in them.
	 */
	public  static final String USER_PAth = GameData.SDK_URL_File + GameData.PAGENAME + "_user_config.txt";
	public  static final String Pay_PAth = GameData.SDK_URL_File + GameData.PAGENAME + "_data_config.txt";
	public  static final String INIT_PATH = GameData.SDK_URL_File + GameData.PAGENAME + "_config.txt";
	/**
	 * Static but set by the constructor, so each new instance overwrites it, and it stays null
	 * until the first one is made.
	 */
	private static String mDataRootPath = null;

	public FileUtils(Context context) {
		mDataRootPath = context.getCacheDir().getPath();
	}

	private static String getStorageDirectory() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 
				mSdRootPath + FOLDER_NAME : mDataRootPath + FOLDER_NAME;
	}

	/***
	 * 保存数据到指定路径
	 * @param name  文件名
	 * @param bitmap 图片内容
	 * @throws IOException
	 */
   public void saveBitmap(String name, Bitmap bitmap) throws IOException {
	   Logger.i("saveBitmap name:"+name+",bitmap:"+bitmap);
	   if (bitmap == null) {
		   return;
	   }
	   String path = getStorageDirectory();
	   File folderFile = new File(path);
	   if (!folderFile.exists()) {
		   // mkdir creates only the last folder level, unlike the mkdirs used by the static
		   // savers, and its result is ignored.
		   folderFile.mkdir();
	   }
	   File file = new File(path + File.separator + name);
	   file.createNewFile();
	   // Opening the stream truncates any existing file, so saving under an existing name replaces
	   // the image; quality 100 is the JPEG maximum.
	   FileOutputStream fos = new FileOutputStream(file);
	   bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	   fos.flush();
	   fos.close();
    }
    
   /**
	 * 从指定路径获取数据
	 * @param name
	 * @return
	 */
    public Bitmap getBitmap(String name) {
    	Logger.i("getBitmap name:"+name);
		String path = getStorageDirectory() + File.separator + name;
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
	
	/**
	 * 指定路径文件是否存在
	 * @param name
	 * @return
	 */
	public boolean isFileExists(String name) {
		String path = getStorageDirectory() + File.separator + name;
		return new File(path).exists();
	}

	/**
	 * 获取文件大小
	 * @param name
	 * @return
	 */
	public long getFileSize(String name) {
		String path = getStorageDirectory() + File.separator + name;
		// File.length gives 0 for a missing file, so 0 does not prove the file exists.
		return new File(path).length();
	}
	
	/**
	 * 删除指定路径下所有文件
	 */
	public void deleteFile() {
		File dir = new File(getStorageDirectory());
		if (!dir.exists())
			return;
		if (dir.isDirectory()) {
			// Only direct children are deleted, then the folder itself; File.delete fails on a
			// directory that still has entries, and every result is ignored.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete();
			}
		}
		dir.delete();
	}

	/**获取文件的MD5值
	 * @param file 文件
	 * @return MD5的String形式，或null
	 */
	public static String getFileMD5(File file) {
		// Null is returned for anything that is not a regular file and for any read or digest
		// error.
		if (!file.isFile())
			return null;
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// BigInteger drops leading zeros, so a digest starting with byte 0x0a prints as 31 hex
		// digits; the loop pads it back to the 32 a 16-byte MD5 needs.
		String md5Str = new BigInteger(1, digest.digest()).toString(16);
		while (md5Str.length() < 32) {
			md5Str = "0" + md5Str;
		}
		return md5Str;
	}
	/**
	 * 保存数据到SD卡
	 * @param FileName 文件名
	 *
	 * @param serializeData 存在SD的用户数据
	 */
	public static void saveDataToSD(String FileName, String serializeData) {
		String jyDataRootDir = FileUtils.getStorageDirectory();
		File jyDataDir = new File(jyDataRootDir);
		if (!jyDataDir.exists()) {
			jyDataDir.mkdirs();
		}
		String jyDataFilePath = jyDataRootDir + File.separator + FileName;

		File jyDataFile = new File(jyDataFilePath);
		BufferedWriter out = null;
		try {
			if (!jyDataFile.exists()) {
				jyDataFile.createNewFile();
			}
			// FileWriter without append replaces the whole file, and the text is written as given;
			// getAllLocalUsersFromSD Base64-decodes the first line, so data meant for it must be
			// encoded by the caller.
			out = new BufferedWriter(new FileWriter(jyDataFile));
			out.write(serializeData);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取SD卡上保存的本地账号数据（Base64解码）
	 * @param FileName 文件名
	 * @return
	 */
	public static String getAllLocalUsersFromSD(String FileName) {
		String jyDataRootDir = FileUtils.getStorageDirectory();
		File jyDataDir = new File(jyDataRootDir);
		String jyDataFilePath = jyDataRootDir + File.separator + FileName;
		if (!jyDataDir.exists()) {
			return null;
		}
		File jyDataFile = new File(jyDataFilePath);
		if (!jyDataFile.exists()) {
			return null;
		}
		BufferedReader in = null;
		try {
			String result;
			in = new BufferedReader(new InputStreamReader(new FileInputStream(jyDataFile)));
			// Only the first line is read and decoded, and the bytes become a string in the
			// platform default charset; any failure returns null.
			String cacheString = in.readLine();
			byte[] decode = Base64.decode(cacheString);
			result = new String(decode);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * 读取SD卡上保存的支付数据（Base64解码）
	 * @return
	 */
	public static String getAllLocalPayFromSD() {
		String jyDataRootDir = getStorageDirectory();
		File jyDataDir = new File(jyDataRootDir);
		// Pay_PAth is used as a file name inside the storage folder, the same place
		// savePayDataToSD writes.
		String jyDataFilePath = jyDataRootDir + File.separator + Pay_PAth;
		if (!jyDataDir.exists()) {
			return null;
		}
		File jyDataFile = new File(jyDataFilePath);
		if (!jyDataFile.exists()) {
			return null;
		}
		BufferedReader in = null;
		try {
			String result;
			in = new BufferedReader(new InputStreamReader(new FileInputStream(jyDataFile)));
			String cacheString = in.readLine();
			byte[] decode = Base64.decode(cacheString);
			result = new String(decode);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * 保存支付数据到SD卡
	 * @param signature_data 支付加密用户信息
	 * @param out_trade_no 商单
	 * @param money 金额
	 * @param signature 签名信息
	 * @param obfuscatedAccountId 用户信息
	 */
	public static void savePayDataToSD(String signature_data,String out_trade_no,String money,String signature,String obfuscatedAccountId){
		BufferedWriter out = null;
		try {
			boolean isNewSta = false;
			// A missing or empty payment file starts a fresh object; content that is not valid
			// JSON throws, and the catch below leaves the file unchanged.
			String result = FileUtils.getAllLocalPayFromSD();
			JSONObject jsonObject;
			if(result == null || result.equals("")){
				jsonObject = new JSONObject();
			}else {
				jsonObject = new JSONObject(result);
			}

			// 已存在的订单不重复保存
			if (!jsonObject.has(out_trade_no)){
				JSONObject payjson = new JSONObject();
				payjson.put("signature_data",signature_data);
				payjson.put("out_trade_no",out_trade_no);
				payjson.put("money",money);
				payjson.put("signature",signature);
				payjson.put("obfuscatedAccountId",obfuscatedAccountId);
				jsonObject.put(out_trade_no,payjson);
				isNewSta = true;
			}

			// The whole map is rewritten: after saving orders A1 then B2, the file holds the
			// Base64 of one object with both keys, which getAllLocalPayFromSD decodes back.
			if(isNewSta) {
				String jyDataRootDir = getStorageDirectory();
				File jyDataDir = new File(jyDataRootDir);
				if (!jyDataDir.exists()) {
					jyDataDir.mkdirs();
				}
				String jyDataFilePath = jyDataRootDir + File.separator+ Pay_PAth;
				jyDataDir = new File(jyDataFilePath);
				if (!jyDataDir.exists()) {
					jyDataDir.createNewFile();
				}
				out = new BufferedWriter(new FileWriter(jyDataDir));
				out.write(Base64.encode(jsonObject.toString().getBytes()));
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 判断SD卡上指定文件是否存在
	 * @param FileName 文件名
	 * @return
	 */
	public static boolean isFileOnSD(String FileName) {
		// False if either the folder or the file is missing.
		String jyDataRootDir = FileUtils.getStorageDirectory();
		File jyDataDir = new File(jyDataRootDir);
		String jyDataFilePath = jyDataRootDir + File.separator + FileName;
		if (!jyDataDir.exists()) {
			return false;
		}
		File jyDataFile = new File(jyDataFilePath);
		if (!jyDataFile.exists()) {
			return false;
		}else {
			return true;
		}
	}
}
