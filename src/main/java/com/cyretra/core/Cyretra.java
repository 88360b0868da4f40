/*
 * Exposes in-app billing calls to B4A code by forwarding each one to a CyretraWrapper created in
 * init. init must run first, because until then the wrapper and registry are null and every other
 * method would throw. Purchase and subscription calls also hand over the result registry built in
 * init.
 */
package com.cyretra.core;

import androidx.activity.result.ActivityResultRegistry;

import anywheresoftware.b4a.BA;

import com.cyretra.wrapper.ActivityResultRegistryWrapper;
import com.cyretra.wrapper.CyretraWrapper;

@BA.ShortName("Cyretra")
@BA.Author("Alex Example")
@BA.Version(2.00f)
public class Cyretra {

    private CyretraWrapper cyretraWrapper;
    /**
     * Built from the same BA as the wrapper and passed only to purchaseProduct and
     * subscribeProduct.
     */
    private ActivityResultRegistry activityResultRegistry;

    /**
     * The RSA key is passed on unchanged; merchantId, lower-cased, is the prefix of the events.
     */
    public void init(BA ba, String merchantId, String rsaKey) {
        this.cyretraWrapper = new CyretraWrapper(ba, rsaKey, merchantId.toLowerCase());
        this.activityResultRegistry = new ActivityResultRegistryWrapper(ba);
    }

    public void connect() {
        cyretraWrapper.connect();
    }

    public void disconnect() {
        cyretraWrapper.disconnect();
    }

    public void purchaseProduct(String productId, String payload) {
        cyretraWrapper.purchaseProduct(activityResultRegistry, productId, payload);
    }

    public void subscribeProduct(String productId, String payload) {
        cyretraWrapper.subscribeProduct(activityResultRegistry, productId, payload);
    }

    public void consumeProduct(String purchaseToken) {
        cyretraWrapper.consumeProduct(purchaseToken);
    }

    public void queryPurchasedProducts() {
        cyretraWrapper.queryPurchasedProducts();
    }

    public void querySubscribedProducts() {
        cyretraWrapper.querySubscribedProducts();
    }

    public void checkTrialSubscription() {
        cyretraWrapper.checkTrialSubscription();
    }
}
