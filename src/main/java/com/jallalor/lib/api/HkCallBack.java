/*
 * Result callback: success carries a string, failure an int code plus message.
 */
package com.jallalor.lib.api;

public interface HkCallBack {
    public void onSuccess(final String param);

    public void onFailure(final int code, final String param);
}
