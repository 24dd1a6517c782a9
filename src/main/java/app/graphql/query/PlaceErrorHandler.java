package app.graphql.query;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/** A place's details could not be had: the address stays as typed, the failure is logged. */
public final class PlaceErrorHandler implements OnFailureListener {
    public static final PlaceErrorHandler INSTANCE = new PlaceErrorHandler();

    private PlaceErrorHandler() {
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // The failure is only logged under the tag "Places". Nothing is retried and nothing is
        // shown here.
        Log.w("Places", "place details failed", e);
    }
}
