/*
 * Converts Storefront query answers and backend DTOs into the app's Realm models. Storefront nodes
 * are read through a small null-tolerant path walker (field, text, amount, nodes, id), so a field
 * the query did not select turns into null instead of an exception. map builds a product first and
 * then its variants from it; the menu and showcase mappers recurse into their children;
 * toBasketItems appends checkout lines and gift cards to a caller's list.
 */
package app.callback;

import com.belrito.base.model.Media;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.model.BasketItem;
import app.model.CartProductItem;
import app.model.Article;
import app.model.Author;
import app.model.Category;
import app.model.FastAction;
import app.model.MenuItem;
import app.model.Metafield;
import app.model.Page;
import app.model.Product;
import app.model.ShowcaseItem;
import app.model.VariantInfoEditor;
import app.model.VariantType;
import app.response.AbstractResponse;
import io.realm.RealmList;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.MenuDto;
import io.swagger.client.model.ShowcaseItemDto;
import io.swagger.client.model.SocialMediaPageDto;

/** Turns Storefront answers and backend DTOs into the app's stored models. */
public final class ProductMapper {
    private ProductMapper() {
    }

    /**
     * Follows the path one name at a time through e. As soon as the current value is not an
     * AbstractResponse, including null, the result is null. An empty path returns the object
     * itself.
     */
    private static Object field(Object object, String... path) {
        Object value = object;
        for (String name : path) {
            if (!(value instanceof AbstractResponse)) {
                return null;
            }
            value = ((AbstractResponse) value).e(name);
        }
        return value;
    }

    /**
     * Null stays null; any other value becomes its toString, so numbers and enums come back as
     * text too.
     */
    private static String text(Object object, String... path) {
        Object value = field(object, path);
        return value == null ? null : value.toString();
    }

    /**
     * Reads the money object's amount as text and parses it, for example "12.50" gives 12.5. A
     * missing amount gives null, and text that is not a number makes Double.valueOf throw.
     */
    private static Double amount(Object money) {
        String amount = text(money, "amount");
        return amount == null ? null : Double.valueOf(amount);
    }

    /**
     * Flattens a GraphQL connection to its nodes. A missing connection or one without an edges
     * list gives an empty list, and an edge without a node contributes a null element.
     */
    private static List<?> nodes(Object connection) {
        List<Object> nodes = new ArrayList<>();
        Object edges = field(connection, "edges");
        if (edges instanceof List) {
            for (Object edge : (List<?>) edges) {
                nodes.add(field(edge, "node"));
            }
        }
        return nodes;
    }

    /**
     * Gives null for a null node or one without an id, so the models can hold a null id.
     */
    private static String id(Object node) {
        return node instanceof AbstractResponse && ((AbstractResponse) node).getId() != null
                ? ((AbstractResponse) node).getId().a : null;
    }

    /** The products of a list of product edges. */
    public static RealmList<Product> mapProducts(List edges) {
        RealmList<Product> products = new RealmList<>();
        for (Object edge : edges) {
            // Each edge must hold a Storefront.Product node; field only walks the path, so any
            // other node type fails the cast.
            products.add(map((Storefront.Product) field(edge, "node")));
        }
        return products;
    }

    public static RealmList<Product> toRealmProducts(List edges) {
        return mapProducts(edges);
    }

    public static Product toProduct(Storefront.Product node) {
        return map(node);
    }

    /** A product with its prices, images, options and variants as far as the query selected them. */
    public static Product map(Storefront.Product node) {
        Product product = new Product();
        product.setId(id(node));
        product.setTitle(text(node, "title"));
        product.setHandle(text(node, "handle"));
        // The HTML description is preferred; the plain one is used only when the query did not
        // return descriptionHtml.
        product.setDescription(text(node, "descriptionHtml") != null ? text(node, "descriptionHtml") : text(node, "description"));
        product.setVendor(text(node, "vendor"));
        product.setProductType(text(node, "productType"));
        // Boolean.TRUE.equals treats a missing field as false, so an unselected availableForSale
        // marks the product unavailable.
        product.setAvailableForSale(Boolean.TRUE.equals(field(node, "availableForSale")));
        // The product price is the lowest variant price, and its currency code comes from the same
        // money object.
        Object minPrice = field(node, "priceRange", "minVariantPrice");
        product.setPriceAmount(amount(minPrice));
        product.setCurrencyCode(text(minPrice, "currencyCode"));
        product.setCompareAtPriceAmount(amount(field(node, "compareAtPriceRange", "minVariantPrice")));
        Object tags = field(node, "tags");
        if (tags instanceof List) {
            for (Object tag : (List<?>) tags) {
                product.getTags().add(String.valueOf(tag));
            }
        }
        for (Object image : nodes(field(node, "images"))) {
            product.getImages().add(text(image, "url"));
        }
        for (Object media : nodes(field(node, "media"))) {
            Object sources = field(media, "sources");
            // An entry counts as a video only when its type is VIDEO and it has at least one
            // source. A VIDEO with an empty or missing source list falls back to an image entry
            // showing its preview.
            boolean video = "VIDEO".equals(text(media, "mediaContentType")) && sources instanceof List && !((List<?>) sources).isEmpty();
            Media entry = new Media(video ? Media.TYPE_VIDEO : Media.TYPE_IMAGE,
                    video ? text(((List<?>) sources).get(0), "url") : text(media, "previewImage", "url"));
            entry.setPreviewUrl(text(media, "previewImage", "url"));
            product.getMediaList().add(entry);
        }
        String featured = text(node, "featuredImage", "url");
        // The featured image wins, then the first listed image, then null. With no featured image
        // and images a and b, imageUrl becomes a.
        product.setImageUrl(featured != null ? featured : product.getImages().isEmpty() ? null : product.getImages().get(0));
        Object options = field(node, "options");
        if (options instanceof List) {
            for (Object option : (List<?>) options) {
                VariantType type = new VariantType();
                type.setName(text(option, "name"));
                Object values = field(option, "values");
                if (values instanceof List) {
                    for (Object value : (List<?>) values) {
                        type.getValues().add(String.valueOf(value));
                    }
                }
                product.getVariantTypes().add(type);
            }
        }
        Object metafields = field(node, "metafields");
        if (metafields instanceof List) {
            for (Object metafield : (List<?>) metafields) {
                // Null entries are skipped, so the list holds only the metafields that came back
                // with a value.
                if (metafield != null) {
                    product.getMetafields().add(new Metafield(text(metafield, "namespace"), text(metafield, "key"),
                            text(metafield, "value"), text(metafield, "type")));
                }
            }
        }
        // Variants are mapped last because mapVariant reads the product's id, title, image and
        // availability, and those must already be set.
        for (Object variantNode : nodes(field(node, "variants"))) {
            product.getVariants().add(mapVariant(product, variantNode));
        }
        return product;
    }

    private static CartProductItem mapVariant(Product product, Object node) {
        CartProductItem variant = new CartProductItem();
        variant.setVariantId(id(node));
        variant.setProductId(product.getId());
        // The basket's out-of-stock line (handlers.CheckoutTask) reads the product's title, then the option values.
        variant.setTitle(product.getTitle());
        // A variant without its own image shows the product's image.
        variant.setImageUrl(text(node, "image", "url") != null ? text(node, "image", "url") : product.getImageUrl());
        variant.setPriceAmount(amount(field(node, "price")));
        variant.setCurrencyCode(text(node, "price", "currencyCode"));
        variant.setCompareAtPriceAmount(amount(field(node, "compareAtPrice")));
        Object available = field(node, "availableForSale");
        // When the query did not select availableForSale for the variant, it takes the product's
        // flag. When the field is present, it must be true to count.
        variant.setAvailableForSale(available == null ? product.isAvailableForSale() : Boolean.TRUE.equals(available));
        Object quantity = field(node, "quantityAvailable");
        // Null when the quantity was not selected or is not numeric, so null means unknown rather
        // than zero.
        variant.setQuantityAvailable(quantity instanceof Number ? ((Number) quantity).intValue() : null);
        Object selected = field(node, "selectedOptions");
        // Each selected option is recorded twice: as a name and value pair in options, and as a
        // SelectedOption in selectedOptions.
        if (selected instanceof List) {
            for (Object option : (List<?>) selected) {
                VariantInfoEditor info = new VariantInfoEditor();
                info.setVariantName(text(option, "name"));
                info.setValue(text(option, "value"));
                variant.getOptions().add(info);
                variant.getSelectedOptions().add(new realmmodel.SelectedOption(text(option, "name"), text(option, "value")));
            }
        }
        return variant;
    }

    /** A store collection as a category; the backend's category for it gives its title and id. */
    public static Category mapCollection(Storefront.Collection node, List<CategoryDto> categories) {
        // Without a backend list, or without a match, the category keeps the store's own id,
        // handle, title and image.
        Category category = new Category();
        category.setId(id(node));
        category.setHandle(text(node, "handle"));
        category.setTitle(text(node, "title"));
        category.setImageUrl(text(node, "image", "url"));
        if (categories != null) {
            for (CategoryDto dto : categories) {
                // A backend category matches when its external id equals the collection id. The
                // loop does not stop, so if several match, the last one sets externalId and title.
                if (category.getId() != null && category.getId().equals(dto.getExternalId())) {
                    // externalId holds the backend's own id for the category, while id stays the
                    // store's collection id.
                    category.setExternalId(dto.getId());
                    if (dto.getName() != null) {
                        category.setTitle(dto.getName());
                    }
                }
            }
        }
        return category;
    }

    public static FastAction mapSocialPage(SocialMediaPageDto page, int id) {
        FastAction action = new FastAction();
        action.setId(id);
        // The platform is kept as its text form, or null when the page has none.
        action.setPlatform(page.getPlatform() == null ? null : page.getPlatform().toString());
        action.setName(page.getTitle());
        action.setUrl(page.getUrl());
        return action;
    }

    public static Page toPage(Storefront.Page node, boolean unused) {
        // A missing page maps to null and not to an empty Page.
        if (node == null) {
            return null;
        }
        Page page = new Page();
        page.setId(id(node));
        page.setHandle(text(node, "handle"));
        page.setTitle(text(node, "title"));
        page.setBody(text(node, "body"));
        return page;
    }

    /** The articles of a blog's article connection. */
    public static RealmList<Article> toArticles(Object connection) {
        RealmList<Article> articles = new RealmList<>();
        for (Object node : nodes(connection)) {
            Article article = new Article();
            article.id = id(node);
            article.handle = text(node, "handle");
            article.title = text(node, "title");
            article.content = text(node, "contentHtml");
            article.imageUrl = text(node, "image", "url");
            // An author is created only when the query returned authorV2, so article.author stays
            // null otherwise.
            if (field(node, "authorV2") != null) {
                article.author = new Author();
                article.author.name = text(node, "authorV2", "name");
            }
            articles.add(article);
        }
        return articles;
    }

    /** The backend's menu entries (with their sub-entries) as stored menu items. */
    public static List<MenuItem> mapMenus(List<MenuDto> menus) {
        List<MenuItem> items = new ArrayList<>();
        // A null list gives an empty result. mapMenus and mapMenu call each other, going down one
        // level for each sub-menu list until a list is null or empty.
        if (menus != null) {
            for (MenuDto dto : menus) {
                items.add(mapMenu(dto));
            }
        }
        return items;
    }

    private static MenuItem mapMenu(MenuDto dto) {
        MenuItem item = new MenuItem();
        item.setMenuId(dto.getMenuId());
        item.setParentMenuId(dto.getParentMenuId());
        item.setMenuType(dto.getMenuType());
        item.setTitle(dto.getTitle());
        item.setCollectionId(dto.getCollectionId());
        item.setUrl(dto.getUrl());
        item.setIcon(dto.getIcon());
        RealmList<MenuItem> children = new RealmList<>();
        // Sub-menus are copied into a RealmList, the type the stored model holds.
        children.addAll(mapMenus(dto.getSubMenus()));
        item.setSubMenus(children);
        return item;
    }

    /** The backend's showcase rows (with their items) as stored showcase items. */
    public static List<ShowcaseItem> mapShowcase(List<ShowcaseItemDto> rows) {
        List<ShowcaseItem> items = new ArrayList<>();
        if (rows != null) {
            for (ShowcaseItemDto dto : rows) {
                ShowcaseItem item = new ShowcaseItem();
                item.setId(dto.getId());
                item.setType(dto.getType());
                // A section has a name, an entry a title: one field.
                item.setName(dto.getName() != null ? dto.getName() : dto.getTitle());
                item.setImageUrl(dto.getImageUrl());
                item.setActionType(dto.getActionType());
                item.setActionValue(dto.getActionValue());
                item.setActionTitle(dto.getActionTitle());
                item.setCollectionId(dto.getCollectionId());
                // A missing limit is stored as 0.
                item.setLimit(dto.getLimit() == null ? 0 : dto.getLimit());
                RealmList<ShowcaseItem> children = new RealmList<>();
                // Recurses into the row's items; a null item list gives no children.
                children.addAll(mapShowcase(dto.getItems()));
                item.setItems(children);
                items.add(item);
            }
        }
        return items;
    }

    /** The checkout's lines as basket items, added to the given list. */
    public static ArrayList<BasketItem> toBasketItems(List lineEdges, ArrayList<BasketItem> items) {
        for (Object edge : lineEdges) {
            Object line = field(edge, "node");
            // An edge without a node is read as an applied gift card. For example, last characters
            // 1234 and amountUsed 5.00 give the title "Gift card •••• 1234", the price "-5.00" and
            // quantity 1.
            if (line == null) {
                // An applied gift card (the checkout's appliedGiftCards): a line of the amount it pays.
                BasketItem card = new BasketItem();
                card.setId(id(edge));
                // The title's text is built here, and the price is prefixed with a minus sign so
                // that the line reduces the total.
                card.setTitle("Gift card •••• " + text(edge, "lastCharacters"));
                card.setPrice("-" + text(edge, "amountUsed", "amount"));
                card.setQuantity(1);
                items.add(card);
                continue;
            }
            Object variant = field(line, "variant");
            BasketItem item = new BasketItem();
            item.setId(id(line));
            item.setVariantId(id(variant));
            item.setProductId(id(field(variant, "product")));
            item.setTitle(text(line, "title"));
            item.setVariantTitle(text(variant, "title"));
            item.setImageUrl(text(variant, "image", "url"));
            item.setPrice(text(variant, "price", "amount"));
            Object quantity = field(line, "quantity");
            // A quantity that is missing or not a number is stored as 0.
            item.setQuantity(quantity instanceof Number ? ((Number) quantity).intValue() : 0);
            items.add(item);
        }
        return items;
    }
}
