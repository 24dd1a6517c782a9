/*
 * Builds Storefront GraphQL queries and mutations for the checkout, cart, customer, blog, page and
 * product data, and hands each built call a handler object that receives the answer. Shared state
 * is read from BelritoApplication.instance at call time: the checkout, the cartItems map of
 * variant id to quantity, the selected country and the graph client. Several handler and
 * definition classes serve more than one method, told apart by a small integer argument. When a
 * method checks for a checkout and finds none, it calls onCheckoutMissing instead of building a
 * request. Delivery options are the exception to GraphQL: they go through Volley to a REST URL.
 */
package app.shopify

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.belrito.BelritoApplication
import com.belrito.base.util.AppUtils
import app.callback.BooleanCallback
import app.callback.RealmQueries
import data.ProductConverter
import io.realm.Realm
import app.model.CartProductItem
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Has no fields of its own. Every request therefore sees whatever checkout, cart and Realm data
 * are current at the moment it is built.
 */
object ShopRequests {

    @JvmStatic
    fun sendMutationWithoutDirectives(input: String, result: CompletionCallback) {
        // The first argument gets an empty list here, where the other methods pass
        // AppUtils.getContextDirectives(), so this mutation carries no context directives.
        val mutation = com.shopify.buy3.Storefront.a(Collections.emptyList(), StringMutationDefinition(input, 2))
        val networkTask = BelritoApplication.instance.graphClient.b(mutation)
        (networkTask as o9.MutationGraphCall).d(ShopifyResultHandler(result, mutation, 2))
    }

    /**
     * Has the same body as sendQuery and sendMutation: the given mutation goes to graphClient.b
     * and its answer goes to a StorefrontAnswerCallback.
     */
    @JvmStatic
    fun sendRequest(mutation: com.shopify.buy3.Storefront.MutationQuery, result: ResponseCallback) {
        val networkTask = BelritoApplication.instance.graphClient.b(mutation)
        (networkTask as o9.MutationGraphCall).d(StorefrontAnswerCallback(mutation, result))
    }

    @JvmStatic
    fun fetchCheckout(checkoutId: String, result: ResponseCallback) {
        // Wraps the given id in q9.ID with CheckoutShippingNodeSelection, the same selection
        // buildCheckoutQuery uses. Queries go through graphClient.c and QueryGraphCall.e, while
        // mutations go through graphClient.b and MutationGraphCall.
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.QueryRootQueryDefinition { it.e(q9.ID(checkoutId), app.graphql.query.CheckoutShippingNodeSelection.INSTANCE) })
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(StorefrontAnswerCallback(query, result))
    }

    /** The basket's lines (quantity by variant) replace the checkout's lines (checkoutLineItemsReplace). */
    @JvmStatic
    fun updateLineItems(result: CompletionCallback) {
        // The mutation text is appended in place to m.a, so the order of the appends is the order
        // of the text, roughly
        // checkoutLineItemsReplace(lineItems:[...],checkoutId:...){checkout{...},userErrors{code,field,message}}.
        val mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.MutationQueryDefinition { m ->
            m.b("checkoutLineItemsReplace")
            m.a.append("(lineItems:[")
            // Unlike createCart, this loop does not drop entries with a quantity below 1; every
            // cart entry is written.
            for ((variantId, quantity) in BelritoApplication.instance.cartItems) {
                // A comma is written unless the last character is the opening bracket. For two
                // variants A and B this gives [A,B] with no leading comma. The builder is never
                // empty here, because "(lineItems:[" was just appended.
                if (m.a[m.a.length - 1] != '[') m.a.append(',')
                com.shopify.buy3.Storefront.CheckoutLineItemInput(quantity, q9.ID(variantId)).a(m.a)
            }
            m.a.append("],checkoutId:")
            app.query.CheckoutMutationFields.writeCheckoutId(m.a)
            m.a.append("){checkout{")
            // CheckoutQuery writes its field selection through a Storefront.CheckoutQuery that
            // wraps the same builder, so the selection lands inside checkout{ }.
            CheckoutQuery().b(com.shopify.buy3.Storefront.CheckoutQuery(m.a))
            m.a.append("},userErrors{code,field,message}}")
        })
        (BelritoApplication.instance.graphClient.b(mutation) as o9.MutationGraphCall).d(ShopifyResultHandler(mutation, result, 0))
    }

    @JvmStatic
    fun sendQuery(mutation: com.shopify.buy3.Storefront.MutationQuery, result: ResponseCallback) {
        val networkTask = BelritoApplication.instance.graphClient.b(mutation)
        (networkTask as o9.MutationGraphCall).d(StorefrontAnswerCallback(mutation, result))
    }

    @JvmStatic
    fun sendMutation(mutation: com.shopify.buy3.Storefront.MutationQuery, error: ResponseCallback) {
        val networkTask = BelritoApplication.instance.graphClient.b(mutation)
        (networkTask as o9.MutationGraphCall).d(StorefrontAnswerCallback(mutation, error))
    }

    @JvmStatic
    fun buildCheckoutQuery(): com.shopify.buy3.Storefront.QueryRootQuery? {
        var query: com.shopify.buy3.Storefront.QueryRootQuery? = null
        // With no checkout, onCheckoutMissing runs and null is returned, so callers must handle a
        // null query.
        if (BelritoApplication.instance.checkout == null) {
            BelritoApplication.instance.onCheckoutMissing()
        } else {
            val directives = AppUtils.getContextDirectives()
            // Builds "query", one space and directive per context directive, then " {". With two
            // directives d1 and d2 this gives "query d1 d2 {". The closing brace is appended only
            // after query.e, so the selection falls between the braces.
            val builder = StringBuilder("query")
            for (directive in directives) {
                builder.append(" " + directive.toString())
            }
            builder.append(" {")
            query = com.shopify.buy3.Storefront.QueryRootQuery(builder)
            query.e(BelritoApplication.instance.checkout.id, app.graphql.query.CheckoutShippingNodeSelection.INSTANCE)
            builder.append('}')
        }
        return query
    }

    @JvmStatic
    fun buildQueryForId(id: q9.ID): com.shopify.buy3.Storefront.QueryRootQuery? {
        // Built with ProductRecommendationsQuery (case 0) and returned without being sent.
        return com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), ProductRecommendationsQuery(id, 0))
    }

    @JvmStatic
    fun createCart(result: CompletionCallback) {
        val lines = ArrayList<com.shopify.buy3.Storefront.CheckoutLineItemInput>()
        val cartItems = BelritoApplication.instance.cartItems
        // Only variants with a quantity of at least 1 become lines. For cartItems {A:2, B:0} this
        // produces a single line for A with quantity 2.
        for (variantId in cartItems.keys) {
            val quantity = cartItems[variantId]!!
            if (quantity < 1) {
                continue
            }
            lines.add(com.shopify.buy3.Storefront.CheckoutLineItemInput(quantity, q9.ID(variantId)))
        }
        // The cart is created only when a country code is selected; otherwise nothing is sent and
        // the callback is told of the failure.
        if (BelritoApplication.instance.selectedCountry != null && BelritoApplication.instance.selectedCountry.code != null) {
            val input = com.shopify.buy3.Storefront.CheckoutCreateInput()
            // The selected country's code goes through CountryCode.fromGraphQl into a
            // CheckoutBuyerIdentityInput, and the filtered lines are set on the same input.
            input.o = q9.Input.a(com.shopify.buy3.Storefront.CheckoutBuyerIdentityInput(com.shopify.buy3.Storefront.CountryCode.fromGraphQl(BelritoApplication.instance.selectedCountry.code)))
            input.i = q9.Input.c(lines)
            val mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), CheckoutMutationListener(input))
            val networkTask = BelritoApplication.instance.graphClient.b(mutation)
            (networkTask as o9.MutationGraphCall).d(ShopifyResultHandler(mutation, result, 1))
        } else {
            // Reports failure with no values, and no request is made.
            result.onResult(false)
        }
    }

    @JvmStatic
    fun fetchProductById(productId: q9.ID, result: ResponseCallback) {
        // Uses SdkCallbacks.CHECKOUT as the node selection. ShopifyResponseCallback case 0 handles
        // the answer.
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.QueryRootQueryDefinition { it.e(productId, app.support.SdkCallbacks.CHECKOUT) })
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(ShopifyResponseCallback(query, result, 0))
    }

    /** The customer of this access token with its default or first address: ShopifyResponseCallback 1 answers the address. */
    @JvmStatic
    fun fetchCustomer(customerAccessToken: String?, result: ResponseCallback) {
        // A null token is answered at once with false and an empty string, and nothing is sent. An
        // empty but non-null token is still sent.
        if (customerAccessToken == null) {
            result.onResult(false, "")
            return
        }
        val directives = AppUtils.getContextDirectives()
        val builder = StringBuilder("query")
        for (directive in directives) {
            builder.append(" " + directive.toString())
        }
        builder.append(" {")
        val query = com.shopify.buy3.Storefront.QueryRootQuery(builder)
        // The token selects the customer with CustomerWithAddressesSelection. This is written
        // between the opening " {" and the closing brace that is appended next, the same way
        // buildCheckoutQuery builds its query.
        query.d(customerAccessToken, app.graphql.query.CustomerWithAddressesSelection.INSTANCE)
        builder.append('}')
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(ShopifyResponseCallback(query, result, 1))
    }

    @JvmStatic
    fun createCustomerToken(email: String, password: String, result: ResponseCallback) {
        // The email and password go into the input unchanged. CustomerTokenMutationListener builds
        // the mutation from it, and buildCheckoutRequest reuses that class with an address
        // instead.
        val input = com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput(
            email,
            password
        )
        val mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), CustomerTokenMutationListener(input))
        val networkTask = BelritoApplication.instance.graphClient.b(mutation)
        (networkTask as o9.MutationGraphCall).d(StorefrontAnswerCallback(mutation, result))
    }

    @JvmStatic
    fun loginWithSocial(kb: com.shopify.buy3.Storefront.ShippingRate, result: ResponseCallback) {
        var mutation: com.shopify.buy3.Storefront.MutationQuery? = null

        // With no checkout, only onCheckoutMissing runs and the callback is never called.
        if (BelritoApplication.instance.checkout == null) {
            BelritoApplication.instance.onCheckoutMissing()
        } else {
            // Builds a ShippingLineMutation from the given ShippingRate.
            val call = ShippingLineMutation(kb)
            mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), call)
        }

        // mutation stays null when there is no checkout, so no request is made.
        if (mutation != null) {
            // Unlike most mutations here, this one is sent with MutationGraphCall.c, with null as
            // its first argument.
            val networkTask = BelritoApplication.instance.graphClient.b(mutation)
            (networkTask as o9.MutationGraphCall).c(null, StorefrontAnswerCallback(mutation, result))
        }
    }

    @JvmStatic
    fun fetchArticle(blogHandle: String, articleHandle: String, result: ResponseCallback) {
        // The blog and article handles go to PairQueryDefinition case 0, and ArticleHandler case 0
        // receives the answer. fetchBlogArticles uses case 1 of the same definition.
        val queryString = PairQueryDefinition(blogHandle, articleHandle, 0)
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), queryString)
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(ArticleHandler(result, 0))
    }

    @JvmStatic
    fun fetchBlog(handle: String, result: ResponseCallback) {
        // StringQueryDefinition case 1 takes the blog handle. Case 0 (collection) and case 2
        // (page) serve the two fetches below.
        val queryString = StringQueryDefinition(handle, 1)
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), queryString)
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(CheckoutResultAction(result))
    }

    @JvmStatic
    fun fetchProductsInCollection(collectionId: String?, result: BooleanCallback) {
        // A new list for each call is handed to CollectionsResponseCallback case 0, so results
        // from separate calls do not mix.
        val products = ArrayList<Any>()
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), StringQueryDefinition(collectionId, 0))
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(CollectionsResponseCallback(query, result, products, 0))
    }

    /** A page of the shop by handle or id, stored, then handed to the callback (false when it can't be had). */
    @JvmStatic
    fun fetchPage(handle: String?, result: ResponseCallback) {
        // ArticleHandler case 2 handles the page answer, where fetchArticle uses case 0.
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), StringQueryDefinition(handle, 2))
        (BelritoApplication.instance.graphClient.c(query) as o9.QueryGraphCall).e(ArticleHandler(result, 2))
    }

    /** A page of a blog's articles after the cursor, stored, then handed on with the next cursor and whether more follow. */
    @JvmStatic
    fun fetchBlogArticles(handle: String?, cursor: String?, result: CompletionCallback) {
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), PairQueryDefinition(handle, cursor, 1))
        (BelritoApplication.instance.graphClient.c(query) as o9.QueryGraphCall).e { answer ->
            val data = (answer as? app.result.ShopifyResult.ShopifySuccess)?.response?.data as? com.shopify.buy3.Storefront.QueryRoot
            val articles = data?.n()?.e("articles") as? app.response.AbstractResponse
            if (articles == null) {
                // A failed or empty answer still goes through MainThreadCallback, with no cursor
                // and no next page.
                MainThreadCallback(result, null, false, query, answer as app.result.ShopifyResult).onResult(false)
            } else {
                val pageInfo = articles.e("pageInfo") as app.response.AbstractResponse
                // The articles are saved to Realm first, and MainThreadCallback is the save's
                // callback, so the caller hears about the page only after it is stored.
                RealmQueries.saveArticles(
                    app.callback.ProductMapper.toArticles(articles),
                    MainThreadCallback(result, pageInfo.e("endCursor") as String?, pageInfo.e("hasNextPage") == true, query, answer as app.result.ShopifyResult)
                )
            }
            // The handler lambda must return Unit.
            Unit
        }
    }

    @JvmStatic
    fun fetchDeliveryOptions(context: Context, result: CompletionCallback) {
        // Unlike applyDiscountCode, a missing checkout here also reports false to the callback.
        if (BelritoApplication.instance.checkout == null) {
            BelritoApplication.instance.onCheckoutMissing()
            result.onResult(false)
            return
        }
        val requestQueue = SearchRequests.getRequestQueue()
        val shopName = RealmQueries.getShopInfo(Realm.getDefaultInstance()).shopDomain
        val url =
            "https://${shopName}/api/checkouts/${AppUtils.getCheckoutToken(BelritoApplication.instance.checkout.id)}/delivery_options.json"
        // Volley's JsonObjectRequest takes the method, URL, a request body (null for this GET),
        // then the response listener and the error listener. Here CheckoutMutationListener handles
        // responses and DeliveryOptionsListener case 0 handles errors.
        val jsonObjectRequest = object : JsonObjectRequest(Request.Method.GET,
            url,
            null,
            CheckoutMutationListener(result),
            DeliveryOptionsListener(result, 0)) {

            // Volley calls getHeaders when it sends, so the storefront access token is read from
            // Realm at that moment, not when the request is built.
            override fun getHeaders(): Map<String, String?> {
                val params = java.util.HashMap<String, String?>()
                params["content-type"] = "application/json"
                params["accepts"] = "*/*"
                params["x-shopify-checkout-version"] ="2019-03-18"
                params["X-Shopify-Storefront-Access-Token"] = RealmQueries.getShopInfo(Realm.getDefaultInstance()).storefrontToken
                return params
            }
        }
        // Adding the request to the queue starts it asynchronously; the method returns before any
        // listener runs.
        requestQueue.add(jsonObjectRequest)
    }

    @JvmStatic
    fun applyDiscountCode(code: String, activity: android.app.Activity, result: ResponseCallback) {

        // With no checkout, only onCheckoutMissing runs and the callback is never called.
        if (BelritoApplication.instance.checkout == null) {
            BelritoApplication.instance.onCheckoutMissing()
        } else {
            // The code goes into StringArgumentRequest case 0. ShopifyCheckoutActions also
            // receives the activity along with the mutation and the callback.
            val mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), app.graphql.query.StringArgumentRequest(code, 0))
            val networkTask = BelritoApplication.instance.graphClient.b(mutation)
            (networkTask as o9.MutationGraphCall).c(null, ShopifyCheckoutActions(mutation, activity, result))
        }
    }

    /** Takes the discount code off the checkout (checkoutDiscountCodeRemove); the new checkout is kept before the callback hears. */
    @JvmStatic
    fun removeDiscountCode(result: ResponseCallback) {
        val mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.MutationQueryDefinition { m ->
            m.b("checkoutDiscountCodeRemove")
            m.a.append("(checkoutId:")
            app.query.CheckoutMutationFields.writeCheckoutId(m.a)
            m.a.append(')')
            // CheckoutMutationFields.write appends the rest of the selection after the closing
            // parenthesis of the argument list.
            app.query.CheckoutMutationFields.write(m.a, false)
        })
        (BelritoApplication.instance.graphClient.b(mutation) as o9.MutationGraphCall).d(StorefrontAnswerCallback(mutation) { success, values ->
            if (success) {
                // On success the first value is taken as the new Checkout. It is stored and the
                // local discount codes are cleared before the caller hears, so the callback
                // already sees the updated state.
                BelritoApplication.instance.setCheckout(values!![0] as com.shopify.buy3.Storefront.Checkout)
                BelritoApplication.instance.discountCodes.clear()
            }
            // A null values array is replaced by an empty one, so the callback always receives an
            // array.
            result.onResult(success, *(values ?: arrayOf()))
        })
    }

    @JvmStatic
    fun fetchVariantsByIds(productIds: ArrayList<String>,  result: ResponseCallback) {
        val ids = ArrayList<q9.ID>()
        for(id in productIds) {
            ids.add(q9.ID(id))
        }
        val directives = AppUtils.getContextDirectives()
        // Builds the query by hand, the same way fetchCustomer does. VariantNodeSelection is the
        // same selection checkStock uses.
        val builder = StringBuilder("query")
        for (directive in directives) {
            builder.append(" " + directive.toString())
        }
        builder.append(" {")
        val query = com.shopify.buy3.Storefront.QueryRootQuery(builder)
        query.f(ids, app.graphql.query.VariantNodeSelection.INSTANCE)
        builder.append('}')
        val networkTask = BelritoApplication.instance.graphClient.c(query)
        (networkTask as o9.QueryGraphCall).e(StorefrontAnswerCallback(query, result))
    }

    /** The stock of the basket's variants; MultiTaskRunnable 4 reports the quantities the store can't meet. */
    @JvmStatic
    fun checkStock(result: CompletionCallback) {
        // Copies the cart before sending, so the handler compares the answer with the quantities
        // as they stood at the time of the request, in the cart's iteration order.
        val quantities = LinkedHashMap<String, Int>(BelritoApplication.instance.cartItems)
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.QueryRootQueryDefinition { it.f(quantities.keys.map { id -> q9.ID(id) }, app.graphql.query.VariantNodeSelection.INSTANCE) })
        (BelritoApplication.instance.graphClient.c(query) as o9.QueryGraphCall).e(ShopifyCheckoutActions(quantities, result, query))
    }

    @JvmStatic
    fun buildCheckoutRequest( kb: com.shopify.buy3.Storefront.MailingAddressInput?): com.shopify.buy3.Storefront.MutationQuery?  {
        var mutation: com.shopify.buy3.Storefront.MutationQuery? = null

        // The mutation is chosen by the checkout's v(). When v() is false,
        // CustomerTokenMutationListener builds it. With no checkout the result is null after
        // onCheckoutMissing. When v() is true or null, CheckoutMutationListener builds it.
        if (BelritoApplication.instance.checkout != null && BelritoApplication.instance.checkout.v() != null && !BelritoApplication.instance.checkout.v()) {
            mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), CustomerTokenMutationListener(kb))
        }else if (BelritoApplication.instance.checkout == null) {
            BelritoApplication.instance.onCheckoutMissing()
        } else {
            mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), CheckoutMutationListener(kb))
        }
        return mutation
    }

    @JvmStatic
    fun buildProductQuery(id: q9.ID, input: com.shopify.buy3.Storefront.CreditCardPaymentInputV2): com.shopify.buy3.Storefront.MutationQuery?  {
        // Builds a CreditCardPaymentMutation from the given id and card input, and returns it
        // without sending it.
        return com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), app.graphql.query.CreditCardPaymentMutation(id, input))
    }

    @JvmStatic
    fun sendCheckoutUpdate(rcc: com.shopify.buy3.Storefront.MailingAddress, result: ResponseCallback) {

        // The checkout id passed on is the id of the given MailingAddress.
        val checkoutId = rcc.id
        // Uses the stored customer's access token, or an empty string when no customer is stored
        // in Realm.
        val checkoutToken = if (RealmQueries.getCustomer(Realm.getDefaultInstance()) != null) RealmQueries.getCustomer(Realm.getDefaultInstance()).accessToken else ""

        val definition = CheckoutUpdateMutationDefinition(checkoutToken, checkoutId)
        val mutation = com.shopify.buy3.Storefront.a(AppUtils.getContextDirectives(), definition)
        val networkTask = BelritoApplication.instance.graphClient.b(mutation)
        (networkTask as o9.MutationGraphCall).d(StorefrontAnswerCallback(mutation, result))

    }


    @JvmStatic
    fun fetchProductsByIds(productIds: ArrayList<String>?, result: BooleanCallback) {
        val ids = ArrayList<q9.ID>()

        // A null or empty id list reports true at once, and nothing is sent.
        if(productIds != null && productIds.size > 0) {
            for(id in productIds) {
                ids.add(q9.ID(id))
            }

            // NodesQueryBuilder kind 1 selects products: the handlers convert and save the nodes as products.
            // Split into batches of at most 50 ids
            if(ids.size > 50) {
                // For 120 ids: 120 / 50 = 2, and the remainder 20 raises this to 3 batches.
                // batchSize is then (120 + 3 - 1) / 3 = 40, giving batches of 40, 40 and 40. For
                // 101 ids the result is 3 batches of size 34, which gives 34, 34 and 33.
                var batchCount = ids.size / 50
                if(ids.size % 50 > 0)
                    batchCount++

                val batchSize = (ids.size + batchCount - 1) / batchCount
                // Each batch handler receives this shared counter together with batchCount, so the
                // caller's callback is reported only after the count reaches the number of
                // batches.
                val fetchCounter = AtomicInteger()
                for (i in 0 until batchCount) {
                    val products = ArrayList<Any>()
                    // subList returns views of ids. The min keeps the last batch from running past
                    // the end of the list.
                    val batch = ids.subList(i * batchSize, kotlin.math.min((i + 1) * batchSize, ids.size))
                    val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), NodesQueryBuilder(batch, 1))
                    val networkTask = BelritoApplication.instance.graphClient.c(query)
                    (networkTask as o9.QueryGraphCall).e(CollectionsByIdsHandler(query, fetchCounter, batchCount, result, products))
                }

            }else {
                // With 50 ids or fewer, a single request is made, handled by
                // CollectionsResponseCallback case 1 with no shared counter.
                val products = ArrayList<Any>()
                val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), NodesQueryBuilder(ids, 1))
                val networkTask = BelritoApplication.instance.graphClient.c(query)
                (networkTask as o9.QueryGraphCall).e(CollectionsResponseCallback(query, result, products, 1))
            }
        }else {
            result.onResult(true)
        }

    }

    /**
     * Passes on only the boolean and drops any extra values.
     */
    class CallbackAdapter(val callback: BooleanCallback) : CompletionCallback {

        override fun onResult(result: Boolean, vararg extras: Any?) {
            this.callback.onResult(result)
        }
    }

    /**
     * Handles one batch of fetchProductsByIds. All batches share totalFetchCounter, and batchCount
     * is the number of batches.
     */
    class ProductFetchTask(
        val task: app.result.ShopifyResult,
        val productLst: ArrayList<Any>,
        val totalFetchCounter: AtomicInteger,
        val batchCount: Int,
        val callback: BooleanCallback,
    ) :
         Runnable {
        override fun run() {
            // The task is cast to ShopifySuccess without a check, so it has to be handed a
            // successful answer.
            val response = task as app.result.ShopifyResult.ShopifySuccess

            val rm = response.a.b as com.shopify.buy3.Storefront.QueryRoot

            val products = rm.r()

            // Converts the answer's products with the application's productSettings and appends
            // them to productLst. Everything in productLst is then saved, not only this answer's
            // products.
            val prods = ProductConverter.convert(products, BelritoApplication.instance.productSettings)
            productLst.addAll(prods)

            // A Realm instance is opened before saveProducts and closed as soon as that call
            // returns.
            val realm = Realm.getDefaultInstance()
            RealmQueries.saveProducts(productLst, object : CompletionCallback {
                override fun onResult(result: Boolean, vararg extras: Any?) {
                    // Each saved batch counts itself; the callback fires only when the shared
                    // counter reaches the batch count, so a batch that saves before then reports nothing.
                    if (totalFetchCounter.incrementAndGet() == batchCount) {
                        callback.onResult(result)
                    }
                }
            })
            realm.close()
        }
    }

    /**
     * Works like ProductFetchTask for a single request, reporting the result of every save without
     * counting.
     */
    class SingleFetchTask(
        val task: app.result.ShopifyResult,
        val productLst: ArrayList<Any>,
        val callback: BooleanCallback,
    ) :
        Runnable {
        override fun run() {
            val response = task as app.result.ShopifyResult.ShopifySuccess

            val rm = response.a.b as com.shopify.buy3.Storefront.QueryRoot

            val products = rm.r()

            val prods = ProductConverter.convert(products, BelritoApplication.instance.productSettings)
            productLst.addAll(prods)

            val realm = Realm.getDefaultInstance()
            RealmQueries.saveProducts(productLst, object : CompletionCallback {
                override fun onResult(result: Boolean, vararg extras: Any?) {
                    callback.onResult(result)

                }
            })
            realm.close()
        }
    }

    @JvmStatic
    fun fetchCartWithTimeout(context: Context, result: ResponseCallback?) {
        // The query comes from buildCheckoutQuery, so this method depends on the checkout state
        // that method checks.
        val networkTask = BelritoApplication.instance.graphClient.c(buildCheckoutQuery())
        val unit = TimeUnit.MILLISECONDS
        // ArticleHandler case 1 is applied to the retry builder through invoke before a() builds
        // the handler, so its settings are in place when the handler is created.
        val retryConfig = ArticleHandler(result, 1)
        // Starts from a 1000 ms delay, where pollPayment starts from 500 ms.
        val retryBuilder = n9.RetryHandler.Builder<com.shopify.buy3.Storefront.QueryRoot>(1000L, unit, null)
        retryConfig.invoke(retryBuilder)
        val retryHandler = retryBuilder.a()
        (networkTask as o9.QueryGraphCall).d(null, retryHandler, ShopifyResponseHandler(result, context))
    }

    /** The countries the shop ships to (shop{shipsToCountries}); the callback hears the shop. */
    @JvmStatic
    fun fetchShipsToCountries(result: ResponseCallback) {
        // it.b("shop") is followed by the raw selection text, so the query reads
        // shop{shipsToCountries}.
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.QueryRootQueryDefinition { it.b("shop"); it.a.append("{shipsToCountries}") })
        (BelritoApplication.instance.graphClient.c(query) as o9.QueryGraphCall).e(StorefrontAnswerCallback(query, result))
    }

    /** The shop's card vault (shop{paymentSettings{cardVaultUrl}}); the callback hears the shop. */
    @JvmStatic
    fun fetchCardVaultUrl(result: ResponseCallback) {
        // Same pattern as fetchShipsToCountries, with the selection paymentSettings{cardVaultUrl}
        // under shop.
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.QueryRootQueryDefinition { it.b("shop"); it.a.append("{paymentSettings{cardVaultUrl}}") })
        (BelritoApplication.instance.graphClient.c(query) as o9.QueryGraphCall).e(StorefrontAnswerCallback(query, result))
    }

    /** Polls the card payment (node{...on Payment}) until it is ready; ShopifyResponseHandler 1 reports its error message or success. */
    @JvmStatic
    fun pollPayment(paymentId: q9.ID, result: ResponseCallback) {
        val query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), com.shopify.buy3.Storefront.QueryRootQueryDefinition {
            // Selects the node as a Payment and appends "ready,errorMessage}", with the brace
            // written as part of the raw text.
            it.e(paymentId) { node -> node.c("Payment"); node.a.append("ready,errorMessage}") }
        })
        val retryBuilder = n9.RetryHandler.Builder<com.shopify.buy3.Storefront.QueryRoot>(500L, TimeUnit.MILLISECONDS, null)
        // The condition is true for any answer that is not a success, has no Payment node, or
        // whose ready value is not true. A ready value of null therefore counts as not ready.
        retryBuilder.listener = { answer: app.result.ShopifyResult -> answer !is app.result.ShopifyResult.ShopifySuccess
                || (answer.response.data?.e("node") as? com.shopify.buy3.Storefront.Payment)?.e("ready") != true }
        // Together with the 500 ms delay above, a limit of 12 bounds how long the payment is
        // polled.
        retryBuilder.limit = 12
        (BelritoApplication.instance.graphClient.c(query) as o9.QueryGraphCall).d(null, retryBuilder.a(), ShopifyResponseHandler(paymentId, result))
    }

    /**
     * Subclassing TypeToken keeps the generic type ArrayList<CartProductItem?>, which Java erases
     * at runtime, so Gson can deserialize lists of CartProductItem with the right element type.
     */
    class ProductListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<CartProductItem?>?>()

}
