package k3;

import com.shopify.buy3.b_2;

/** A node read as a product variant, with its product's id, title, handle and image. */
public final class e0_2 implements b_2.a8_2 {

    public static final e0_2 m = new e0_2();

    @Override
    public void f(b_2.z7_2 node) {
        node.c("ProductVariant");
        androidx.constraintlayout.core.state.e_2.m.a(new b_2.x9_2(node.a));
        node.a.append(",product{id,title,handle,vendor,productType,featuredImage{url}}");
        node.a.append('}');
    }
}
