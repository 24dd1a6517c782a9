package app.shopify

/**
 * Receives the outcome of an operation: a success flag and any values it produced.
 */
interface ResultCallback {
    fun onResult(success: Boolean, vararg values: Any?)
}
