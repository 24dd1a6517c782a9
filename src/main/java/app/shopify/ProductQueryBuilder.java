/*
 * Writes the product selection used by the nodes and productRecommendations queries into one
 * StringBuilder, product.a. Every nested writer here (metafield, option, media, image and variant
 * queries) is built on that same builder. The order of calls is therefore the order of the text,
 * and each '{' appended in a block is matched by a '}' appended later in that block. Media, images
 * and variants are each given 250 as their "first" argument.
 */
package app.shopify;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.graphql.query.ExtraProductFields;
import app.support.ErrorReportCallbacks;
import app.support.SdkCallbacks;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront.MetafieldQuery;
import com.shopify.buy3.Storefront.ProductOptionQuery;
import com.shopify.buy3.Storefront.HasMetafieldsIdentifier;
import com.shopify.buy3.Storefront.ProductQuery;
import com.shopify.buy3.Storefront.ProductQueryDefinition;
import com.shopify.buy3.Storefront.ImageQuery;
import com.shopify.buy3.Storefront.MediaQuery;
import com.shopify.buy3.Storefront.ProductVariantQuery;

public class ProductQueryBuilder implements ProductQueryDefinition {
    @Override
    public void a(ProductQuery product) {
        // The '{' appended next and the '}' appended after the helper call and "amount" bracket
        // this field's selection; dropping either would shift every later field into the wrong
        // block.
        product.b("priceRange");
        product.a.append('{');
        StringBuilder priceRange = product.a;
        app.graphql.query.NameCharNameChar.append(priceRange, "minVariantPrice", '{', "currencyCode", ',');
        priceRange.append("amount").append('}');
        product.a.append('}');

        product.b("compareAtPriceRange");
        product.a.append('{');
        priceRange = product.a;
        app.graphql.query.NameCharNameChar.append(priceRange, "minVariantPrice", '{', "currencyCode", ',');
        priceRange.append("amount").append('}');
        product.a.append('}');

        product.b("descriptionHtml");
        product.b("title");
        product.b("handle");
        product.b("onlineStoreUrl");
        product.b("availableForSale");
        product.b("tags");

        // The identifiers are fetched anew on each build; an empty list still writes the
        // metafields field, with an empty [] as its identifiers argument.
        List<HasMetafieldsIdentifier> metafieldIds = AppUtils.getMetafieldIdentifiers();

        product.b("metafields");
        product.a.append("(identifiers:");
        product.a.append('[');
        // Starting with an empty separator and switching to "," after the first item puts commas
        // only between identifiers: three identifiers give three entries and two commas.
        String separator = "";
        for (HasMetafieldsIdentifier identifier : metafieldIds) {
            product.a.append(separator);
            identifier.a(product.a);
            separator = ",";
        }
        product.a.append(']');
        product.a.append(')');
        product.a.append('{');
        // The MetafieldQuery writes into product.a, so its five fields land between the '{'
        // appended above and the '}' below.
        MetafieldQuery metafield = new MetafieldQuery(product.a);
        metafield.b("namespace");
        metafield.b("key");
        metafield.b("value");
        metafield.b("type");
        metafield.b("description");
        product.a.append('}');

        product.d(SdkCallbacks.PAYLOAD, ErrorReportCallbacks.DECODER);

        product.b("options");
        Set options = new HashSet<>();
        product.a.append('{');
        ProductOptionQuery option = new ProductOptionQuery(product.a);
        option.b("name");
        option.b("values");
        product.a.append('}');

        product.b("productType");
        product.b("vendor");
        product.b("description");
        options = new HashSet<>();

        product.b("compareAtPriceRange");
        product.a.append('{');
        priceRange = product.a;
        app.graphql.query.NameCharNameChar.append(priceRange, "minVariantPrice", '{', "amount", ',');
        app.graphql.query.NameCharCharName.append(priceRange, "currencyCode", '}', ',', "maxVariantPrice");
        app.graphql.query.CharNameCharName.append(priceRange, '{', "amount", ',', "currencyCode");
        priceRange.append('}');
        product.a.append('}');

        product.b("priceRange");
        product.a.append('{');
        priceRange = product.a;
        app.graphql.query.NameCharNameChar.append(priceRange, "minVariantPrice", '{', "amount", ',');
        app.graphql.query.NameCharCharName.append(priceRange, "currencyCode", '}', ',', "maxVariantPrice");
        app.graphql.query.CharNameCharName.append(priceRange, '{', "currencyCode", ',', "amount");
        priceRange.append('}');
        product.a.append('}');

        product.b("media");
        StringBuilder argStr5 = product.a;
        Set joiner = new HashSet<>();
        Integer obj5 = 250;
        boolean variantArgsOpen = false;
        boolean argsOpen;
        // obj5 was set to 250 just above, so this branch is always taken; argsOpen becomes true,
        // and the closing ')' is added after 250.
        if (obj5 != null) {
            // joiner is a fresh set for this field, so adding "first" succeeds; the exception
            // fires only if the same name were added twice to one set.
            if (!joiner.add("first")) {
                throw new RuntimeException(common.StringJoin.join("Already specified argument ", "first"));
            }
            app.graphql.query.CharNameChar.append(argStr5, '(', "first", ':');
            product.a.append(obj5);
            argsOpen = true;
        } else {
            argsOpen = false;
        }
        if (argsOpen) {
            argStr5.append(')');
        }

        product.a.append('{');
        // The connection is written as edges and then node, each opened with '{'; the two '}'
        // appended together close them before the outer '}' closes the media block.
        StringBuilder mediaEdge = product.a;
        mediaEdge.append("edges");
        mediaEdge.append('{');
        app.graphql.query.MediaNodeSelection nodeAdapter = app.graphql.query.MediaNodeSelection.INSTANCE;
        mediaEdge.append("node");
        mediaEdge.append('{');
        nodeAdapter.f(new MediaQuery(mediaEdge));
        mediaEdge.append('}').append('}');
        product.a.append('}');

        product.e(ExtraProductFields.instance);

        product.b("images");
        argStr5 = product.a;
        // Each connection gets its own joiner, so repeating "first" for images and variants does
        // not clash with the media argument.
        joiner = new HashSet<>();
        obj5 = 250;
        if (obj5 != null) {
            if (!joiner.add("first")) {
                throw new RuntimeException(common.StringJoin.join("Already specified argument ", "first"));
            }
            app.graphql.query.CharNameChar.append(argStr5, '(', "first", ':');
            product.a.append(obj5);
            argsOpen = true;
        } else {
            argsOpen = false;
        }
        if (argsOpen) {
            argStr5.append(')');
        }

        product.a.append('{');
        StringBuilder imageEdge = product.a;
        imageEdge.append("edges");
        imageEdge.append('{');
        imageEdge.append("node");
        imageEdge.append('{');
        ImageQuery imageNode = new ImageQuery(imageEdge);
        // The image node's fields are written between the node brace above and the two '}' that
        // close node and edges below.
        imageNode.b("id");
        imageNode.d();
        imageEdge.append('}').append('}');
        product.a.append('}');

        // Variants use their own flag, variantArgsOpen, declared false at the top; that
        // declaration covers the case with no argument, so the if below needs no else.
        product.b("variants");
        argStr5 = product.a;
        joiner = new HashSet<>();
        obj5 = 250;
        if (obj5 != null) {
            if (!joiner.add("first")) {
                throw new RuntimeException(common.StringJoin.join("Already specified argument ", "first"));
            }
            app.graphql.query.CharNameChar.append(argStr5, '(', "first", ':');
            product.a.append(obj5);
            variantArgsOpen = true;
        }
        if (variantArgsOpen) {
            argStr5.append(')');
        }

        product.a.append('{');
        StringBuilder variantEdge = product.a;
        variantEdge.append("edges");
        variantEdge.append('{');
        app.graphql.query.VariantSelection variantAdapter = app.graphql.query.VariantSelection.INSTANCE;
        variantEdge.append("node");
        variantEdge.append('{');
        // VariantSelection.INSTANCE fills the variant node through a ProductVariantQuery built on
        // the same builder, between the node braces.
        variantAdapter.a(new ProductVariantQuery(variantEdge));
        variantEdge.append('}').append('}');
        product.a.append('}');
    }
}
