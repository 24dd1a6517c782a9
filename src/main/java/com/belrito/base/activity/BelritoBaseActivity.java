/*
 * Gives each screen two accessors that both return the activity itself as its Context.
 */
package com.belrito.base.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens. */
public class BelritoBaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }
}
