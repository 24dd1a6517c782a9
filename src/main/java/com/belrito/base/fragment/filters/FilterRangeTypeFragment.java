package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.fragment.BelritoBaseFragment;

import java.util.Locale;

import app.filters.SearchFilter;
import app.handlers.TouchHandler;
import app.res.R;
import app.ui.listeners.FilterActionClickListener;
import filters.FilterGroup;

/**
 * The filter screen of a range (price): a lowest and a highest value, hinted with the range's
 * bounds (arguments "minValue", "maxValue"). Apply sets the range as the filter's one value (empty
 * fields remove it); clear is FilterActionClickListener's; a touch beside the fields ends their editing.
 */
public class FilterRangeTypeFragment extends BelritoBaseFragment {

    public FilterGroup filter;
    public double minValue;
    public double maxValue;
    public EditText minValueEditText;
    public EditText maxValueEditText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument keeps the field's current value, which is 0 for a new fragment.
            minValue = args.getDouble("minValue", minValue);
            maxValue = args.getDouble("maxValue", maxValue);
        }
        LinearLayout column = column();
        minValueEditText = field(column, getString(R.string.filter_range_min));
        maxValueEditText = field(column, getString(R.string.filter_range_max));
        minValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Hints show two decimals in Locale.US, so the decimal separator is a dot: a bound of 12.5
        // shows as "12.50".
        minValueEditText.setHint(String.format(Locale.US, "%.2f", minValue));
        maxValueEditText.setHint(String.format(Locale.US, "%.2f", maxValue));
        LinearLayout buttons = new LinearLayout(getSafeContext());
        button(buttons, R.string.button_title_apply, v -> applyRange());
        button(buttons, R.string.filter_clear, new FilterActionClickListener(this));
        column.addView(buttons);
        // A touch on the column outside the fields goes to TouchHandler.
        column.setOnTouchListener(new TouchHandler(this));
        return column;
    }


    /** The typed range (an empty field is the range's bound) replaces the filter's value, then the filter screen shows again. */
    public void applyRange() {
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        String min = minValueEditText.getText().toString().trim();
        String max = maxValueEditText.getText().toString().trim();
        // The filter is always cleared first, so two empty fields remove the range.
        activity.clearFilter(filter);
        if (!min.isEmpty() || !max.isEmpty()) {
            // An empty field takes the range's bound. A typed value is not checked against the
            // bounds or against the other field.
            double from = min.isEmpty() ? minValue : Double.parseDouble(min);
            double to = max.isEmpty() ? maxValue : Double.parseDouble(max);
            // %s prints the doubles in full. For example, 10 and 50 give
            // {"price":{"min":10.0,"max":50.0}} with the label "10.00 - 50.00".
            activity.selectedFilterValues.add(new SearchFilter(filter.id,
                    String.format(Locale.US, "{\"price\":{\"min\":%s,\"max\":%s}}", from, to),
                    String.format(Locale.US, "%.2f - %.2f", from, to), filter.type, 0));
        }
        // The change is flagged before going back to the filter screen.
        activity.filtersChanged = true;
        activity.onBackPressed();
    }
}
