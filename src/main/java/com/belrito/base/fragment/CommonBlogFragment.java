/*
 * Shows one blog's articles as a scrolling list of titles and loads them through ShopRequests. The
 * blog handle comes from the arguments when the view is built. loadArticles sends the handle and
 * the current cursor to ShopRequests.fetchBlogArticles, with a FragmentResultCallback bound to
 * this fragment. The adapter reads the public articles list directly, so changes to that list must
 * be made in place and followed by a notify on blogAdapter.
 */
package com.belrito.base.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.PageHostActivity;
import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.handlers.FragmentResultCallback;
import app.model.Article;
import app.res.R;
import app.shopify.ShopRequests;

/**
 * A blog's articles (argument "handle", or "url": .../blogs/<handle>), a page at a time as the list
 * is scrolled (FragmentResultCallback shows each page); a tap opens the article.
 */
public class CommonBlogFragment extends Fragment {

    /**
     * Null when the arguments give neither a non-empty "handle" nor a "url".
     */
    public String handle;
    /**
     * Starts null; loadArticles passes whatever value it holds when the request is made.
     */
    public String cursor;
    public boolean hasNextPage;
    public boolean isRefreshing = true;
    /**
     * Set by loadArticles; nothing in this class sets it back to false.
     */
    public boolean isLoading;
    public View emptyView;
    public RecyclerView recyclerView;
    /**
     * Final because the adapter keeps reading this same list instance.
     */
    public final List<Article> articles = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> blogAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() can be null, so an empty Bundle stands in and every lookup below returns
        // null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        handle = args.getString("handle");
        // A "url" such as ".../blogs/news" yields the handle "news", its last path segment.
        if (TextUtils.isEmpty(handle) && args.getString("url") != null) {
            handle = Uri.parse(args.getString("url")).getLastPathSegment();
        }
        FrameLayout root = new FrameLayout(requireContext());
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter is attached before loading starts.
        blogAdapter = new ArticleAdapter();
        recyclerView.setAdapter(blogAdapter);
        root.addView(recyclerView);
        TextView empty = new TextView(requireContext());
        empty.setText(R.string.no_articles);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        // Starts hidden and sits centred over the list.
        emptyView = empty;
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs on every view creation, with the cursor the fields hold at that moment.
        loadArticles();
        return root;
    }

    /** The next page of articles, after the cursor. */
    public void loadArticles() {
        isLoading = true;
        ShopRequests.fetchBlogArticles(handle, cursor, new FragmentResultCallback(this));
    }

    private final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int padding = AppUtils.dpToPx(parent.getContext(), 16);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(16);
            row.setTextColor(Color.DKGRAY);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The empty body is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Article article = articles.get(position);
            ((TextView) holder.itemView).setText(article.title);
            // Each bind sets a new listener, so a recycled row opens the article now at its
            // position.
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(requireContext(), PageHostActivity.class)
                    .putExtra("page", "page").putExtra("blogHandle", handle).putExtra("articleHandle", article.handle)));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }
}
