/*
 * Reads the asset ihk_statistic.json into one string, parses it as JSON, flattens nested keys into
 * a single map, and copies two entries into public static fields. loadConfigJson must run before
 * code reads those fields. If the file is missing or unparseable, both fields keep their initial
 * values. If a key is absent from the file, its field becomes null.
 */
package com.daltara.lib.bean;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadConfig {

    public static String IHK_STA_GLOBAL_STATISTIC = "";

    public static String IHK_SDK_API = "";

    // 读取并解析配置Json
    public static void loadConfigJson(Context context){
        String jsonString = readFileToString(context,"ihk_statistic.json");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Map<String,String> map = jsonToMap(jsonObject);

            IHK_STA_GLOBAL_STATISTIC = map.get("IHK_STA_GLOBAL_STATISTIC");
            IHK_SDK_API = map.get("IHK_SDK_API");

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将Json转成Map
    private static Map<String,String> jsonToMap(JSONObject object) {
        // Flattens the object. String values are kept under their own key, and nested objects and
        // the objects inside arrays are flattened recursively and merged in. Empty objects are
        // skipped. Keys are not prefixed, so a nested key and an outer key with the same name
        // share one entry, and the last write wins. Other values, such as numbers, are stored as
        // they are.
        Map map = new HashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = null;
            try {
                value = object.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                } else if (value instanceof JSONObject) {
                    JSONObject json = (JSONObject) value;
                    if (json.keys().hasNext()) {
                        map = setMap(jsonToMap(json), map);
                    }
                } else if (value instanceof JSONArray) {
                    JSONArray arr = (JSONArray) value;
                    for (int i = 0; i < arr.length(); i++) {
                        // An array element that is not an object throws JSONException here. The
                        // catch below then drops the rest of that array, but the loop goes on with
                        // the next key.
                        JSONObject json1 = arr.getJSONObject(i);
                        if (json1.keys().hasNext()) {
                            map = setMap(jsonToMap(json1), map);
                        }
                    }
                } else {
                    map.put(key, value );
                }
            } catch ( JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private static Map<String,String> setMap(Map<String,String> map, Map<String,String> map1) {
        if (map1 == null) {
            map1 = new HashMap<>();
        }
        for (String s : map.keySet()) {
            map1.put(s, map.get(s));
        }
        return map1;
    }

    // 读取本地Json文件返回字符串
    static String readFileToString(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        BufferedReader reader = null;
        String data = "";
        try {
            InputStream is = assets.open(fileName);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String s = reader.readLine();

            while (s != null) {
                // Lines are joined with no separator, so the result holds no line breaks.
                data = data + s;
                s = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.replace("/n", "").replace(" ", "").replace("/t", "");
        return data;
    }
}
