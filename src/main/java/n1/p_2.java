package n1;

import com.shopify.buy3.b_2;

import app.shopify.CheckoutQuery;

/** A node read as the checkout: {@code ... on Checkout{<checkout fields, shipping rates and line>}}. */
public final class p_2 implements b_2.a8_2 {

    public static final p_2 l = new p_2();

    @Override
    public void f(b_2.z7_2 node) {
        node.c("Checkout");
        new CheckoutQuery().b(new b_2.p2_2(node.a));
        node.a.append(",availableShippingRates{ready,shippingRates{handle,title,price{amount,currencyCode}}}");
        node.a.append(",shippingLine{handle,title,price{amount,currencyCode}}");
        node.a.append('}');
    }
}
