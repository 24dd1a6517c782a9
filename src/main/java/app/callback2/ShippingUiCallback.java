package app.callback2;

import app.model.Customer;
import app.shopify.ResultCallback3;

import com.belrito.base.fragment.CommonShippingFragment;

/**
 * Forwards each result to the UI thread as a BitmapRequest; getActivity() must be non-null, since
 * there is no check.
 */
public final class ShippingUiCallback implements ResultCallback3 {

    public final int caseId;

    public ShippingUiCallback(CommonShippingFragment commonShippingFragment, Customer customer, int caseId) {
        this.caseId = caseId;
        this.fragment = commonShippingFragment;
        this.customer = customer;
    }

    public final CommonShippingFragment fragment;
    public final Customer customer;

    @Override
    public final void onResult(boolean success, Object[] results) {
        switch (this.caseId) {
            case 0:
                CommonShippingFragment commonShippingFragment = this.fragment;
                int screenCode = CommonShippingFragment.screenCode;
                commonShippingFragment.getActivity().runOnUiThread(new BitmapRequest(commonShippingFragment, success, this.customer, results, 0));
                return;
            case 1:
                CommonShippingFragment commonShippingFragment2 = this.fragment;
                int screenCode2 = CommonShippingFragment.screenCode;
                commonShippingFragment2.getActivity().runOnUiThread(new BitmapRequest(commonShippingFragment2, success, this.customer, results, 1));
                return;
            case 2:
                CommonShippingFragment commonShippingFragment3 = this.fragment;
                int screenCode3 = CommonShippingFragment.screenCode;
                // Case 2 maps to BitmapRequest mode 3 and the default case to mode 2, not in
                // order; keep this mapping when changing it.
                commonShippingFragment3.getActivity().runOnUiThread(new BitmapRequest(commonShippingFragment3, success, this.customer, results, 3));
                return;
            default:
                CommonShippingFragment commonShippingFragment4 = this.fragment;
                int screenCode4 = CommonShippingFragment.screenCode;
                commonShippingFragment4.getActivity().runOnUiThread(new BitmapRequest(commonShippingFragment4, success, this.customer, results, 2));
                return;
        }
    }
}
