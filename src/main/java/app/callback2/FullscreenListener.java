/*
 * Switches the host activity's window in and out of fullscreen when the video chrome client
 * reports a change. Entering fullscreen sets the fullscreen and keep-screen-on window flags and
 * hides the toolbar. Leaving clears both flags, zeroes the loading view's padding and shows the
 * toolbar again.
 */
package app.callback2;

import android.view.View;
import android.view.WindowManager;

import app.callback.VideoWebChromeClient;
import app.res.R;

import com.belrito.base.fragment.CommonUrlFragment;

public class FullscreenListener implements VideoWebChromeClient.FullscreenListener {

    public final CommonUrlFragment fragment;

    public FullscreenListener(CommonUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (fullscreen) {
            // The attributes are read, changed with bitwise OR and written back with setAttributes
            // so that the window applies the new flags.
            WindowManager.LayoutParams attrs = fragment.getActivity().getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            fragment.getActivity().getWindow().setAttributes(attrs);

            // The toolbar lookup is null-checked because the activity's layout may not contain
            // R.id.toolbar.
            if (fragment.getActivity().findViewById(R.id.toolbar) != null) {
                fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        } else {
            fragment.loadingView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attrs =  fragment.getActivity().getWindow().getAttributes();
            // ANDing with the complement clears only this flag and keeps every other window flag
            // as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            fragment.getActivity().getWindow().setAttributes(attrs);

            if ( fragment.getActivity().findViewById(R.id.toolbar) != null) {
                fragment.getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            }
        }
    }
}
