// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra

/**
 * What the user owns at the stand-in store, by product id. Both sets stay empty, so every answer
 * is unpaid; only tests fill them, to make the store answer paid.
 */
object StandInStore {
    /** Products bought with purchaseProduct. */
    @JvmField
    val purchased: MutableSet<String> = LinkedHashSet()

    /** Products subscribed with subscribeProduct. */
    @JvmField
    val subscribed: MutableSet<String> = LinkedHashSet()
}
