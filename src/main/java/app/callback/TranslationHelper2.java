package app.callback;

import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import app.model.AppSession;
import app.model.Blog;
import app.model.Category;
import app.model.Product;
import app.model.VariantModel;
import app.shopify.CompletionCallback;
import app.translation.ParsedValue;

/**
 * Builds translation requests for blogs, categories, products and pages; every unsupported path
 * reports failure with an empty result array.
 */
public class TranslationHelper2 {
    public static void translateBlogs(List<Blog> filteredItems, CompletionCallback originalCallback) {
        // The LangShop backend has no blog translation here, so callers get an immediate failure.
        if (AppSession.isLangShopEnabled()) {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        } else if (AppSession.isCustomTranslationEnabled()) {
            ArrayList<ParsedValue> allValues = new ArrayList<>();
            // index is the blog's position in filteredItems; BlogTranslationCallback uses it to
            // write results back, so the list must keep its order.
            for (int index = 0; index < filteredItems.size(); ++index) {
                ArrayList<ParsedValue> itemValues = new ArrayList<>();
                Blog blog = filteredItems.get(index);
                // Empty fields are skipped, so a blog yields zero, one or two values; a list of
                // only empty blogs sends an empty request.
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
            // startTime is recorded but never read in this method.
            long startTime = System.currentTimeMillis();
            List<CategoryDto> source1 = BelritoApplication.instance.categories;
            // With no loaded category DTOs, LangShop translation cannot match anything and reports
            // failure.
            if (source1 != null && source1.size() > 0) {
                ArrayList<Category> filteredList = new ArrayList<>();
                // Only categories whose external id matches a DTO that has non-empty translations
                // are sent, one match per category because of the break.
                for (Category original : categories) {
                    for (CategoryDto cdto : BelritoApplication.instance.categories) {
                        if (cdto.getTranslations() != null
                                && !TextUtils.isEmpty(cdto.getTranslations().toString())
                                && AppUtils.extractId(cdto.getExternalId()).equals(AppUtils.extractId(original.getExternalId()))) {
                            filteredList.add(original);
                            break;
                        }
                    }
                }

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
            ArrayList<ParsedValue> values = TranslationHelper.buildCollectionItems(categories);
            TranslationHelper.requestTranslation(
                    TranslationHelper.getTranslateUrl(),
                    values,
                    new JsonListCallback(values, categories, originalCallback));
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

            // Each product's values carry its index i, linking translations back to products.
            for (int i = 0; i < products.size(); ++i) {
                ArrayList<ParsedValue> local = TranslationHelper.buildProductItems(products.get(i), i);
                values.addAll(local);
            }

            TranslationHelper.requestTranslation(
                    TranslationHelper.getTranslateUrl(),
                    values,
                    new MainThreadCallback2(values, products, originalCallback));
        } else {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        }
    }

    /**
     * A page is a single target, so both values use index 0.
     */
    public static void translatePage(VariantModel page, CompletionCallback originalCallback) {
        if (AppSession.isLangShopEnabled()) {
            Object[] res = new Object[0];
            originalCallback.onResult(false, res);
        } else if (AppSession.isCustomTranslationEnabled()) {
            ArrayList<ParsedValue> values = new ArrayList<>();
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
