/*
 * Handles a click on a row in one of three lists. Each constructor stores the adapter, the row's
 * data and its position, and sets kind; onClick uses kind to cast those fields back and pick the
 * action. Kind 0 marks a shipping rate as chosen on the owning activity. Kind 1 fills the address
 * field from a place suggestion and fetches that place's address components. Kind 2 hands the
 * product to AppUtils.onProductClick.
 */
package app.handlers

import android.view.View
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.belrito.BelritoApplication
import com.belrito.base.activity.CommonSelectShippingActivity
import com.belrito.base.fragment.CommonShippingFragment
import com.belrito.base.util.AppUtils
import com.belrito.base.util.ProductListHelper
import app.callback2.ShippingPlaceCallback
import app.graphql.query.PlaceErrorHandler
import app.models.PlaceSuggestion
import app.model.Product
import app.orders.AddressSearchAdapter
import app.res.R.drawable as AppDrawableRes
import java.util.ArrayList
import java.util.Collections

/**
 * Click listener shared by the shipping rate list (kind 0), the address suggestion
 * list (kind 1) and the product list (kind 2).
 */
class MultiClickListener : View.OnClickListener {

    /**
     * Tells onClick which constructor built this listener, and so which types target and payload
     * hold; a mismatch makes the casts there throw.
     */
    val kind: Int
    val target: Any
    val payload: Any
    /**
     * Row position. Kinds 0 and 1 use it as an index into the shipping rates or the suggestions,
     * and kind 2 passes it on.
     */
    val index: Int

    // Selects a shipping rate.
    constructor(adapter: CommonSelectShippingActivity.ShippingRateAdapter,
                holder: CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder, pos: Int) {
        kind = 0; target = adapter; payload = holder; index = pos
    }

    // Picks an address suggestion and fetches its components.
    constructor(adapter: AddressSearchAdapter, suggestions: ArrayList<*>, pos: Int) {
        kind = 1; target = adapter; payload = suggestions; index = pos
    }

    // Handles a click on a product.
    constructor(adapter: ProductListHelper.ProductAdapter, product: Product, pos: Int) {
        kind = 2; target = adapter; payload = product; index = pos
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as CommonSelectShippingActivity.ShippingRateAdapter
                val holder = payload as CommonSelectShippingActivity.ShippingRateAdapter.ShippingRateViewHolder
                // The clicked row's icon is switched to the selected drawable before the list is
                // redrawn.
                holder.selectedIcon.setImageDrawable(adapter.activity.getResources().getDrawable(AppDrawableRes.selected))
                // index must be a valid index into shippingRates, or get throws before the selection
                // is stored.
                adapter.activity.selectedShippingRate = adapter.shippingRates.get(index)
                // Rebinds all rows after the selection is stored.
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val adapter = target as AddressSearchAdapter
                val suggestions = payload as ArrayList<*>
                val placeContext = adapter.placeContext
                val suggestion = suggestions.get(index) as PlaceSuggestion
                val commonShippingFragment = placeContext.fragment as CommonShippingFragment
                val placesClient = placeContext.placesClient as PlacesClient
                AppUtils.hideKeyboard(commonShippingFragment.activity)
                commonShippingFragment.address1Input.setText(suggestion.description)
                commonShippingFragment.address1Input.dismissDropDown()
                // City and zip are cleared so values from an earlier address do not remain while
                // the place is fetched; ShippingPlaceCallback fills in the result.
                commonShippingFragment.cityInput.setText("")
                commonShippingFragment.zipInput.setText("")
                // Only the address components are requested. The session token from
                // BelritoApplication ties this fetch to the autocomplete session.
                val fields = Collections.singletonList(Place.Field.ADDRESS_COMPONENTS)
                // placeId must not be null, or the !! throws before any request is sent.
                val task = placesClient.fetchPlace(
                    FetchPlaceRequest.builder(
                        suggestion.placeId!!,
                        fields,
                    ).setSessionToken(BelritoApplication.instance.autocompleteSessionToken).build(),
                )
                // Success goes to ShippingPlaceCallback for the shipping fragment, and failure
                // goes to the shared PlaceErrorHandler.
                task.addOnSuccessListener(
                    ShippingPlaceCallback(commonShippingFragment, 1),
                ).addOnFailureListener(PlaceErrorHandler.INSTANCE)
            }
            else -> {
                val adapter = target as ProductListHelper.ProductAdapter
                val product = payload as Product
                // Opens the product through AppUtils with the adapter's context and the row
                // position.
                AppUtils.onProductClick(adapter.context, product, index, arrayOf(""))
            }
        }
    }
}
