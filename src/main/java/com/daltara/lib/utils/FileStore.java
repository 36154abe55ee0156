package com.daltara.lib.utils;

import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.daltara.lib.core.GameCore;
import com.daltara.lib.permission.PermissionManager;
import com.daltara.lib.permission.PermissionNames;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Utility class for file storage operations related to SDK configuration.
 * <p>
 * This class provides helper methods for reading, writing, and validating
 * configuration files stored on the device's external storage.
 *
 */

public class FileStore {
    // 文件夹路径
    private static String rootPath = Environment.getExternalStorageDirectory().getPath();

    private static String unmoutPath = null;

    // 数据文件名
    public static final String userConfigFile = GameData.SDK_URL_File + GameData.PAGENAME + "_user_config.txt";
    public static final String dataConfigFile = GameData.SDK_URL_File + GameData.PAGENAME + "_data_config.txt";
    public static final String configFile = GameData.SDK_URL_File +  GameData.PAGENAME + "_config.txt";
    public static final String eventDataConfigFile = GameData.SDK_URL_File + GameData.PAGENAME + "_event_data_config.txt";

    /**
     * Get the directory path
     *
     * @return Directory path
     */
    private static String getDirectory() {
        // File directory
        String path = "";

        // Check if the SD card is available
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = rootPath + "/hk_sdk";
        } else {
            // This falls back to unmoutPath when storage is not mounted. That field is never
            // assigned here, so the path starts with "null".
            path = unmoutPath + "/hk_sdk";
        }

        return path;
    }

    /**
     * Check if the key has a non-empty value in the event data config file
     *
     * @return true if the key has a non-empty value
     */
    public static boolean hasJsonValue(String key) {
        // The file is read only below API 30 (R) and only with the storage permission. Every other
        // case returns false.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            // Check if file can be read
            if (!PermissionManager.isGranted(GameCore.mActivity, PermissionNames.STORAGE)) {
                return false;
            }

            // Directory containing the file
            String statusFileDirectory = getDirectory();

            // Initialize file folder
            File filePath = new File(statusFileDirectory);

            // Full file path
            statusFileDirectory = statusFileDirectory + File.separator + eventDataConfigFile;

            // Directory missing
            if (!filePath.exists()) {
                return false;
            }

            // File
            File file = new File(statusFileDirectory);

            // Check
            if (!file.exists()) {
                return false;
            }

            // Reader
            BufferedReader br = null;

            JSONObject obj = null;

            try {
                // Initialize stream
                InputStream inputStream = new FileInputStream(file);
                br = new BufferedReader(new InputStreamReader(inputStream));

                // Read the first line
                String data = br.readLine();

                // Only the first line is parsed, so the JSON must sit on a single line. A null or
                // invalid line is caught and gives false.
                obj = new JSONObject(data);

                // Whether the key has a non-empty value
                return !obj.optString(key).equals("");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally{
                if(br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        return false;
    }

    /**
     * Write data to file.
     *
     * @param filename The name of the file to be written.
     * @param data     The data to be written.
     * */
    public static void writeFile(String filename, String data) {
        // File directory
        String statusFileDirectory = getDirectory();

        // Initialize file folder
        File filePath = new File(statusFileDirectory);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // Full file path
        statusFileDirectory = statusFileDirectory + File.separator + filename;

        // File
        File file = new File(statusFileDirectory);

        // Create output stream
        BufferedWriter bw = null;

        // Write to file
        try {
            // Check
            if (!file.exists()) {
                file.createNewFile();
            }

            // Initialize stream
            FileWriter out = new FileWriter(file);
            bw = new BufferedWriter(out);

            // Write file
            bw.write(data);
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close resources
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read data from file.
     *
     * @param filename The name of the file to read.
     * @return The decoded data read from the file.
     */
    public static String readFile(String filename) {
        // File directory
        String statusFileDirectory = getDirectory();

        // Initialize file folder
        File filePath = new File(statusFileDirectory);

        // Full file path
        statusFileDirectory = statusFileDirectory + File.separator + filename;

        // Directory missing
        if (!filePath.exists()) {
            return null;
        }

        // File
        File file = new File(statusFileDirectory);

        // Check
        if (!file.exists()) {
            return null;
        }

        // Reader
        BufferedReader br = null;

        String reData = null;

        try {
            // Initialize stream
            InputStream inputStream = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(inputStream));

            // Read the first line
            String data = br.readLine();

            // Decode the line
            String decodeStr = new String(Base64.decode(data, Base64.NO_WRAP));

            reData = decodeStr;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return reData;
    }

}
