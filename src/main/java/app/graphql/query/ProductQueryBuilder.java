/*
 * Builds GraphQL product selections for the Storefront API and also serves as a cursor reader, an
 * ID3 frame predicate, a Volley request filter and an analytics iteration callback. The main path
 * is b, which for every kind but 8 appends price, descriptive, metafield, collection, option,
 * media, image and variant selections to the query's StringBuilder in a fixed order. Each nested
 * selection writes a field name, an optional argument list, then a brace-wrapped sub-selection on
 * the same builder, so the braces must stay balanced for the query text to be valid.
 */
package app.graphql.query;

import android.database.Cursor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import definitions.MediaFieldsDefinition;
import q9.Query;
import id3.Id3Decoder;
import queries.ProductFieldsDefinition;
import transport.Encoding;
import util.FlagSet;
import util.ListenerSet;

public final class ProductQueryBuilder implements EventStore.Function, ListenerSet.IterationFinishedEvent, Id3Decoder.FramePredicate, RequestQueue.RequestFilter, Storefront.ProductQueryDefinition, Storefront.NodeQueryDefinition, Storefront.ImageQueryDefinition {

    /**
     * Shared instances with kinds 1, 2, 3, 8 and 13; only b reads kind, and only 8 (titleOnly)
     * changes its output.
     */
    public static final ProductQueryBuilder fullProduct;

    public static final ProductQueryBuilder kind2;

    public static final ProductQueryBuilder kind3;

    public static final ProductQueryBuilder titleOnly;

    public static final ProductQueryBuilder kind13;

    public final int kind;

    static {
        fullProduct = new ProductQueryBuilder(1);
        kind2 = new ProductQueryBuilder(2);
        kind3 = new ProductQueryBuilder(3);
        titleOnly = new ProductQueryBuilder(8);
        kind13 = new ProductQueryBuilder(13);
    }

    public ProductQueryBuilder(int kind)
    {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj)
    {
        Cursor cursor = (Cursor)obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        if(!cursor.moveToNext())
            return null;
        return Long.valueOf(cursor.getLong(0));
    }

    @Override
    public boolean evaluate(int value0, int value1, int value2, int value3, int value4)
    {
        Id3Decoder.FramePredicate noFrames = Id3Decoder.NO_FRAMES_PREDICATE;
        return false;
    }

    // kind 8 only asks for the title, every other kind for the full product
    public void b(Storefront.ProductQuery query) {
        switch (kind) {
            case 8:
                query.b("title");
                return;
            default: {
                // Each nested field follows the pattern b(name), '{', sub-fields, '}'; skipping a
                // closing brace would leave every later field inside the wrong selection.
                query.b("priceRange");
                query.a.append('{');
                StringBuilder priceRangeBuilder = query.a;
                NameCharNameChar.append(priceRangeBuilder, "minVariantPrice", '{', "currencyCode", ',');
                priceRangeBuilder.append("amount").append('}');
                query.a.append('}');

                query.b("compareAtPriceRange");
                query.a.append('{');
                StringBuilder compareAtPriceRangeBuilder = query.a;
                NameCharNameChar.append(compareAtPriceRangeBuilder, "minVariantPrice", '{', "currencyCode", ',');
                compareAtPriceRangeBuilder.append("amount").append('}');
                query.a.append('}');

                query.b("descriptionHtml");
                query.b("title");
                query.b("handle");
                query.b("onlineStoreUrl");
                query.b("availableForSale");
                query.b("tags");

                // The identifiers list is iterated as an ArrayList, so AppUtils must return that
                // type or the cast fails.
                final List<Storefront.HasMetafieldsIdentifier> list = AppUtils.getMetafieldIdentifiers();
                query.b("metafields");
                query.a.append("(identifiers:");
                query.a.append('[');
                // The separator is empty before the first identifier and a comma after it. Two
                // identifiers give "(identifiers:[A,B])", and an empty list gives
                // "(identifiers:[])".
                String separator = "";
                for (Storefront.HasMetafieldsIdentifier identifier : (ArrayList<Storefront.HasMetafieldsIdentifier>) list) {
                    query.a.append(separator);
                    identifier.a(query.a);
                    separator = ",";
                }
                query.a.append(']');
                query.a.append(')');

                query.a.append('{');
                // The MetafieldQuery wraps the same builder, so its five fields are written inside
                // the braces around it.
                final Query<Storefront.MetafieldQuery> metafieldQuery = new Storefront.MetafieldQuery(query.a);
                metafieldQuery.addField("namespace");
                metafieldQuery.addField("key");
                metafieldQuery.addField("value");
                metafieldQuery.addField("type");
                metafieldQuery.addField("description");
                query.a.append('}');

                query.b("collections");
                final StringBuilder collectionsBuilder = query.a;
                // The set records argument names already written, and adding "first" twice throws.
                // Because the count is the constant 250, the branch always runs and the output is
                // collections(first:250).
                final HashSet collectionsArguments = new HashSet();
                final Integer collectionsFirst = 250;
                // Cleared once an argument is written, so the closing parenthesis is appended only
                // for an argument list that was opened.
                int collectionsNoArguments = 1;
                if (collectionsFirst != null) {
                    if (!collectionsArguments.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    CharNameChar.append(collectionsBuilder, '(', "first", ':');
                    query.a.append(collectionsFirst);
                    collectionsNoArguments = 0;
                }
                if (collectionsNoArguments == 0) {
                    collectionsBuilder.append(')');
                }
                query.a.append('{');
                final StringBuilder collectionsEdgesBuilder = query.a;
                collectionsEdgesBuilder.append("edges");
                collectionsEdgesBuilder.append('{');
                collectionsEdgesBuilder.append("node");
                collectionsEdgesBuilder.append('{');
                // Each collection node asks for its title only.
                new Storefront.CollectionQuery(collectionsEdgesBuilder).b("title");
                collectionsEdgesBuilder.append('}').append('}');
                query.a.append('}');

                query.b("options");
                query.a.append('{');
                final Query<Storefront.ProductOptionQuery> optionQuery = new Storefront.ProductOptionQuery(query.a);
                optionQuery.addField("name");
                optionQuery.addField("values");
                query.a.append('}');

                query.b("productType");
                query.b("vendor");
                query.b("description");

                // This second compareAtPriceRange selection asks for both minVariantPrice and
                // maxVariantPrice, each with amount and currencyCode.
                query.b("compareAtPriceRange");
                query.a.append('{');
                final StringBuilder compareAtPricesBuilder = query.a;
                NameCharNameChar.append(compareAtPricesBuilder, "minVariantPrice", '{', "amount", ',');
                NameCharCharName.append(compareAtPricesBuilder, "currencyCode", '}', ',', "maxVariantPrice");
                CharNameCharName.append(compareAtPricesBuilder, '{', "amount", ',', "currencyCode");
                compareAtPricesBuilder.append('}');
                query.a.append('}');

                // Same shape as the compare-at block above, covering the minimum and maximum
                // variant prices.
                query.b("priceRange");
                query.a.append('{');
                final StringBuilder pricesBuilder = query.a;
                NameCharNameChar.append(pricesBuilder, "minVariantPrice", '{', "amount", ',');
                NameCharCharName.append(pricesBuilder, "currencyCode", '}', ',', "maxVariantPrice");
                CharNameCharName.append(pricesBuilder, '{', "currencyCode", ',', "amount");
                pricesBuilder.append('}');
                query.a.append('}');

                query.b("media");
                final StringBuilder mediaBuilder = query.a;
                final HashSet mediaArguments = new HashSet();
                final Integer mediaFirst = 250;
                int mediaNoArguments = 1;
                if (mediaFirst != null) {
                    if (!mediaArguments.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    CharNameChar.append(mediaBuilder, '(', "first", ':');
                    query.a.append(mediaFirst);
                    mediaNoArguments = 0;
                }
                if (mediaNoArguments == 0) {
                    mediaBuilder.append(')');
                }
                query.a.append('{');
                final StringBuilder mediaEdgesBuilder = query.a;
                mediaEdgesBuilder.append("edges");
                mediaEdgesBuilder.append('{');
                // Media node fields come from the shared MediaFieldsDefinition.MEDIA_FIELDS,
                // written inside node braces under edges.
                final MediaFieldsDefinition mediaFields = MediaFieldsDefinition.MEDIA_FIELDS;
                mediaEdgesBuilder.append("node");
                mediaEdgesBuilder.append('{');
                mediaFields.define(new Storefront.MediaQuery(mediaEdgesBuilder));
                mediaEdgesBuilder.append('}').append('}');
                query.a.append('}');

                // Writes the featured image fields through sizedImage's image selection, which adds an
                // id and a url with a transform.
                query.e(CustomerQueryBuilder.sizedImage);

                // The images selection uses the same first:250 argument pattern, and each node
                // asks for id plus whatever d() adds.
                query.b("images");
                final StringBuilder imagesBuilder = query.a;
                final HashSet imagesArguments = new HashSet();
                final Integer imagesFirst = 250;
                int imagesNoArguments = 1;
                if (imagesFirst != null) {
                    if (!imagesArguments.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    CharNameChar.append(imagesBuilder, '(', "first", ':');
                    query.a.append(imagesFirst);
                    imagesNoArguments = 0;
                }
                if (imagesNoArguments == 0) {
                    imagesBuilder.append(')');
                }
                query.a.append('{');
                final StringBuilder imagesEdgesBuilder = query.a;
                imagesEdgesBuilder.append("edges");
                imagesEdgesBuilder.append('{');
                imagesEdgesBuilder.append("node");
                imagesEdgesBuilder.append('{');
                final Storefront.ImageQuery imageQuery = new Storefront.ImageQuery(imagesEdgesBuilder);
                imageQuery.b("id");
                imageQuery.d();
                imagesEdgesBuilder.append('}').append('}');
                query.a.append('}');

                // The variants selection follows the same first:250 pattern as collections, media
                // and images.
                query.b("variants");
                final StringBuilder variantsBuilder = query.a;
                final HashSet variantsArguments = new HashSet();
                final Integer variantsFirst = 250;
                int variantsNoArguments = 1;
                if (variantsFirst != null) {
                    if (!variantsArguments.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    CharNameChar.append(variantsBuilder, '(', "first", ':');
                    query.a.append(variantsFirst);
                    variantsNoArguments = 0;
                }
                if (variantsNoArguments == 0) {
                    variantsBuilder.append(')');
                }
                query.a.append('{');
                final StringBuilder variantsEdgesBuilder = query.a;
                variantsEdgesBuilder.append("edges");
                variantsEdgesBuilder.append('{');
                final VariantSelection variantFields = VariantSelection.INSTANCE;
                variantsEdgesBuilder.append("node");
                variantsEdgesBuilder.append('{');
                // Variant fields come from the shared definition held in VariantSelection.INSTANCE.
                variantFields.a(new Storefront.ProductVariantQuery(variantsEdgesBuilder));
                variantsEdgesBuilder.append('}').append('}');
                query.a.append('}');
                return;
            }
        }
    }

    @Override
    public void f(Storefront.NodeQuery query)
    {
        query.f(new ProductFieldsDefinition());
    }

    @Override
    public void h(Storefront.ImageQuery imageQuery)
    {
        imageQuery.b("id");
        imageQuery.d();
    }

    @Override
    public void invoke(Object obj, FlagSet flags)
    {
        AnalyticsListener analyticslistener = (AnalyticsListener)obj;
    }

    @Override
    public boolean apply(Request request)
    {
        int requestTag = SearchRecentAndPopularFragments.requestTag;
        return true;
    }
}
