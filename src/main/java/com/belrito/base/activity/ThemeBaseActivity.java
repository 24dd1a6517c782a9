package com.belrito.base.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of a theme's screens that show their pages as fragments in one container. A page shown
 * with a null order is a root page: it replaces the back stack. Any other page is pushed, and
 * back returns from it.
 */
public class ThemeBaseActivity extends BelritoBaseActivity {

    /** Pages pushed above the root page of the screen in front. */
    public static int stackCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // stackCount is static and changes only when some screen's back stack changes, so it holds
        // the count of the screen that changed last.
        fm.addOnBackStackChangedListener(() -> stackCount = fm.getBackStackEntryCount());
    }

    public void showFragment(int containerId, Activity activity, Fragment fragment, String tag, Short order) {
        // With no page, or on a closing screen, the fragments stay as they are.
        if (fragment == null || isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (order == null) {
            // Popping with a null name and INCLUSIVE clears every entry, so after this page back
            // leaves the screen.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Committing while allowing state loss keeps a change made after the state is saved
            // from throwing; such a change may then be lost on restore.
            fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        }
    }
}
