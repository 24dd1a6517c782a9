package app.shopify;

import com.shopify.buy3.Storefront;

/**
 * A Storefront query on two string arguments; the kind picks the query. Kind 0 (the only one the
 * app sends) reads a blog by handle with one of its articles by handle:
 * {@code blogByHandle(handle:first){id,title,articleByHandle(handle:second){...}}}, the answer
 * ArticleHandler type 0 maps. Kind 1 reads a page of a blog's articles (blog handle, the cursor to
 * go on from or null): {@code blogByHandle(handle:first){id,title,articles(first:..,after:second){..}}}.
 */
public final class PairQueryDefinition implements Storefront.QueryRootQueryDefinition {
    public final String first;
    public final String second;
    public final int kind;

    public PairQueryDefinition(String first, String second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void j(Storefront.QueryRootQuery query) {
        // An unknown kind fails before anything is written to the query.
        if (kind != 0 && kind != 1) {
            throw new IllegalArgumentException("No query of kind " + kind);
        }
        query.b("blogByHandle");
        query.a.append("(handle:");
        q9.Query.a(query.a, first);
        query.a.append("){");
        if (kind == 1) {
            query.a.append("id,title,articles(first:").append(com.belrito.base.util.AppUtils.getPageSize());
            // A null cursor asks for the first page; otherwise the page after that cursor.
            if (second != null) {
                query.a.append(",after:");
                q9.Query.a(query.a, second);
            }
            query.a.append("){edges{cursor,node{id,image{url},contentHtml,authorV2{name},handle,tags,title}},pageInfo{hasNextPage,endCursor}}}");
            // Kind 1 closes all its braces in the string above, so it must not reach the shared
            // closing brace below.
            return;
        }
        // For kind 0, second is the article handle, not a cursor.
        new BlogQueryBuilder(second, kind).writeBlogFields(new Storefront.BlogQuery(query.a));
        // This closes the brace opened after blogByHandle's arguments.
        query.a.append('}');
    }
}
