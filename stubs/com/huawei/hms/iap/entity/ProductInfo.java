// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.ProductInfo): one catalogue entry, shown by toString.
package com.huawei.hms.iap.entity;

import org.json.JSONObject;

public class ProductInfo {
    private final JSONObject entry;

    public ProductInfo(JSONObject entry) {
        this.entry = entry;
    }

    @Override
    public String toString() {
        return entry.toString();
    }
}
