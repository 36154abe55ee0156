/*
 * Outcome callback: a message on success, or a numeric code and a message on failure.
 */
package com.daltara.lib.api;

public interface HkCallBack {
	void onSuccess(String msg);
	void onFailure(int code, String msg);
}
