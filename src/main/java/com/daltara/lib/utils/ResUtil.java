package com.daltara.lib.utils;

import android.content.Context;

/**
 * Looks up resource ids by name in the application's package, so the SDK code needs no R class.
 * A missing name gives 0.
 */
public class ResUtil {

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return id(context, name, "id");
    }

    public static int string(Context context, String name) {
        return id(context, name, "string");
    }

    public static int style(Context context, String name) {
        return id(context, name, "style");
    }

    public static int drawable(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static String stringValue(Context context, String name) {
        return context.getString(string(context, name));
    }
}
