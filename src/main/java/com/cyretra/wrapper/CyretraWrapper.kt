/*
 * Turns an in-app payment library's callback API into B4A events. Each public method starts one
 * library call, and the library's callback blocks raise a B4A event named from the constructor's
 * event prefix plus a fixed suffix. Every method shares one lazily built Payment, set up with a
 * local security check against the supplied RSA public key. connect must run before disconnect,
 * because only connect assigns the connection. Purchase, subscription, query and trial results are
 * copied field by field into PurchaseInfo or TrialSubscriptionInfo, so B4A code receives those
 * types instead of the library's.
 */
package com.cyretra.wrapper

import androidx.activity.result.ActivityResultRegistry

import anywheresoftware.b4a.BA
import anywheresoftware.b4a.objects.collections.List

import com.cyretra.core.PurchaseInfo
import com.cyretra.core.TrialSubscriptionInfo

import ir.cafebazaar.cyretra.Connection
import ir.cafebazaar.cyretra.Payment
import ir.cafebazaar.cyretra.config.PaymentConfiguration
import ir.cafebazaar.cyretra.config.SecurityCheck
import ir.cafebazaar.cyretra.request.PurchaseRequest

/**
 * The constructor takes the B4A context holder, the RSA public key, and the event prefix that
 * begins every raised event name. The key is used only to build the payment configuration.
 */
@BA.Hide
class CyretraWrapper(
    private val ba: BA,
    publicKey: String,
    private val event: String,
) {
    /**
     * Only connect assigns this; calling disconnect first throws
     * UninitializedPropertyAccessException because the lateinit property is still unset.
     */
    private lateinit var connection: Connection

    /**
     * Built eagerly at construction, it turns on the library's local security check with the given
     * public key; the key itself is not kept in a field.
     */
    private val paymentConfiguration: PaymentConfiguration =
        PaymentConfiguration(localSecurityCheck = SecurityCheck.Enable(rsaPublicKey = publicKey))

    /**
     * Created on first use by any method, from the BA's context and the configuration above, then
     * reused by every later call.
     */
    private val payment: Payment by lazy {
        Payment(ba.context, paymentConfiguration)
    }

    /**
     * Stores the Connection the library returns so disconnect can close it; calling connect again
     * overwrites the stored connection with the new one.
     */
    fun connect() {
        connection = payment.connect {
            connectionSucceed {
                // Only the suffix literal is lowercased, not the prefix: with event "Bazaar" the
                // name becomes "Bazaar_connectionsucceed". In B4A's raiseEvent2, the true lets the
                // event be raised while paused and the false means a missing handler sub raises no
                // error; every call here passes the same pair.
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_connectionSucceed".lowercase(),
                    false,
                )
            }
            connectionFailed {
                // The throwable's message is the event's single argument, so the handler gets
                // text, which may be null, rather than the throwable.
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_connectionFailed".lowercase(),
                    false,
                    it.message
                )
            }
            disconnected {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_disconnected".lowercase(),
                    false,
                )
            }
        }
    }

    /**
     * Requires an earlier connect; see the connection field.
     */
    fun disconnect() = connection.disconnect()

    /**
     * Starts a one-time product purchase through the given registry and reports each stage as its
     * own event. The event names match those raised by subscribeProduct.
     */
    fun purchaseProduct(
        activityResultRegistry: ActivityResultRegistry,
        pId: String?,
        p: String?,
    ) {
        // pId must be non-null: the !! throws NullPointerException before any library call, while
        // a null payload p is passed through unchanged.
        val request = PurchaseRequest(
            productId = pId!!,
            payload = p,
        )
        payment.purchaseProduct(
            activityResultRegistry,
            request,
        ) {
            purchaseFlowBegan {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseFlowBegan".lowercase(),
                    false,
                )
            }
            failedToBeginFlow {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_failedToBeginFlow".lowercase(),
                    false,
                    it.message,
                )
            }
            purchaseSucceed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseSucceed".lowercase(),
                    false,
                    PurchaseInfo().apply {
                        orderId = it.orderId
                        productId = it.productId
                        dataSignature = it.dataSignature
                        packageName = it.packageName
                        payload = it.payload
                        originalJson = it.originalJson
                        purchaseToken = it.purchaseToken
                        purchaseTime = it.purchaseTime
                        purchaseState = it.purchaseState.toString()
                    }
                )
            }
            purchaseCanceled {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseCanceled".lowercase(),
                    false,
                )
            }
            purchaseFailed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseFailed".lowercase(),
                    false,
                    it.message,
                )
            }
        }
    }

    /**
     * Follows purchaseProduct step for step; it differs only in calling the library's subscription
     * flow.
     */
    fun subscribeProduct(
        activityResultRegistry: ActivityResultRegistry,
        pId: String?,
        p: String?,
    ) {
        val request = PurchaseRequest(
            productId = pId!!,
            payload = p,
        )
        payment.subscribeProduct(
            activityResultRegistry,
            request,
        ) {
            purchaseFlowBegan {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseFlowBegan".lowercase(),
                    false,
                )
            }
            failedToBeginFlow {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_failedToBeginFlow".lowercase(),
                    false,
                    it.message,
                )
            }
            purchaseSucceed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseSucceed".lowercase(),
                    false,
                    PurchaseInfo().apply {
                        orderId = it.orderId
                        productId = it.productId
                        dataSignature = it.dataSignature
                        packageName = it.packageName
                        payload = it.payload
                        originalJson = it.originalJson
                        purchaseToken = it.purchaseToken
                        purchaseTime = it.purchaseTime
                        purchaseState = it.purchaseState.toString()
                    }
                )
            }
            purchaseCanceled {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseCanceled".lowercase(),
                    false,
                )
            }
            purchaseFailed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_purchaseFailed".lowercase(),
                    false,
                    it.message,
                )
            }
        }
    }


    /**
     * Consumes the purchase named by token, the purchaseToken a PurchaseInfo carries; success
     * raises an event with no arguments and failure passes the message.
     */
    fun consumeProduct(token: String) {
        payment.consumeProduct(token) {
            consumeSucceed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_consumeSucceed".lowercase(),
                    false,
                )
            }
            consumeFailed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_consumeFailed".lowercase(),
                    false,
                    it.message,
                )
            }
        }
    }

    /**
     * Fetches purchased products and raises querySucceed with a B4A List of PurchaseInfo, or
     * queryFailed with the message.
     */
    fun queryPurchasedProducts() {
        payment.getPurchasedProducts {
            querySucceed {
                // Initialize runs before setObject, which then makes the mapped Kotlin list the
                // List's contents; an empty result gives an initialized, empty List.
                val b4AList = List()
                b4AList.Initialize()
                b4AList.setObject(it.map { purchaseEntity ->
                    PurchaseInfo().apply {
                        orderId = purchaseEntity.orderId
                        productId = purchaseEntity.productId
                        dataSignature = purchaseEntity.dataSignature
                        packageName = purchaseEntity.packageName
                        payload = purchaseEntity.payload
                        originalJson = purchaseEntity.originalJson
                        purchaseToken = purchaseEntity.purchaseToken
                        purchaseTime = purchaseEntity.purchaseTime
                        purchaseState = purchaseEntity.purchaseState.toString()
                    }
                })
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_querySucceed".lowercase(),
                    false,
                    b4AList,
                )
            }
            queryFailed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_queryFailed".lowercase(),
                    false,
                    it.message,
                )
            }
        }
    }

    /**
     * Works like queryPurchasedProducts for subscriptions and raises the same querySucceed and
     * queryFailed names, so a handler must track which query it started.
     */
    fun querySubscribedProducts() {
        payment.getSubscribedProducts {
            querySucceed {
                val b4AList = List()
                b4AList.Initialize()
                b4AList.setObject(it.map { purchaseEntity ->
                    PurchaseInfo().apply {
                        orderId = purchaseEntity.orderId
                        productId = purchaseEntity.productId
                        dataSignature = purchaseEntity.dataSignature
                        packageName = purchaseEntity.packageName
                        payload = purchaseEntity.payload
                        originalJson = purchaseEntity.originalJson
                        purchaseToken = purchaseEntity.purchaseToken
                        purchaseTime = purchaseEntity.purchaseTime
                        purchaseState = purchaseEntity.purchaseState.toString()
                    }
                })
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_querySucceed".lowercase(),
                    false,
                    b4AList,
                )
            }
            queryFailed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_queryFailed".lowercase(),
                    false,
                    it.message,
                )
            }
        }
    }

    /**
     * Asks the library whether a trial subscription is available and for how many days, and passes
     * the answer on as a TrialSubscriptionInfo.
     */
    fun checkTrialSubscription() {
        payment.checkTrialSubscription {
            checkTrialSubscriptionSucceed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_checkTrialSubscriptionSucceed".lowercase(),
                    false,
                    TrialSubscriptionInfo().apply {
                        isAvailable = it.isAvailable
                        trialPeriodDays = it.trialPeriodDays
                    }
                )
            }
            checkTrialSubscriptionFailed {
                ba.raiseEvent2(
                    this,
                    true,
                    event + "_checkTrialSubscriptionFailed".lowercase(),
                    false,
                    it.message,
                )
            }
        }
    }
}
