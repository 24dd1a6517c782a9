/*
 * Listens to the page loader for the page fragment: when loading finishes, it hides the loading
 * view and clears isLoading so the fragment no longer counts as loading; start and progress events
 * are ignored.
 */
package app.callback2;

import android.view.View;

import app.web.PageLoader;

import com.belrito.base.fragment.CommonPageFragment;

public class PageProgressListener implements PageLoader.Callback {
    public final CommonPageFragment fragment;

    public PageProgressListener(CommonPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(PageLoader loader) {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.isLoading = false;
    }

    @Override
    public void onProgressChanged(PageLoader loader) {

    }

    @Override
    public void onStarted(PageLoader loader) {

    }
}
