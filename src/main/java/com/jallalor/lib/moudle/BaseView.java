/*
 * View contract for showing a game's name and icon.
 */
package com.jallalor.lib.moudle;

public interface BaseView {
    void showAppInfo(String gameName, String gameIcon);
}
