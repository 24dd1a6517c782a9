/*
 * Writes a root products query for one page of search results. It uses the configured page size,
 * the sort key and direction from SearchParams, and an optional after cursor. Each argument is
 * written only when its value is non-null. The selection asks for page info, then edges with their
 * cursor and node product fields.
 */
package app.shopify;

import app.graphql.QueryArguments;
import q9.Query;
import app.model.SearchParams;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.QueryRootQueryDefinition;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.ProductSortKeys;

public final class ProductsQuery implements QueryRootQueryDefinition {
   public final SearchParams filter;
   public final String cursor;

   @Override
   public void j(QueryRootQuery query) {
      // filter must be non-null, and its sortKey must be a ProductSortKeys, or the cast below
      // throws.
      SearchParams filter = this.filter;
      String cursor = this.cursor;
      query.b("products");
      final QueryArguments args = query.new ProductsArguments(query.a);
      Integer pageSize = AppUtils.getPageSize();
      if(pageSize != null) {
         args.addArgument("first");
         query.a.append(pageSize);
      }

      ProductSortKeys sortKey = (ProductSortKeys) filter.sortKey;
      if(sortKey != null) {
         args.addArgument("sortKey");
         query.a.append(sortKey.toString());
      }

      Boolean reverse = filter.reverse;
      if(reverse != null) {
         args.addArgument("reverse");
         query.a.append(reverse);
      }

      if(cursor != null) {
         args.addArgument("after");
         Query.appendQuotedString(query.a, cursor);
      }

      // The closing parenthesis is written only if at least one argument went in.
      if(!args.empty) {
         args.builder.append(')');
      }

      query.a.append('{');
      StringBuilder sb = query.a;
      app.graphql.query.NameCharNameChar.append(sb, "pageInfo", '{', "hasPreviousPage", ',');
      app.graphql.query.NameCharCharName.append(sb, "hasNextPage", '}', ',', "edges");
      sb.append('{');
      sb.append("cursor");
      ProductQueryBuilder productQuery = new ProductQueryBuilder();
      sb.append(',');
      sb.append("node");
      sb.append('{');
      productQuery.a(new ProductQuery(sb));
      // This closes node and edges, and the next line closes the products selection opened above.
      sb.append('}').append('}');
      query.a.append('}');
   }

   public ProductsQuery(SearchParams filter, String cursor, int nags) {
      this.filter = filter;
      this.cursor = cursor;
   }
}
