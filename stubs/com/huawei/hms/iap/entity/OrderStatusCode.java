// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.OrderStatusCode): status codes.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_HWID_NOT_LOGIN = 60050;
}
