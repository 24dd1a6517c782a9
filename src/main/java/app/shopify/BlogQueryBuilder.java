package app.shopify;

import com.shopify.buy3.Storefront;

/** A blog's title and one of its articles by handle (image, content, author, handle, tags, title). */
public final class BlogQueryBuilder {
    public final String articleHandle;
    public final int kind;

    public BlogQueryBuilder(String articleHandle, int kind) {
        this.articleHandle = articleHandle;
        this.kind = kind;
    }

    public void writeBlogFields(Storefront.BlogQuery blog) {
        blog.b("title");
        blog.b("articleByHandle");
        blog.a.append("(handle:");
        q9.Query.a(blog.a, articleHandle);
        // This closes the handle argument. The article fields match the ones PairQueryDefinition's
        // kind 1 asks of each node.
        blog.a.append("){id,image{url},contentHtml,authorV2{name},handle,tags,title}");
    }
}
