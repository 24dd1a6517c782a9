/*
 * The class has two roles. It is a response callback for a product detail screen or a shipping
 * fragment, and it is a Storefront query definition that writes a product search. The constructor
 * fixes the role through mode, and owner plus four positional slots hold different types in each
 * mode. onResult posts a MultiTaskRunnable for mode 0 or a FragmentUpdateRunnable for any other
 * mode. j reads the mode-2 slots, where owner is the search text. The query is built by appending
 * to rootQuery.a in sequence, so the order of the calls in j is the order of the text produced.
 */
package app.handlers

import app.callback.BooleanCallback
import app.callback.RealmQueries
import app.callback2.FragmentUpdateRunnable
import app.model.Customer
import app.model.SearchParams
import app.graphql.query.ProductQueryBuilder
import app.runner.MultiTaskRunnable
import app.shopify.ResponseCallback
import com.belrito.base.activity.BaseProductDetailActivity
import com.belrito.base.fragment.CommonShippingFragment
import com.belrito.base.util.AppUtils
import java.util.ArrayList

class ProductQueryCallback : ResponseCallback, com.shopify.buy3.Storefront.QueryRootQueryDefinition {
    /**
     * onResult tests only for 0 versus anything else, and j casts the mode-2 slots without
     * checking, so each instance suits only the method that matches its constructor.
     */
    val mode: Int
    val owner: Any?
    val argFirst: Any?
    val argSecond: Any?
    val argThird: Any?
    val argFourth: Any?

    constructor(
        activity: BaseProductDetailActivity?,
        serviceCallCount: kotlin.jvm.internal.Ref.ObjectRef<java.util.concurrent.atomic.AtomicInteger>?,
        handleServiceComplete: kotlin.jvm.internal.Ref.BooleanRef?,
        idServiceComplete: kotlin.jvm.internal.Ref.BooleanRef?,
        pageServicesOnComplete: BooleanCallback?
    ) {
        // The Ref holders are the caller's own objects, so MultiTaskRunnable later reads and
        // changes the same counter and flags the caller holds.
        mode = 0
        owner = activity
        argFirst = serviceCallCount
        argSecond = handleServiceComplete
        argThird = idServiceComplete
        argFourth = pageServicesOnComplete
    }

    constructor(
        fragment: CommonShippingFragment?,
        nextPageToken: String?,
        shippingCallback: com.shopify.buy3.Storefront.MailingAddressInput?,
        productId: String?,
        customer: Customer?
    ) {
        mode = 1
        owner = fragment
        argFirst = nextPageToken
        argSecond = shippingCallback
        argThird = productId
        argFourth = customer
    }

    constructor(
        searchText: String?,
        searchParams: SearchParams?,
        afterCursor: String?,
        productTypes: List<*>?,
        productFilters: ArrayList<*>?
    ) {
        mode = 2
        this.owner = searchText
        argFirst = searchParams
        argSecond = afterCursor
        argThird = productTypes
        argFourth = productFilters
    }

    override fun onResult(success: Boolean, vararg params: Any?) {
        when (mode) {
            0 -> {
                val activity = owner as BaseProductDetailActivity
                val serviceCallCount = argFirst as kotlin.jvm.internal.Ref.ObjectRef<java.util.concurrent.atomic.AtomicInteger>
                val handleServiceComplete = argSecond as kotlin.jvm.internal.Ref.BooleanRef
                val idServiceComplete = argThird as kotlin.jvm.internal.Ref.BooleanRef
                val pageServicesOnComplete = argFourth as BooleanCallback
                // The Ref objects themselves are passed, not their current values, so the runnable
                // sees any change made before it runs on the UI thread.
                activity.runOnUiThread(
                    MultiTaskRunnable(
                        serviceCallCount,
                        handleServiceComplete,
                        idServiceComplete,
                        pageServicesOnComplete
                    )
                )
            }
            else -> {
                val fragment = owner as CommonShippingFragment
                val nextPageToken = argFirst as String?
                val shippingCallback = argSecond as com.shopify.buy3.Storefront.MailingAddressInput?
                val productId = argThird as String?
                val customer = argFourth as Customer?
                fragment.activity!!.runOnUiThread(FragmentUpdateRunnable(fragment, nextPageToken, success, shippingCallback, productId, customer, params))
            }
        }
    }

    /**
     * This writes a single search field: its arguments in parentheses, then a selection of
     * pageInfo, productFilters, edges with cursor and product nodes, and totalCount. Each optional
     * argument is written only when its value is non-null.
     */
    override fun j(rootQuery: com.shopify.buy3.Storefront.QueryRootQuery) {
        val searchText = this.owner as String
        val searchParams = argFirst as SearchParams
        val afterCursor = argSecond as String?
        val productTypes = argThird as List<com.shopify.buy3.Storefront.SearchType>?
        val productFilters = argFourth as ArrayList<com.shopify.buy3.Storefront.ProductFilter>?
        rootQuery.b("search")
        // The search text is always the first argument; the optional arguments that follow are
        // appended after it.
        rootQuery.a.append("(query:")
        q9.Query.a(
            rootQuery.a,
            searchText.toString()
        )
        val query = rootQuery.SearchArguments(rootQuery.a)
        // A null page size leaves the first argument out; a size of 20 appends 20 right after the
        // argument name.
        val pageSize: Int? = AppUtils.getSearchPageSize()
        if (pageSize != null) {
            query.a("first")
            rootQuery.a.append(pageSize)
        }
        val reverse: Boolean? = searchParams.reverse
        if (reverse != null) {
            query.a("reverse")
            rootQuery.a.append(reverse)
        }
        if (afterCursor != null) {
            query.a("after")
            q9.Query.a(
                rootQuery.a,
                afterCursor
            )
        }
        if (productTypes != null) {
            // The separator starts empty and becomes a comma after the first item, so two types
            // give [A,B] with no stray comma, and an empty list gives [].
            var productTypeComma = ""
            query.a("types")
            rootQuery.a.append('[')
            for (productType in productTypes) {
                rootQuery.a.append(productTypeComma)
                // Enum values are appended through toString without quotes, as GraphQL enum
                // literals are written.
                rootQuery.a.append(productType.toString())
                productTypeComma = ","
            }
            rootQuery.a.append(']')
        }
        if (productFilters != null) {
            var productFilterValueComma = ""
            query.a("productFilters")
            rootQuery.a.append('[')
            for (filterValue in productFilters) {
                rootQuery.a.append(productFilterValueComma)
                filterValue.a(rootQuery.a)
                productFilterValueComma = ","
            }
            rootQuery.a.append(']')
        }
        val sortKey = searchParams.sortKey as com.shopify.buy3.Storefront.SearchSortKeys?
        if (sortKey != null) {
            query.a("sortKey")
            rootQuery.a.append(sortKey.toString())
        }
        // Settings are read from the default Realm on every build. A true hideUnavailableProducts
        // gives HIDE, and false or null gives SHOW, so the value is never null and
        // unavailableProducts is always written.
        val unavailableProductsEnum: com.shopify.buy3.Storefront.SearchUnavailableProductsType? =
            if (true == RealmQueries.getSettings(io.realm.Realm.getDefaultInstance()).hideUnavailableProducts) {
                com.shopify.buy3.Storefront.SearchUnavailableProductsType.HIDE
            } else {
                com.shopify.buy3.Storefront.SearchUnavailableProductsType.SHOW
            }
        if (unavailableProductsEnum != null) {
            query.a("unavailableProducts")
            rootQuery.a.append(unavailableProductsEnum.toString())
        }
        // Closes the argument list and opens the selection set of the search field.
        rootQuery.a.append(')')
        rootQuery.a.append('{')
        val pageInfo = com.shopify.buy3.Storefront.SearchResultItemConnectionQuery(rootQuery.a)
        pageInfo.b("pageInfo")
        rootQuery.a.append('{')
        rootQuery.a.append("hasPreviousPage")
        rootQuery.a.append(',')
        rootQuery.a.append("hasNextPage")
        rootQuery.a.append('}')
        pageInfo.b("productFilters")
        rootQuery.a.append('{')
        val productFilter = com.shopify.buy3.Storefront.FilterQuery(rootQuery.a)
        productFilter.b("id")
        productFilter.b("type")
        productFilter.b("label")
        productFilter.b("values")
        rootQuery.a.append('{')
        val productFilterValue = com.shopify.buy3.Storefront.FilterValueQuery(rootQuery.a)
        productFilterValue.b("id")
        productFilterValue.b("input")
        productFilterValue.b("label")
        productFilterValue.b("count")
        rootQuery.a.append('}')
        rootQuery.a.append('}')
        pageInfo.b("edges")
        rootQuery.a.append('{')
        rootQuery.a.append("cursor")
        rootQuery.a.append(',')
        rootQuery.a.append("node")
        rootQuery.a.append('{')
        val searchResultItem = com.shopify.buy3.Storefront.SearchResultItemQuery(rootQuery.a)
        // Each product node uses the fields from ProductQueryBuilder.fullProduct, so search
        // results have the same product shape that builder defines.
        val productQueryBuilder = ProductQueryBuilder.fullProduct
        searchResultItem.c("Product")
        productQueryBuilder.b(com.shopify.buy3.Storefront.ProductQuery(rootQuery.a))
        rootQuery.a.append('}')
        rootQuery.a.append('}')
        rootQuery.a.append('}')
        pageInfo.b("totalCount")
        // This final brace closes the search selection opened after the argument list, after
        // totalCount has been selected at the same level as edges.
        rootQuery.a.append('}')
    }


}
