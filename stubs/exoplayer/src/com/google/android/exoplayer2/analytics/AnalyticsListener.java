// Stand-in declaration of ExoPlayer's AnalyticsListener under the R8 names the merged library code uses (replaces the
// served interface for those names); no behaviour.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    final class a_2 {
    }

    void C();

    void S();

    void l0();

    void y();
}
