/*
 * Carries one string and an int kind and turns them into Storefront requests. h switches on kind
 * to write one of four mutations, using the argument as an email, a customer access token or a
 * discount code, and three of these also read the current checkout id from the application
 * singleton. j passes the argument to the query root with the customer definition,
 * getInterpolation hands it to Transition with the fraction, and enableTracking writes it out as
 * an error report.
 */
package app.graphql.query;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.facebook.FacebookException;
import com.belrito.BelritoApplication;

import common.CustomerDefinitions;
import app.job.ReportRegistry;
import q9.ID;
import app.shopify.CheckoutQuery;
import reports.ErrorReport;
import storage.ReportStore;

/**
 * The kind picks the mutation in h, and argument is the string used by every method.
 */
public final class StringArgumentRequest implements Interpolator, ReportRegistry.Handler, com.shopify.buy3.Storefront.QueryRootQueryDefinition, com.shopify.buy3.Storefront.MutationQueryDefinition {

    public final int kind;
    public final String argument;

    /**
     * Every branch stores the same argument, so argument never depends on type.
     */
    public StringArgumentRequest(String argument, int type) {
        this.kind = type;
        switch (type) {
            case 1:
                this.argument = argument;
                break;
            case 2:
                this.argument = argument;
                break;
            case 3:
                this.argument = argument;
                break;
            case 4:
                this.argument = argument;
                break;
            case 5:
                this.argument = argument;
                break;
            case 6:
                this.argument = argument;
                break;
            case 7:
                this.argument = argument;
                break;
            case 8:
                this.argument = argument;
                break;
            default:
                this.argument = argument;
        }
    }

    @Override
    public float getInterpolation(float fraction) {
        return Transition.f(argument, fraction);
    }

    @Override
    public void j(com.shopify.buy3.Storefront.QueryRootQuery query) {
        query.d(argument, CustomerDefinitions.CUSTOMER);
    }

    /**
     * Types 3, 4 and 5 build customerRecover, checkoutCustomerAssociateV2 and
     * checkoutEmailUpdateV2; any other value builds checkoutDiscountCodeApplyV2. Calling toString
     * on argument throws if it is null.
     */
    @Override
    public void h(com.shopify.buy3.Storefront.MutationQuery mutation) {
        switch (this.kind) {
            case 3: {
                String email = this.argument;
                mutation.writeField("customerRecover");
                // Builds customerRecover with the email argument, followed by a block asking for
                // customerUserErrors with code, field and message.
                mutation.out.append("(email:");
                q9.Query.appendValue(mutation.out, email.toString());
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                // The first call opens customerUserErrors and starts its list, the second finishes
                // it and closes that block, and the append below closes the mutation block.
                NameCharNameChar.append(builder, "customerUserErrors", '{', "code", ',');
                NameCharNameChar.append(builder, "field", ',', "message", '}');
                mutation.out.append('}');
                return;
            }
            case 4: {
                String customerAccessToken = this.argument;
                // Cases 4, 5 and the default read the current checkout id, so
                // BelritoApplication.instance and its checkout must be set first; case 3 does not
                // need them.
                ID checkoutData = BelritoApplication.instance.checkout.getId();
                mutation.writeField("checkoutCustomerAssociateV2");
                mutation.out.append("(checkoutId:");
                // The checkout id comes first, then the argument as the customer access token.
                q9.Query.appendValue(mutation.out, checkoutData.checkoutId);
                mutation.out.append(",customerAccessToken:");
                q9.Query.appendValue(mutation.out, customerAccessToken.toString());
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                // CheckoutBlockOpener writes "checkout{", and the checkout fields follow into the
                // same builder; the next append closes that block.
                CheckoutBlockOpener.open(builder, "checkout", '{').b(new com.shopify.buy3.Storefront.CheckoutQuery(builder));
                builder.append('}');
                mutation.out.append('}');
                return;
            }
            case 5: {
                String email_ = this.argument;
                ID cartData = BelritoApplication.instance.checkout.getId();
                mutation.writeField("checkoutEmailUpdateV2");
                mutation.out.append("(checkoutId:");
                q9.Query.appendValue(mutation.out, cartData.checkoutId);
                mutation.out.append(",email:");
                q9.Query.appendValue(mutation.out, email_.toString());
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                // The error block lists code, message, field in that order, unlike the default
                // case's code, field, message; a comma then starts the checkout selection beside
                // it.
                NameCharNameChar.append(builder, "checkoutUserErrors", '{', "code", ',');
                builder.append("message");
                builder.append(',');
                builder.append("field");
                builder.append('}');
                // Built locally, this CheckoutQuery writes its fields straight into builder,
                // between the checkout braces.
                CheckoutQuery checkoutQueryBuilder = new CheckoutQuery();
                builder.append(',');
                builder.append("checkout");
                builder.append('{');
                checkoutQueryBuilder.b(new com.shopify.buy3.Storefront.CheckoutQuery(builder));
                builder.append('}');
                mutation.out.append('}');
                return;
            }
            default: {
                // Example: kind 8, or 0, lands here, and the argument is sent as the discount code
                // ahead of the checkout id.
                String code = this.argument;
                ID cartData1 = BelritoApplication.instance.checkout.getId();
                mutation.writeField("checkoutDiscountCodeApplyV2");
                mutation.out.append("(discountCode:");
                q9.Query.appendValue(mutation.out, code.toString());
                mutation.out.append(",checkoutId:");
                q9.Query.appendValue(mutation.out, cartData1.checkoutId);
                mutation.out.append(')');
                mutation.out.append('{');
                StringBuilder builder = mutation.out;
                // The inner CheckoutBlockOpener call writes "checkout{" first, and
                // CheckoutFieldsAppender then fills it, closes it and starts checkoutUserErrors.
                CheckoutFieldsAppender.append(builder, CheckoutBlockOpener.open(builder, "checkout", '{'), '}', ',', "checkoutUserErrors");
                // Finishes checkoutUserErrors with code, field and message and closes it; the
                // append below closes the mutation block.
                CharNameCharName.append(builder, '{', "code", ',', "field");
                CharNameChar.append(builder, ',', "message", '}');
                mutation.out.append('}');
                return;
            }
        }
    }

    @Override
    public void enableTracking(boolean advertiserIdCollectionEnabled) {
        String message = this.argument;
        int initState = FacebookException.a;
        // Nothing is written when the flag is false.
        if (advertiserIdCollectionEnabled) {
            try {
                // The report is built from argument, and an Exception from building or writing it
                // is swallowed below, so the caller never sees it.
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
