/*
 * Shows the time left until a date in a centred text view, refreshing it once a second through an
 * Android CountDownTimer. start computes the remaining time, draws it at once and starts the
 * timer. Each tick reuses show, and the end calls finish, which draws zero, hides the view if
 * asked to and calls the listener. Calling start again cancels the previous timer, and detaching
 * from the window cancels it too.
 */
package com.belrito.base.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.Date;
import java.util.Locale;

import app.res.R;

/** Counts down to an end date each second ("2d 05:33:10"; type 2 adds "Ends in"). */
public class ShopneyCountdownTimer extends BelritoTextView {

    public interface CountdownTimerListener {
        void onCountdownFinished();
    }

    public int type;
    public boolean hideWhenFinished;
    private CountdownTimerListener listener;
    private CountDownTimer timer;

    public ShopneyCountdownTimer(Context context) {
        this(context, null);
    }

    public ShopneyCountdownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null Boolean counts as false.
     */
    public void setHideWhenFinished(Boolean hideWhenFinished) {
        this.hideWhenFinished = Boolean.TRUE.equals(hideWhenFinished);
    }

    /** A colour like "#FF0000"; an empty or invalid one keeps the current colour. */
    public void setTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // keeps the current colour
            }
        }
    }

    public void setCountdownTimerListener(CountdownTimerListener listener) {
        this.listener = listener;
    }

    public void start(Date endDate) {
        if (timer != null) {
            timer.cancel();
        }
        // A null date counts as already past, so the view goes straight to its finished state and
        // no timer is made.
        long left = endDate == null ? 0 : endDate.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            finish();
            return;
        }
        show(left);
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    private void show(long millis) {
        // Integer division drops the partial second, so 999 ms shows as 00:00:00.
        long seconds = millis / 1000;
        // Example: 97,390,000 ms is 97,390 s, shown as "1d 03:03:10". The hours wrap at 24, so the
        // day prefix carries the rest.
        String time = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        if (seconds >= 86400) {
            time = (seconds / 86400) + "d " + time;
        }
        setText(type == 2 ? getContext().getString(R.string.countdown_ends_in, time) : time);
    }

    private void finish() {
        // Drawing zero first makes the text read 00:00:00 both when the date was already past and
        // when the last tick showed more than zero.
        show(0);
        if (hideWhenFinished) {
            setVisibility(GONE);
        }
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This stops the ticks from updating a view that has left the window. Nothing restarts the
        // timer on reattach, so start must be called again.
        if (timer != null) {
            timer.cancel();
        }
    }
}
