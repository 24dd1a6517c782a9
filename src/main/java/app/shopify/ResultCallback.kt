package app.shopify

import app.model.VariantInfoEditor

/**
 * Receives the edited variant information after an operation finishes.
 */
interface ResultCallback {
    fun onResult(outcome: VariantInfoEditor)
}
