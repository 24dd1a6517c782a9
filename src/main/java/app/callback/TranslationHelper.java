/*
 * Translates app content by flattening it into ParsedValue entries, sending their source texts to
 * a translation service and writing the results back. Each entry records a section, a key type and
 * index, childIndex and subIndex positions into its source. Build methods create the entries,
 * parse methods pair the service's answers with them by list position, and apply methods use the
 * positions to set names and titles on the original objects. The translate methods check the
 * LangShop flag first, and only categories are translated on that path; then comes custom
 * translation through Weglot, and otherwise the callback gets false at once. All requests share
 * one lazily created Volley queue.
 */
package app.callback;

import android.text.TextUtils;
import android.util.Base64;

import app.model.AppSession;
import app.model.Blog;
import app.model.CartProductItem;
import app.model.Category;
import app.model.FastActionSet;
import app.model.MenuItem;
import app.model.Product;
import app.model.ShowcaseItem;
import app.model.VariantModel;
import app.shopify.DeliveryOptionsListener;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;
import app.translation.TextItem;
import app.translation.WordsRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.belrito.base.model.translate.WeglotRequest;

import io.realm.Realm;
import io.swagger.client.model.CategoryDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslationHelper {

    /**
     * Shared by every request this class sends and created from the application context on first
     * use by getRequestQueue. Read it through that method, since the field is null until then.
     */
    public static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = BelritoApplication.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        return requestQueue;
    }

    // Check if the translation feature is enabled
    public static boolean isTranslationEnabled() {
        // Opens the default Realm instance on each call and reads the enabled flag from the stored
        // translation config.
        return RealmQueries.getTranslationConfig(Realm.getDefaultInstance()).isTranslationEnabled();
    }

    // Convert collection names to ParsedValue objects
    public static ArrayList<ParsedValue> buildCollectionItems(List<Category> categories) {
        ArrayList<ParsedValue> items = new ArrayList<>();
        // index is the category's position in the input list, not in the result, so skipped names
        // leave gaps. For example, names "Shoes", "" and "Hats" give entries with indexes 0 and 2,
        // and applyCollectionTranslations uses those indexes to find the categories again.
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            ArrayList<ParsedValue> collectionItems = new ArrayList<>();
            if (!TextUtils.isEmpty(category.getName())) {
                // Add collection name to list
                ParsedValue collectionNameItem = new ParsedValue();
                collectionNameItem.index = i;
                collectionNameItem.keyType = "keyName";
                collectionNameItem.section = "collection";
                collectionNameItem.source = category.getName();
                collectionItems.add(collectionNameItem);
            }
            items.addAll(collectionItems);
        }
        return items;
    }

    // Convert the names of both fast actions to ParsedValue objects (index 0 = first, 1 = second)
    public static ArrayList<ParsedValue> buildFastActionItems(FastActionSet fastActionSet) {
        ArrayList<ParsedValue> items = new ArrayList<>();
        // A null set, a null action or an empty name adds nothing. index 0 or 1 records which
        // action an entry belongs to, so naming only the second action yields one entry with index
        // 1.
        if (fastActionSet != null && fastActionSet.getFirstAction() != null && !TextUtils.isEmpty(fastActionSet.getFirstAction().getName())) {
            ParsedValue firstActionItem = new ParsedValue();
            firstActionItem.index = 0;
            firstActionItem.keyType = "keyName";
            firstActionItem.section = "fastAction";
            firstActionItem.source = fastActionSet.getFirstAction().getName();
            items.add(firstActionItem);
        }
        if (fastActionSet != null && fastActionSet.getSecondAction() != null && !TextUtils.isEmpty(fastActionSet.getSecondAction().getName())) {
            ParsedValue secondActionItem = new ParsedValue();
            secondActionItem.index = 1;
            secondActionItem.keyType = "keyName";
            secondActionItem.section = "fastAction";
            secondActionItem.source = fastActionSet.getSecondAction().getName();
            items.add(secondActionItem);
        }
        return items;
    }

    // Construct the API URL for the Weglot translation service
    public static String getTranslateUrl() {
        return common.StringJoin.join("https://api.weglot.com/translate?api_key=", AppSession.getTranslationApiKey());
    }

    // Parse menu items and convert them to ParsedValue objects
    public static ArrayList<ParsedValue> buildMenuItems(List<MenuItem> menuItems) {
        ArrayList<ParsedValue> items = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            ArrayList<ParsedValue> menuItemList = new ArrayList<>();
            if (!TextUtils.isEmpty(menuItem.getName())) {
                // Add menu item name to list
                ParsedValue menuNameItem = new ParsedValue();
                menuNameItem.index = i;
                menuNameItem.keyType = "keyName";
                menuNameItem.section = "menu";
                menuNameItem.source = menuItem.getName();
                menuItemList.add(menuNameItem);
            }
            // Only the parent name is checked for emptiness, so every child adds a "children"
            // entry with the parent's index and the child's position. For example, a parent "Shop"
            // at index 0 with children "Men" and "Women" gives keyName(0), children(0,0) and
            // children(0,1).
            if (menuItem.getChildren() != null && menuItem.getChildren().size() > 0) {
                for (int j = 0; j < menuItem.getChildren().size(); j++) {
                    // Add child menu item name to list
                    ParsedValue childMenuItem = new ParsedValue();
                    childMenuItem.index = i;
                    childMenuItem.keyType = "children";
                    childMenuItem.section = "menu";
                    childMenuItem.source = menuItem.getChildren().get(j).getName();
                    childMenuItem.childIndex = j;
                    menuItemList.add(childMenuItem);
                }
            }
            items.addAll(menuItemList);
        }
        return items;
    }

    // Convert showcase names and the titles of their items to ParsedValue objects
    public static ArrayList<ParsedValue> buildShowcaseItems(List<ShowcaseItem> showcases) {
        ArrayList<ParsedValue> items = new ArrayList<>();
        for (int i = 0; i < showcases.size(); i++) {
            ShowcaseItem showcaseItem = showcases.get(i);
            ArrayList<ParsedValue> showcaseItemList = new ArrayList<>();
            if (!TextUtils.isEmpty(showcaseItem.getName())) {
                // Add showcase item name to list
                ParsedValue showcaseNameItem = new ParsedValue();
                showcaseNameItem.index = i;
                showcaseNameItem.keyType = "keyName";
                showcaseNameItem.section = "showcase";
                showcaseNameItem.source = showcaseItem.getName();
                showcaseItemList.add(showcaseNameItem);
            }
            if (showcaseItem.getItems() != null && showcaseItem.getItems().size() > 0) {
                for (int j = 0; j < showcaseItem.getItems().size(); j++) {
                    // Children with an empty title are skipped, but childIndex keeps each child's
                    // real position. Titles "" and "Sale" therefore give a single entry with
                    // childIndex 1.
                    if (!TextUtils.isEmpty(showcaseItem.getItems().get(j).getTitle())) {
                        // Add child showcase item name to list
                        ParsedValue fastActionItem = new ParsedValue();
                        fastActionItem.index = i;
                        fastActionItem.keyType = "children";
                        fastActionItem.section = "showcase";
                        fastActionItem.childIndex = j;
                        fastActionItem.source = showcaseItem.getItems().get(j).getTitle();
                        showcaseItemList.add(fastActionItem);
                    }
                }
            }
            items.addAll(showcaseItemList);
        }
        return items;
    }

    // Copy the translated words of a Weglot response into the parsed values.
    public static ArrayList<ParsedValue> parseWordsResponse(JSONObject response, ArrayList<ParsedValue> parsedValues) {
        try {
            // Words are paired by position: the i-th entry of to_words becomes the translation of
            // the i-th value, so the list must still be in the order it was sent. With three
            // values and two words, the third value keeps its old translation. If there are more
            // words than values, or a word is not a string, an exception is thrown and the catch
            // fills every value still lacking a translation with its source text.
            if (response.has("to_words")) {
                JSONArray to_words = response.getJSONArray("to_words");
                for (int i = 0; i < to_words.length(); i++) {
                    parsedValues.get(i).translation = (String) to_words.get(i);
                }
                return parsedValues;
            } else {
                // We didn't get a correct response so copy default string in it
                for (ParsedValue parsedValue : parsedValues) {
                    // Only empty translations are filled, so values that were already translated
                    // keep their text.
                    if (TextUtils.isEmpty(parsedValue.translation)) {
                        parsedValue.translation = parsedValue.source;
                    }
                }
                return parsedValues;
            }
        } catch (Exception ignored) {
            // We didn't get a correct response so copy default string in it
            for (ParsedValue parsedValue : parsedValues) {
                if (TextUtils.isEmpty(parsedValue.translation)) {
                    parsedValue.translation = parsedValue.source;
                }
            }
            return parsedValues;
        }
    }

    // Copy the translations of a LangShop response into the parsed values.
    public static ArrayList<ParsedValue> parseTranslations(JSONObject response, ArrayList<ParsedValue> parsedValues) {
        try {
            if (response.has("data")) {
                // Expects data.translations to be an array of objects with a value field, matched
                // to the values by position. If data has no translations array or an item has no
                // value, an exception is thrown and the values fall back to their source text.
                JSONArray translations = response.getJSONObject("data").getJSONArray("translations");
                for (int i = 0; i < translations.length(); i++) {
                    JSONObject translatedItem = (JSONObject) translations.get(i);
                    parsedValues.get(i).translation = translatedItem.getString("value");
                }
                return parsedValues;
            } else {
                // We didn't get a correct response so copy default string in it
                for (ParsedValue parsedValue : parsedValues) {
                    if (TextUtils.isEmpty(parsedValue.translation)) {
                        parsedValue.translation = parsedValue.source;
                    }
                }
                return parsedValues;
            }
        } catch (Exception ignored) {
            // We didn't get a correct response so copy default string in it
            for (ParsedValue parsedValue : parsedValues) {
                if (TextUtils.isEmpty(parsedValue.translation)) {
                    parsedValue.translation = parsedValue.source;
                }
            }
            return parsedValues;
        }
    }

    // Construct the API URL for the Weglot translation settings
    public static String getSettingsUrl() {
        String apiKey = AppSession.getTranslationApiKey();
        // With no key the URL is the empty string. replace drops every "wg_" in the key, so the
        // key "wg_abc123" gives a URL ending in "abc123.json".
        if (!TextUtils.isEmpty(apiKey)) {
            return android.support.v4.media.e_2.a("https://cdn.weglot.com/projects-settings/")
                    .append(apiKey.replace("wg_", "")).append(".json").toString();
        } else {
            return "";
        }
    }

    // Apply menu translations to the menu items
    public static List<MenuItem> applyMenuTranslations(List<MenuItem> menuItems, ArrayList<ParsedValue> localList) {
        // Each entry's index and childIndex must point into the same menu list, in the same shape,
        // that buildMenuItems read. If the list has changed since then, names land on the wrong
        // items or get throws IndexOutOfBoundsException. Entries from other sections are skipped,
        // so one combined list can go through several apply methods.
        for (ParsedValue item : localList) {
            if (item.section.equals("menu")) {
                if (item.keyType.equals("keyName")) {
                    menuItems.get(item.index).setName(item.translation);
                } else if (item.keyType.equals("categoryRelation")) {
                    menuItems.get(item.index).getCategoryRelations().get(item.childIndex).setName(item.translation);
                } else if (item.keyType.equals("children")) {
                    menuItems.get(item.index).getChildren().get(item.childIndex).setName(item.translation);
                }
            }
        }
        return menuItems;
    }

    // Apply fast action translations to the fast action set
    public static FastActionSet applyFastActionTranslations(FastActionSet fastActionSet, ArrayList<ParsedValue> localList) {
        for (ParsedValue item : localList) {
            if (item.section.equals("fastAction")) {
                if (item.keyType.equals("keyName")) {
                    // Any index other than 0 goes to the second action. buildFastActionItems only
                    // creates indexes 0 and 1, and only for non-null actions, so the same set must
                    // be passed here.
                    if (item.index == 0) {
                        fastActionSet.getFirstAction().setName(item.translation);
                    } else {
                        fastActionSet.getSecondAction().setName(item.translation);
                    }
                }
            }
        }
        return fastActionSet;
    }

    // Apply collection translations to the category list
    public static List<Category> applyCollectionTranslations(List<Category> categoryList, ArrayList<ParsedValue> localList) {
        for (ParsedValue item : localList) {
            if (item.section.equals("collection")) {
                // Collections only have keyName entries. Their index is the position in the list
                // given to buildCollectionItems, so apply them to that same list.
                if (item.keyType.equals("keyName")) {
                    categoryList.get(item.index).setName(item.translation);
                }
            }
        }
        return categoryList;
    }

    // Apply showcase translations to the showcase item list
    public static List<ShowcaseItem> applyShowcaseTranslations(List<ShowcaseItem> showcaseItemList, ArrayList<ParsedValue> localList) {
        for (ParsedValue item : localList) {
            if (item.section.equals("showcase")) {
                // keyName sets the showcase name, and children sets the title of the item at
                // childIndex inside that showcase.
                if (item.keyType.equals("keyName")) {
                    showcaseItemList.get(item.index).setName(item.translation);
                } else if (item.keyType.equals("children")) {
                    showcaseItemList.get(item.index).getItems().get(item.childIndex).setTitle(item.translation);
                }
            }
        }
        return showcaseItemList;
    }

    // Build translation items for a product's title, variant types, description and variant options
    public static ArrayList<ParsedValue> buildProductItems(Product product, int index) {
        ArrayList<ParsedValue> items = new ArrayList<>();
        // Entries follow a fixed order: title, each variant type name, description, then each
        // variant's option values, and all carry the caller's index. For example, a product passed
        // as index 2 with a title, one variant type, a description and two variants of one option
        // each gives keyName, keyVariantType(child 0), keyDesc, keyVariantInfo(child 0, sub 0) and
        // keyVariantInfo(child 1, sub 0).
        if (!TextUtils.isEmpty(product.getTitle())) {
            ParsedValue titleItem = new ParsedValue();
            titleItem.index = index;
            titleItem.keyType = "keyName";
            titleItem.section = "product";
            titleItem.source = product.getTitle();
            items.add(titleItem);
        }
        if (product.getVariantTypes() != null && product.getVariantTypes().size() > 0) {
            // Unlike the title and description, variant type names are added without an emptiness
            // check.
            for (int i = 0; i < product.getVariantTypes().size(); i++) {
                ParsedValue variantTypeItem = new ParsedValue();
                variantTypeItem.index = index;
                variantTypeItem.keyType = "keyVariantType";
                variantTypeItem.childIndex = i;
                variantTypeItem.section = "product";
                variantTypeItem.source = product.getVariantTypes().get(i).getName();
                items.add(variantTypeItem);
            }
        }
        if (!TextUtils.isEmpty(product.getDescription())) {
            ParsedValue descriptionItem = new ParsedValue();
            descriptionItem.index = index;
            descriptionItem.keyType = "keyDesc";
            descriptionItem.section = "product";
            descriptionItem.source = product.getDescription();
            items.add(descriptionItem);
        }
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            // Add the option values of each variant
            for (int i = 0; i < product.getVariants().size(); i++) {
                CartProductItem productItem = product.getVariants().get(i);
                ArrayList<ParsedValue> tempList = new ArrayList<>();
                if (productItem.getOptions() != null && productItem.getOptions().size() > 0) {
                    // For option values, childIndex is the variant's position and subIndex is the
                    // option's position within that variant.
                    for (int j = 0; j < productItem.getOptions().size(); j++) {
                        ParsedValue variantInfoItem = new ParsedValue();
                        variantInfoItem.index = index;
                        variantInfoItem.keyType = "keyVariantInfo";
                        variantInfoItem.childIndex = i;
                        variantInfoItem.subIndex = j;
                        variantInfoItem.section = "product";
                        variantInfoItem.source = productItem.getOptions().get(j).getValue();
                        tempList.add(variantInfoItem);
                    }
                }
                items.addAll(tempList);
            }
        }
        return items;
    }

    // Send the items to the Weglot translate endpoint
    public static void requestTranslation(String url, ArrayList<ParsedValue> items, CompletionCallback callback) {
        WeglotRequest requestModel = new WeglotRequest();
        // Source and target languages come from the stored translation config, and the package
        // name identifies the app. Each value becomes a TextItem of type 1 holding its source
        // text, in list order, which is the order parseWordsResponse relies on when it pairs the
        // words back.
        requestModel.setLanguageFrom(RealmQueries.getTranslationConfig(Realm.getDefaultInstance()).getSourceLanguage());
        requestModel.setLanguageTo(RealmQueries.getTranslationConfig(Realm.getDefaultInstance()).getTargetLanguage());
        requestModel.setPackageName(BelritoApplication.instance.getPackageName());

        ArrayList<TextItem> wordItems = new ArrayList<>();
        for (ParsedValue parsed : items) {
            TextItem word = new TextItem();
            word.type = 1;
            word.text = parsed.source;
            wordItems.add(word);
        }

        // For a no items case, return it directly
        if (wordItems.isEmpty()) {
            // An input whose entries were all skipped for empty text therefore reports failure
            // rather than an empty success.
            callback.onResult(false);
            return;
        }

        requestModel.setWords(wordItems);

        // Serialize the request model to a JSON object
        JSONObject requestObject = null;
        // Gson serializes the model by its field names, and the text is parsed again because
        // JsonObjectRequest takes a JSONObject body. If that parse fails, no request is sent.
        Gson gson = new Gson();
        String json = gson.toJson(requestModel);
        try {
            requestObject = new JSONObject(json);
        } catch (Exception ignored) {
        }

        if (requestObject != null) {
            // The response listener is built with mode 1, and the error listener logs the URL as
            // the endpoint.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestObject, new DeliveryOptionsListener(callback, 1), new TranslationErrorListener(requestObject, url, callback, 0)) {
                @Override
                public Map<String, String> getHeaders() {
                    return OneEntryMap.of("Content-type", "application/x-www-form-urlencoded");
                }
            };
            // Volley's DefaultRetryPolicy allows a 30 s initial timeout and up to 3 retries. Each
            // retry adds the current timeout times the multiplier 1.0, so the attempts wait 30,
            // 60, 120 and 240 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            getRequestQueue().add(jsonObjectRequest);
        }
    }

    // Send the items to the LangShop translate endpoint
    public static void submitTranslation(String url, ArrayList<ParsedValue> items, CompletionCallback callback) {
        WordsRequest wordsRequest = new WordsRequest();
        // Same flow as requestTranslation, but in the LangShop request shape: HTML is off, and
        // each item uses its source text as both key and text, so two values with equal text
        // produce duplicate keys.
        wordsRequest.setSourceLanguage(RealmQueries.getTranslationConfig(Realm.getDefaultInstance()).getSourceLanguage());
        wordsRequest.setTargetLanguage(RealmQueries.getTranslationConfig(Realm.getDefaultInstance()).getTargetLanguage());
        wordsRequest.setHtml(false);

        ArrayList<WordsRequest.WordItem> wordItems = new ArrayList<>();
        for (ParsedValue parsed : items) {
            WordsRequest.WordItem word = new WordsRequest.WordItem();
            word.setKey(parsed.source);
            word.setText(parsed.source);
            wordItems.add(word);
        }

        // For a no items case, return it directly
        if (wordItems.isEmpty()) {
            // An empty list reports false without any network call, which is what happens when
            // translateCategories finds no matching category.
            callback.onResult(false);
            return;
        }

        wordsRequest.setItems(wordItems);

        // Serialize the request model to a JSON object
        JSONObject requestObject = null;
        Gson gson = new Gson();
        String json = gson.toJson(wordsRequest);
        try {
            requestObject = new JSONObject(json);
        } catch (Exception ignored) {
        }

        if (requestObject != null) {
            // Responses go to CustomerTokenMutationListener with the caller's callback, and
            // failures go to TranslationErrorListener with type 1, which logs them under LangShop.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestObject,
                    new app.shopify.CustomerTokenMutationListener(callback),
                    new TranslationErrorListener(requestObject, url, callback, 1)) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = TwoEntryMap.of("Content-type", "application/json", "accept", "application/json");
                    // The Basic credentials are the store id from the stored store config, a colon
                    // and the token, read again for every request.
                    String auth = RealmQueries.getStoreConfig(Realm.getDefaultInstance()).getStoreId() + ":" + "YOUR_LANGSHOP_API_TOKEN";
                    String secret = "YOUR_LANGSHOP_API_TOKEN";
                    // NO_WRAP keeps the Base64 text on one line. The default flags add line
                    // breaks, which would corrupt the header value.
                    String basicAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    byte[] decodedKey = null;
                    try {
                        decodedKey = secret.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (decodedKey != null) {
                        headers.put("Authorization", "Basic " + basicAuth);
                    }
                    return headers;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
            getRequestQueue().add(jsonObjectRequest);
        }
    }

    public static void translateBlogs(List<Blog> filteredItems, CompletionCallback originalCallback) {
        if (AppSession.isLangShopEnabled()) {
            // The LangShop flag is checked first, so when it is set blogs are not translated even
            // if custom translation is also on, and the callback gets false with an empty array.
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        } else if (AppSession.isCustomTranslationEnabled()) {
            ArrayList<ParsedValue> allValues = new ArrayList<>();
            // Each blog adds a keyName entry and a keyDesc entry, each only when its text is
            // non-empty, both carrying the blog's position in filteredItems. All blogs go out in
            // one request.
            for (int index = 0; index < filteredItems.size(); ++index) {
                ArrayList<ParsedValue> itemValues = new ArrayList<>();
                Blog blog = filteredItems.get(index);
                if (!TextUtils.isEmpty(blog.getName())) {
                    ParsedValue nv = new ParsedValue();
                    nv.index = index;
                    nv.keyType = "keyName";
                    nv.section = "blog";
                    nv.source = blog.getName();
                    itemValues.add(nv);
                }

                if (!TextUtils.isEmpty(blog.getDescription())) {
                    ParsedValue dv = new ParsedValue();
                    dv.index = index;
                    dv.keyType = "keyDesc";
                    dv.section = "blog";
                    dv.source = blog.getDescription();
                    itemValues.add(dv);
                }

                allValues.addAll(itemValues);
            }

            TranslationHelper.requestTranslation(
                    TranslationHelper.getTranslateUrl(),
                    allValues,
                    new BlogTranslationCallback(allValues, filteredItems, originalCallback));
        } else {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        }
    }

    public static void translateCategories(List<Category> categories, CompletionCallback originalCallback) {
        if (AppSession.isLangShopEnabled()) {
            long startTime = System.currentTimeMillis();
            // Uses the category records cached on the application instance; if there are none,
            // nothing is requested and the callback gets false.
            List<CategoryDto> categoryDtos = BelritoApplication.instance.categories;
            if (categoryDtos != null && categoryDtos.size() > 0) {
                ArrayList<Category> filteredList = new ArrayList<>();
                for (Category original : categories) {
                    for (CategoryDto cdto : BelritoApplication.instance.categories) {
                        // A category is kept only if a cached record with non-empty translations
                        // has the same id after AppUtils.extractId is applied to both external
                        // ids. The break stops at the first match, so each category is added at
                        // most once and the input order is kept.
                        if (cdto.getTranslations() != null
                                && !TextUtils.isEmpty(cdto.getTranslations().toString())
                                && AppUtils.extractId(cdto.getExternalId()).equals(AppUtils.extractId(original.getExternalId()))) {
                            filteredList.add(original);
                            break;
                        }
                    }
                }

                // Entry indexes refer to filteredList, not to categories, and ProductInfoCallback
                // receives both lists. If nothing matched, the list is empty and submitTranslation
                // reports false.
                ArrayList<ParsedValue> values = TranslationHelper.buildCollectionItems(filteredList);
                TranslationHelper.submitTranslation(
                        "https://api.langshop.app/translate",
                        values,
                        new ProductInfoCallback(values, filteredList, categories, originalCallback));
            } else {
                Object[] res = new Object[0];
                originalCallback.onResult(false, res);
            }

        } else if (AppSession.isCustomTranslationEnabled()) {
            // This path sends every category, so entry indexes match positions in categories
            // directly.
            ArrayList<ParsedValue> values = TranslationHelper.buildCollectionItems(categories);
            TranslationHelper.requestTranslation(
                    TranslationHelper.getTranslateUrl(),
                    values,
                    new CollectionTranslationCallback(values, categories, originalCallback));
        } else {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        }
    }

    public static void translateItems(List<Product> products, CompletionCallback originalCallback) {
        if (AppSession.isLangShopEnabled()) {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        } else if (AppSession.isCustomTranslationEnabled()) {
            ArrayList<ParsedValue> values = new ArrayList<>();

            // Each product is built with its own position as index and the results are
            // concatenated, so one request carries all products. For example, two products with
            // only titles give keyName(0) and keyName(1).
            for (int i = 0; i < products.size(); ++i) {
                ArrayList<ParsedValue> local = TranslationHelper.buildProductItems(products.get(i), i);
                values.addAll(local);
            }

            TranslationHelper.requestTranslation(
                    TranslationHelper.getTranslateUrl(),
                    values,
                    new ProductListTranslationCallback(values, products, originalCallback));
        } else {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        }
    }

    public static void translatePage(VariantModel page, CompletionCallback originalCallback) {
        if (AppSession.isLangShopEnabled()) {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        } else if (AppSession.isCustomTranslationEnabled()) {
            ArrayList<ParsedValue> values = new ArrayList<>();
            // A page is a single item, so every entry uses index 0. If both name and description
            // are empty, the list is empty and requestTranslation reports false.
            if (!TextUtils.isEmpty(page.getName())) {
                ParsedValue nv = new ParsedValue();
                nv.index = 0;
                nv.keyType = "keyName";
                nv.section = "page";
                nv.source = page.getName();
                values.add(nv);
            }

            if (!TextUtils.isEmpty(page.getDescription())) {
                ParsedValue dv = new ParsedValue();
                dv.index = 0;
                dv.keyType = "keyDesc";
                dv.section = "page";
                dv.source = page.getDescription();
                values.add(dv);
            }

            TranslationHelper.requestTranslation(
                    TranslationHelper.getTranslateUrl(),
                    values,
                    new PageTranslationCallback(values, page, originalCallback));
        } else {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        }
    }
}
