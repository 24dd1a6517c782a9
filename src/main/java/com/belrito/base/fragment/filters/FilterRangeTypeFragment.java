package com.belrito.base.fragment.filters;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belrito.base.fragment.BelritoBaseFragment;

import java.util.Locale;

import app.res.R;
import filters.FilterGroup;

/**
 * The filter screen of a range (price): a lowest and a highest value, hinted with the range's
 * bounds (arguments "minValue", "maxValue").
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
            minValue = args.getDouble("minValue", minValue);
            maxValue = args.getDouble("maxValue", maxValue);
        }
        LinearLayout column = column();
        minValueEditText = field(column, getString(R.string.filter_range_min));
        maxValueEditText = field(column, getString(R.string.filter_range_max));
        minValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        maxValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minValueEditText.setHint(String.format(Locale.US, "%.2f", minValue));
        maxValueEditText.setHint(String.format(Locale.US, "%.2f", maxValue));
        return column;
    }
}
