package app.shopify;

import com.shopify.buy3.b_2;

/** A blog's title and one of its articles by handle (image, content, author, handle, tags, title). */
public final class BlogQueryBuilder {
    public final String articleHandle;
    public final int kind;

    public BlogQueryBuilder(String articleHandle, int kind) {
        this.articleHandle = articleHandle;
        this.kind = kind;
    }

    public void writeBlogFields(b_2.v_2 blog) {
        blog.b("title");
        blog.b("articleByHandle");
        blog.a.append("(handle:");
        q9.g_2.a(blog.a, articleHandle);
        blog.a.append("){id,image{url},contentHtml,authorV2{name},handle,tags,title}");
    }
}
