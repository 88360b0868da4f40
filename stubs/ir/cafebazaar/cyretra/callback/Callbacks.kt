// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra.callback

import ir.cafebazaar.cyretra.entity.PurchaseEntity
import ir.cafebazaar.cyretra.entity.TrialSubscriptionEntity

// The builders that a call's block fills: each function keeps the handler of one answer.

class ConnectionCallback {
    internal var onSucceed: () -> Unit = {}
    internal var onFailed: (Throwable) -> Unit = {}
    internal var onDisconnected: () -> Unit = {}
    fun connectionSucceed(block: () -> Unit) { onSucceed = block }
    fun connectionFailed(block: (Throwable) -> Unit) { onFailed = block }
    fun disconnected(block: () -> Unit) { onDisconnected = block }
}

class PurchaseCallback {
    internal var onFlowBegan: () -> Unit = {}
    internal var onFailedToBeginFlow: (Throwable) -> Unit = {}
    internal var onSucceed: (PurchaseEntity) -> Unit = {}
    internal var onCanceled: () -> Unit = {}
    internal var onFailed: (Throwable) -> Unit = {}
    fun purchaseFlowBegan(block: () -> Unit) { onFlowBegan = block }
    fun failedToBeginFlow(block: (Throwable) -> Unit) { onFailedToBeginFlow = block }
    fun purchaseSucceed(block: (PurchaseEntity) -> Unit) { onSucceed = block }
    fun purchaseCanceled(block: () -> Unit) { onCanceled = block }
    fun purchaseFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class ConsumeCallback {
    internal var onSucceed: () -> Unit = {}
    internal var onFailed: (Throwable) -> Unit = {}
    fun consumeSucceed(block: () -> Unit) { onSucceed = block }
    fun consumeFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class PurchaseQueryCallback {
    internal var onSucceed: (List<PurchaseEntity>) -> Unit = {}
    internal var onFailed: (Throwable) -> Unit = {}
    fun querySucceed(block: (List<PurchaseEntity>) -> Unit) { onSucceed = block }
    fun queryFailed(block: (Throwable) -> Unit) { onFailed = block }
}

class CheckTrialSubscriptionCallback {
    internal var onSucceed: (TrialSubscriptionEntity) -> Unit = {}
    internal var onFailed: (Throwable) -> Unit = {}
    fun checkTrialSubscriptionSucceed(block: (TrialSubscriptionEntity) -> Unit) { onSucceed = block }
    fun checkTrialSubscriptionFailed(block: (Throwable) -> Unit) { onFailed = block }
}
