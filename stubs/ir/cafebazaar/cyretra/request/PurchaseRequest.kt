// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra.request

class PurchaseRequest(val productId: String, val payload: String?)
