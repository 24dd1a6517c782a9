package app.callback2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.fragment.CommonBlogFragment;

/** Asks the blog screen for its next page of articles once the list is scrolled to its last article. */
public final class BlogScrollListener extends RecyclerView.OnScrollListener {
    public final CommonBlogFragment fragment;

    public BlogScrollListener(CommonBlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Only downward scrolls count, and nothing is asked for while isLoading or without a next
        // page. With no articles the threshold is -1, so an empty list (last visible position -1)
        // still asks for a load.
        if (dy > 0 && fragment.hasNextPage && !fragment.isLoading
                && layout.findLastVisibleItemPosition() >= fragment.articles.size() - 1) {
            fragment.loadArticles();
        }
    }
}
