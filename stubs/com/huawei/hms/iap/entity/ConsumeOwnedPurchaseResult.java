// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult): carries nothing the callers read.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
