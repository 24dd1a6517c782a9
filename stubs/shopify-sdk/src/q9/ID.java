// Stand-in for the Buy SDK's Storefront ID (graphql support `ID`): a global object id string.
package q9;

import java.io.Serializable;

/** A Storefront global id; callers read the string as {@code a}, {@code id} or {@code checkoutId}. */
public final class ID implements Serializable {
    public final String a;
    public final String id;
    public final String checkoutId;

    public ID(String id) {
        if (id == null) {
            throw new IllegalArgumentException("id == null");
        }
        this.a = id;
        this.id = id;
        this.checkoutId = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ID && ((ID) other).a.equals(a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
