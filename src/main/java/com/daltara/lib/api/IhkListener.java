/*
 * Listener for Google product lookups, Google connection state and account binding. Results carry
 * the codes declared here; in both groups 0 means success and -1 means failure.
 */
package com.daltara.lib.api;

import com.daltara.lib.bean.GoogleProductInfo;

import java.util.List;

public interface IhkListener {
    int RESPONSECODE_SUCCESS = 0;
    int RESPONSECODE_FAIL = -1;
    int RESPONSECODE_CANCEL = -2;

    int CODE_ACCOUNT_BIND_SUCCESS = 0;
    int CODE_ACCOUNT_BIND_FAIL = -1;

    void googleproductInfo(int responseCode, List<GoogleProductInfo> productInfoList);
    void googleConnection(int responseCode, String msg);
    void accountBind(int responseCode, String msg);
}
