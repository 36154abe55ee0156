// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.IsEnvReadyResult): carries nothing the callers read.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
