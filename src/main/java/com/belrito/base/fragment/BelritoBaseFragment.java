package com.belrito.base.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

/**
 * Base of the app's screens that are fragments: a context that outlives detaching, and the few
 * views the simple screens build in code.
 */
public class BelritoBaseFragment extends Fragment {

    /** The hosting activity, or the application when the fragment is not attached. */
    public Context getSafeContext() {
        // Never null: after detaching, the application's context stands in.
        Context context = getActivity();
        return context != null ? context : BelritoApplication.instance;
    }

    /** A vertical column with the screen's padding. */
    protected LinearLayout column() {
        LinearLayout column = new LinearLayout(getSafeContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // Uses the same 16 dp padding as button().
        int padding = AppUtils.dpToPx(getSafeContext(), 16);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    /** The column in a scroll view filling the screen. */
    protected ScrollView scrolling(LinearLayout column) {
        ScrollView scroll = new ScrollView(getSafeContext());
        // A ScrollView takes a single child. A WRAP_CONTENT height lets the column grow past the
        // screen and scroll.
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    /** A one-line text field with a hint, added to parent. */
    protected EditText field(LinearLayout parent, String hint) {
        EditText field = new EditText(getSafeContext());
        field.setHint(hint);
        // Single line, so Enter adds no line break.
        field.setSingleLine(true);
        parent.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    /** An indeterminate progress bar, added to parent and hidden. */
    protected ProgressBar progress(LinearLayout parent) {
        ProgressBar bar = new ProgressBar(getSafeContext());
        // GONE takes no room in the column until shown.
        bar.setVisibility(ProgressBar.GONE);
        parent.addView(bar);
        return bar;
    }

    /** A button with the text that runs the listener, added to the row. */
    protected TextView button(LinearLayout row, int text, View.OnClickListener listener) {
        TextView button = new TextView(getSafeContext());
        // text is a string resource id. A number that isn't one throws
        // Resources.NotFoundException.
        button.setText(text);
        int padding = AppUtils.dpToPx(getSafeContext(), 16);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }
}
