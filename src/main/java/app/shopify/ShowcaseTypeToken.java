package app.shopify;

import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

/**
 * Gives Gson the generic element type of the showcase list; the owner argument is not used.
 */
public class ShowcaseTypeToken extends w6.a_2<ArrayList<ShowcaseItemDto>> {
    public ShowcaseTypeToken(AppStartupManager owner) {
    }
}
