// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra

import ir.cafebazaar.cyretra.callback.ConnectionCallback

/** A connection to the store that Payment.connect made; disconnect() reports disconnected. */
class Connection internal constructor(private val callback: ConnectionCallback) {
    private var connected = true

    fun disconnect() {
        if (connected) {
            connected = false
            Payment.answer { callback.onDisconnected() }
        }
    }
}
