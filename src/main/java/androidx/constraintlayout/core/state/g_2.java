package androidx.constraintlayout.core.state;

import com.facebook.FacebookException;
import com.belrito.BelritoApplication;

import common.CustomerDefinitions;
import app.job.ReportRegistry;
import q9.e_2;
import app.shopify.CheckoutQuery;
import reports.ErrorReport;
import storage.ReportStore;

/**
 * The int a picks the mutation in h, and i is the string argument used by every method.
 */
public final class g_2 implements Interpolator, ReportRegistry.Handler, com.shopify.buy3.b_2.ca_2, com.shopify.buy3.b_2.x7_2 {

    public final int a;
    public final String i;

    /**
     * Every branch stores the same argument, so i never depends on type.
     */
    public g_2(String argument, int type) {
        this.a = type;
        switch (type) {
            case 1:
                this.i = argument;
                break;
            case 2:
                this.i = argument;
                break;
            case 3:
                this.i = argument;
                break;
            case 4:
                this.i = argument;
                break;
            case 5:
                this.i = argument;
                break;
            case 6:
                this.i = argument;
                break;
            case 7:
                this.i = argument;
                break;
            case 8:
                this.i = argument;
                break;
            default:
                this.i = argument;
        }
    }


    @Override
    public float getInterpolation(float fraction) {
        return Transition.f(i, fraction);
    }

    @Override
    public void j(com.shopify.buy3.b_2.ba_2 query) {
        query.d(i, CustomerDefinitions.CUSTOMER);
    }

    /**
     * Types 3, 4 and 5 build customerRecover, checkoutCustomerAssociateV2 and
     * checkoutEmailUpdateV2; any other value builds checkoutDiscountCodeApplyV2. Calling toString
     * on i throws if it is null.
     */
    @Override
    public void h(com.shopify.buy3.b_2.w7_2 mutation) {
        switch (this.a) {
            case 3: {
                String email = this.i;
                mutation.writeField("customerRecover");
                mutation.out.append("(email:");
                // appendValue receives the raw string, so any quoting or escaping is left to it.
                q9.g_2.appendValue(mutation.out, email.toString());
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                m_2.a(builder, "customerUserErrors", '{', "code", ',');
                m_2.a(builder, "field", ',', "message", '}');
                mutation.out.append('}');
                return;
            }
            case 4: {
                String customerAccessToken = this.i;
                // Types 4, 5 and the default need a checkout already set on the application
                // singleton.
                e_2 checkoutData = BelritoApplication.instance.checkout.getId();
                mutation.writeField("checkoutCustomerAssociateV2");
                mutation.out.append("(checkoutId:");
                q9.g_2.appendValue(mutation.out, checkoutData.checkoutId);
                mutation.out.append(",customerAccessToken:");
                q9.g_2.appendValue(mutation.out, customerAccessToken.toString());
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                // n_2 writes "checkout{", and the checkout fields follow into the same builder;
                // the next append closes that block.
                n_2.a(builder, "checkout", '{').b(new com.shopify.buy3.b_2.p2_2(builder));
                builder.append('}');
                mutation.out.append('}');
                return;
            }
            case 5: {
                String email_ = this.i;
                e_2 cartData = BelritoApplication.instance.checkout.getId();
                mutation.writeField("checkoutEmailUpdateV2");
                mutation.out.append("(checkoutId:");
                q9.g_2.appendValue(mutation.out, cartData.checkoutId);
                mutation.out.append(",email:");
                q9.g_2.appendValue(mutation.out, email_.toString());
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                m_2.a(builder, "checkoutUserErrors", '{', "code", ',');
                builder.append("message");
                builder.append(',');
                builder.append("field");
                builder.append('}');
                CheckoutQuery checkoutQueryBuilder = new CheckoutQuery();
                builder.append(',');
                builder.append("checkout");
                builder.append('{');
                checkoutQueryBuilder.b(new com.shopify.buy3.b_2.p2_2(builder));
                builder.append('}');
                mutation.out.append('}');
                return;
            }
            default: {
                String code = this.i;
                e_2 cartData1 = BelritoApplication.instance.checkout.getId();
                mutation.writeField("checkoutDiscountCodeApplyV2");
                mutation.out.append("(discountCode:");
                q9.g_2.appendValue(mutation.out, code.toString());
                mutation.out.append(",checkoutId:");
                q9.g_2.appendValue(mutation.out, cartData1.checkoutId);
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                // The inner n_2 call writes "checkout{" first, and j_2 then fills it, closes it
                // and starts checkoutUserErrors.
                j_2.a(builder, n_2.a(builder, "checkout", '{'), '}', ',', "checkoutUserErrors");
                v_2.a(builder, '{', "code", ',', "field");
                u_2.a(builder, ',', "message", '}');
                mutation.out.append('}');
                return;
            }
        }
    }

    @Override
    public void enableTracking(boolean advertiserIdCollectionEnabled) {
        String message = this.i;
        // Does nothing unless the flag is set; any exception while building or writing the report
        // is dropped.
        int initState = FacebookException.a;
        if (advertiserIdCollectionEnabled) {
            try {
                ErrorReport report = new ErrorReport(message);
                // only complete reports are written
                if (report.message != null && report.timestamp != null) {
                    ReportStore.write(report.fileName, report.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }
}
