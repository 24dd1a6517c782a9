/*
 * Completion callback that moves each result onto the main thread by posting a
 * CustomizeProductRunnable built from its counter, total and listener plus the success flag.
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.callback.BooleanListener;
import app.handlers.CustomizeProductRunnable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the result together with a shared counter to the main thread.
 */
public class CountingMainThreadCallback implements CompletionCallback {
    public final AtomicInteger counter;
    public final int total;
    public final BooleanListener listener;

    public CountingMainThreadCallback(AtomicInteger counter, int total, BooleanListener listener) {
        this.counter = counter;
        this.total = total;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        new Handler(Looper.getMainLooper()).post(
                new CustomizeProductRunnable(counter, success, total, listener)
        );
    }
}
