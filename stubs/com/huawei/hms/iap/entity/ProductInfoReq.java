// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.ProductInfoReq): the product ids to look up.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    private List<String> productIds;

    /** The stand-in store sells consumables only, so the type asks for nothing more. */
    public void setPriceType(int priceType) {
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
