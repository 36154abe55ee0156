// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.PurchaseIntentReq): the product to buy and the payload the purchase carries.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    private String productId;
    private String developerPayload;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** The stand-in store sells consumables only, so the type asks for nothing more. */
    public void setPriceType(int priceType) {
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
