/*
 * Holds one int and passes it on through whichever interface the caller uses. It goes to a DRM
 * event target's d, or to an EventBus post of IntValueEvent, or to a Player listener's repeat-mode
 * change, or to fo.a together with a bitmap.
 */
package app.dispatch3;

import android.graphics.Bitmap;

import app.callback.BooleanListener;
import app.events.IntValueEvent;

import com.google.android.exoplayer2.Player;
import com.uxcam.internals.ej;
import com.uxcam.internals.fo;

public final class IntValueCallback implements x4.n_2.a_2, x4.h_2, BooleanListener,
 ej {
    public final int value;

    public IntValueCallback(int value, int variant) {
        this.value = value;
    }

    @Override
    public void accept(Object object) {
        ((com.google.android.exoplayer2.drm.b_2.a_2) object).d(value);
    }

    @Override
    public void onDone(boolean done) {
        // The event goes to EventBus's default instance, so any subscriber for IntValueEvent
        // registered there receives the value.
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(value));
    }

    @Override
    public void invoke(Object object) {
        ((Player.c_2) object).onRepeatModeChanged(value);
    }

    @Override
    public void a(Bitmap image) {
        fo.a(value, image);
    }
}
