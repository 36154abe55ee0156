// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.OwnedPurchasesReq).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /** The stand-in store sells consumables only, so the type asks for nothing more. */
    public void setPriceType(int priceType) {
    }
}
