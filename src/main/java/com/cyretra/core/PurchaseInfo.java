/*
 * Plain data holder for one purchase record, exposed to B4A as PurchaseInfo; it has no logic, and
 * every field starts null.
 */
package com.cyretra.core;

import anywheresoftware.b4a.BA;

@BA.ShortName("PurchaseInfo")
public class PurchaseInfo {
    public String orderId;
    public String packageName;
    public String productId;
    public Long purchaseTime;
    public String purchaseState;
    public String purchaseToken;
    public String payload;
    public String originalJson;
    public String dataSignature;
}
