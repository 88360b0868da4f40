// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import ir.cafebazaar.cyretra.callback.CheckTrialSubscriptionCallback
import ir.cafebazaar.cyretra.callback.ConnectionCallback
import ir.cafebazaar.cyretra.callback.ConsumeCallback
import ir.cafebazaar.cyretra.callback.PurchaseCallback
import ir.cafebazaar.cyretra.callback.PurchaseQueryCallback
import ir.cafebazaar.cyretra.config.PaymentConfiguration
import ir.cafebazaar.cyretra.entity.PurchaseEntity
import ir.cafebazaar.cyretra.entity.PurchaseState
import ir.cafebazaar.cyretra.entity.TrialSubscriptionEntity
import ir.cafebazaar.cyretra.request.PurchaseRequest

/**
 * The store's client. Every answer comes from a later message of the main thread, as a service's
 * would, and tells what StandInStore holds: nothing, unless a test put it there.
 */
class Payment(private val context: Context, val configuration: PaymentConfiguration) {

    fun connect(callback: ConnectionCallback.() -> Unit): Connection {
        val c = ConnectionCallback().apply(callback)
        answer { c.onSucceed() }
        return Connection(c)
    }

    fun purchaseProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: PurchaseCallback.() -> Unit) =
        startFlow(registry, request, StandInStore.purchased, PurchaseCallback().apply(callback))

    fun subscribeProduct(registry: ActivityResultRegistry, request: PurchaseRequest, callback: PurchaseCallback.() -> Unit) =
        startFlow(registry, request, StandInStore.subscribed, PurchaseCallback().apply(callback))

    fun consumeProduct(purchaseToken: String, callback: ConsumeCallback.() -> Unit) {
        val c = ConsumeCallback().apply(callback)
        answer {
            val productId = StandInStore.purchased.firstOrNull { tokenOf(it) == purchaseToken }
            if (productId == null) {
                c.onFailed(IllegalStateException("Nothing to consume for token $purchaseToken"))
            } else {
                StandInStore.purchased.remove(productId)
                c.onSucceed()
            }
        }
    }

    fun getPurchasedProducts(callback: PurchaseQueryCallback.() -> Unit) {
        val c = PurchaseQueryCallback().apply(callback)
        answer { c.onSucceed(StandInStore.purchased.map { entity(it, null) }) }
    }

    fun getSubscribedProducts(callback: PurchaseQueryCallback.() -> Unit) {
        val c = PurchaseQueryCallback().apply(callback)
        answer { c.onSucceed(StandInStore.subscribed.map { entity(it, null) }) }
    }

    fun checkTrialSubscription(callback: CheckTrialSubscriptionCallback.() -> Unit) {
        val c = CheckTrialSubscriptionCallback().apply(callback)
        answer { c.onSucceed(TrialSubscriptionEntity(isAvailable = false, trialPeriodDays = 0)) }
    }

    /**
     * Starts the store's page for the product through the registry. The page that comes back with
     * RESULT_OK pays only for a product in owned; any other result is a canceled purchase.
     */
    private fun startFlow(registry: ActivityResultRegistry, request: PurchaseRequest, owned: Set<String>, c: PurchaseCallback) {
        answer {
            lateinit var launcher: ActivityResultLauncher<Intent>
            launcher = registry.register(FLOW_ACTION + "#" + ++flows, ActivityResultContracts.StartActivityForResult()) {
                launcher.unregister()
                if (it.resultCode == Activity.RESULT_OK && request.productId in owned)
                    c.onSucceed(entity(request.productId, request.payload))
                else
                    c.onCanceled()
            }
            try {
                launcher.launch(Intent(FLOW_ACTION).putExtra("productId", request.productId).putExtra("payload", request.payload))
            } catch (e: RuntimeException) {
                launcher.unregister()
                c.onFailedToBeginFlow(e)
                return@answer
            }
            c.onFlowBegan()
        }
    }

    private fun entity(productId: String, payload: String?) = PurchaseEntity(
        orderId = "order-$productId",
        purchaseToken = tokenOf(productId),
        payload = payload,
        packageName = context.packageName,
        purchaseState = PurchaseState.PURCHASED,
        purchaseTime = System.currentTimeMillis(),
        productId = productId,
        originalJson = "",
        dataSignature = "",
    )

    private fun tokenOf(productId: String) = "token-$productId"

    companion object {
        /** The action of the intent that the purchase and subscription flows start. */
        const val FLOW_ACTION = "ir.cafebazaar.cyretra.action.PURCHASE"
        private var flows = 0

        internal fun answer(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }
}
