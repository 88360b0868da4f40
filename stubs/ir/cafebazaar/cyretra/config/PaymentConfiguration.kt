// Stand-in for the billing service's client (ir.cafebazaar.cyretra): it answers unpaid.
package ir.cafebazaar.cyretra.config

class PaymentConfiguration(val localSecurityCheck: SecurityCheck)
