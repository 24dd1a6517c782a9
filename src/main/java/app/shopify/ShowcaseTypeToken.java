/*
 * Gson type token for ArrayList<ShowcaseItemDto>, keeping the element type that a raw class
 * literal would lose.
 */
package app.shopify;

import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

public class ShowcaseTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ShowcaseItemDto>> {
    public ShowcaseTypeToken(ProductHelper owner) {
    }
}
