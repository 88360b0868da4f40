// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra.entity

enum class PurchaseState { PURCHASED, REFUNDED }

/** One purchase or subscription that the user owns. */
class PurchaseEntity(
    val orderId: String,
    val purchaseToken: String,
    val payload: String?,
    val packageName: String,
    val purchaseState: PurchaseState,
    val purchaseTime: Long,
    val productId: String,
    val originalJson: String,
    val dataSignature: String,
)

class TrialSubscriptionEntity(val isAvailable: Boolean, val trialPeriodDays: Int)
