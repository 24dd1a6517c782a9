package app.handlers

import android.view.View
import app.callback2.BlogScrollListener
import app.dispatch2.ActionTask
import app.shopify.CompletionCallback
import com.belrito.base.activity.CommonMultiStoreListActivity
import com.belrito.base.fragment.CommonBlogFragment
import com.belrito.base.fragment.CommonProfileFragment
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment

/**
 * Kind is fixed by which constructor ran (0 store list, 1 blog, 2 profile, 3 loyalty) and picks
 * the branch in onResult.
 */
class FragmentResultCallback : CompletionCallback {
    val kind: Int
    val target: Any?

    constructor(target: CommonMultiStoreListActivity?) {
        this.kind = 0
        this.target = target
    }

    constructor(target: CommonBlogFragment?) {
        this.kind = 1
        this.target = target
    }

    constructor(target: CommonProfileFragment?) {
        this.kind = 2
        this.target = target
    }

    constructor(target: LoyaltyLionFragment?) {
        this.kind = 3
        this.target = target
    }

    override fun onResult(success: Boolean, vararg params: Any?) {
        when (kind) {
            0 -> {
                val target = this.target as CommonMultiStoreListActivity
                target.runOnUiThread(ActionTask(success, arrayOf(*params), target))
            }
            // Unlike the other kinds, this branch touches views directly, so onResult must already
            // run on the UI thread for blog results.
            1 -> {
                val target = this.target as CommonBlogFragment
                io.realm.RealmList<Any?>()
                // A non-empty params is expected to hold at least three entries (articles, cursor,
                // hasNextPage); fewer throws at the index reads below.
                if (success && params != null && params.size > 0) {
                    val articleList = params[0] as io.realm.RealmList<*>
                    if (params[1] != null) {
                        target.cursor = params[1] as String
                    }
                    if (params[2] != null) {
                        target.hasNextPage = params[2] as Boolean
                    }
                    // An empty page shows the empty view but leaves isRefreshing set.
                    if (articleList.size == 0) {
                        target.emptyView.visibility = View.VISIBLE
                    } else {
                        target.emptyView.visibility = View.GONE
                        val newArticles = params[0] as io.realm.RealmList<*>
                        val adapter = target.blogAdapter
                        (target.articles as MutableList<Any?>).addAll(newArticles)
                        // A refresh redraws the whole list, paging only inserts the new range
                        if (target.isRefreshing) {
                            adapter.notifyDataSetChanged()
                        } else {
                            // The insert start is the old size: with 20 articles and 10 appended,
                            // the size is 30, so 10 items are inserted starting at position 20.
                            adapter.notifyItemRangeInserted(target.articles.size - newArticles.size, newArticles.size)
                        }
                        target.isRefreshing = false
                    }
                } else if (target.articles.size <= 0) {
                    target.emptyView.visibility = View.VISIBLE
                }
                // The scroll listener is set again on every result, whether it succeeded or not;
                // the one set before is removed, so one listener asks for the next page.
                target.recyclerView.clearOnScrollListeners()
                target.recyclerView.addOnScrollListener(BlogScrollListener(target))
                // Cleared last so no further page load starts until this result is fully applied.
                target.isLoading = false
            }
            2 -> {
                val target = this.target as CommonProfileFragment
                // The fragment may be detached by the time the result arrives; without an activity
                // the result is dropped.
                if (target.activity != null) {
                    target.activity!!.runOnUiThread(
                        app.tasks.ActionTask(
                            target, success
                        )
                    )
                }
            }
            else -> {
                val target = this.target as LoyaltyLionFragment
                if (target.activity != null) {
                    target.activity!!.runOnUiThread(ActionTask(target, success, arrayOf(*params)))
                }
            }
        }
    }
}
