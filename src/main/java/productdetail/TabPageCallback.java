package productdetail;

import com.belrito.theme1.activity.Theme1ProductDetailActivity;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Ref;
import tabs.PageTabsCallback;

/**
 * One of the product's tab pages (read by handle) is in: the last one marks the tab half as
 * loaded and, when the pages are loaded too, shows the tabs.
 */
public final class TabPageCallback {
    private final Theme1ProductDetailActivity activity;
    /**
     * Counter shared by every page callback of one load; it must start at the number of pages
     * requested.
     */
    private final Ref.ObjectRef<AtomicInteger> remaining;
    private final Ref.BooleanRef tabsLoaded;
    private final Ref.BooleanRef pagesLoaded;
    private final PageTabsCallback onComplete;

    public TabPageCallback(Theme1ProductDetailActivity activity, Ref.ObjectRef<AtomicInteger> remaining,
                           Ref.BooleanRef tabsLoaded, Ref.BooleanRef pagesLoaded, PageTabsCallback onComplete) {
        this.activity = activity;
        this.remaining = remaining;
        this.tabsLoaded = tabsLoaded;
        this.pagesLoaded = pagesLoaded;
        this.onComplete = onComplete;
    }

    /** A page request finished (loaded or not; a missing page just gives no tab). */
    public void onResult(boolean success) {
        // Every result counts, loaded or not, so a failed page cannot stall the tabs. Only the
        // call that reaches zero goes on.
        if (remaining.element.decrementAndGet() > 0) {
            return;
        }
        tabsLoaded.element = true;
        // Completes only once both halves are loaded; otherwise nothing more happens here.
        if (pagesLoaded.element) {
            onComplete.complete(true);
        }
    }
}
