/*
 * Kind-numbered shared instances act as an ExoPlayer Bundle creator, a report-registry handler, a
 * Volley request filter, a Play services task failure listener and a consumer of DRM b_2.a_2
 * objects. Only e reads kind: kind 2 rebuilds an AdPlaybackState, and any other kind rebuilds a
 * video a_2 value. Unlike the flag-setting handlers in this package, enableCrashHandling here
 * registers report callbacks with the shared ReportRegistry.
 */
package app.dispatch;

import app.job.ReportRegistry;
import app.shopify.RequestErrorLogger;
import app.support.AnrReportCallbacks;
import app.support.ErrorReportCallbacks;
import app.support.SdkCallbacks;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.gms.tasks.OnFailureListener;
import com.belrito.base.activity.BaseProductDetailActivity;

import java.util.ArrayList;

public final class ResultAdapter implements ReportRegistry.Handler, x4.h_2, com.google.android.exoplayer2.f_2.a_2,
        com.google.crypto.tink.internal.l_2.a_2, RequestQueue.RequestFilter, OnFailureListener {
    public static final ResultAdapter KIND_0;
    public static final ResultAdapter KIND_2;
    public static final ResultAdapter KIND_3;
    public static final ResultAdapter KIND_4;
    public static final ResultAdapter KIND_5;
    public static final ResultAdapter KIND_17;
    public final int kind;

    public ResultAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public com.google.android.exoplayer2.f_2 e(Bundle source) {
        int i = this.kind;
        if (i != 2) {
            // Missing width, height or rotation keys read as -1. A missing ratio key gives a null
            // array, which is passed on unchanged.
            int width = source.getInt(com.google.android.exoplayer2.video.a_2.c(0), -1);
            int height = source.getInt(com.google.android.exoplayer2.video.a_2.c(1), -1);
            int rotationDegrees = source.getInt(com.google.android.exoplayer2.video.a_2.c(2), -1);
            byte[] pixelWidthHeightRatio = source.getByteArray(com.google.android.exoplayer2.video.a_2.c(3));
            return new com.google.android.exoplayer2.video.a_2(width, height, rotationDegrees, pixelWidthHeightRatio);
        }

        ArrayList<Bundle> adGroupBundleList = source.getParcelableArrayList(AdPlaybackState.b(1));
        AdPlaybackState.a_2[] adGroups;
        // A missing ad-group list becomes an empty array, so the constructor never receives null
        // for it.
        if (adGroupBundleList == null) {
            adGroups = new AdPlaybackState.a_2[0];
        } else {
            adGroups = new AdPlaybackState.a_2[adGroupBundleList.size()];
            int j = 0;
            while (j < adGroupBundleList.size()) {
                com.google.android.exoplayer2.f_2.a_2<AdPlaybackState.a_2> creator = AdPlaybackState.a_2.o;
                Bundle adGroupBundle = adGroupBundleList.get(j);
                // Each entry is decoded by the a_2.o creator, which must actually be a
                // CartRequestTags or this cast throws ClassCastException.
                AdPlaybackState.a_2 adGroup = (AdPlaybackState.a_2) ((CartRequestTags) creator).e(adGroupBundle);
                adGroups[j] = adGroup;
                j++;
            }
        }

        long adResumePositionUs = source.getLong(AdPlaybackState.b(2), 0L);
        // When absent, contentDurationUs falls back to -9223372036854775807, while
        // adResumePositionUs falls back to 0.
        long contentDurationUs = source.getLong(AdPlaybackState.b(3), -9223372036854775807L);
        // getInt without a default yields 0 when the key is missing.
        int removedAdGroupCount = source.getInt(AdPlaybackState.b(4));
        return new AdPlaybackState(null, adGroups, adResumePositionUs, contentDurationUs, removedAdGroupCount);
    }

    @Override
    public void enableCrashHandling(boolean enabled) {
        AppContextProvider provider = AppContextProvider.INSTANCE;
        // Registration happens only when enabled is true and isReady() returns true. Otherwise
        // nothing is registered, and nothing registered earlier is removed.
        if (enabled && AppContextProvider.isReady()) {
            ReportRegistry registry = ReportRegistry.INSTANCE;
            registry.register(ReportRegistry.ReportType.CrashReport, SdkCallbacks.CRASH_SHIELD);
            registry.register(ReportRegistry.ReportType.ErrorReport, ErrorReportCallbacks.BITMAP_HANDLER);
            registry.register(ReportRegistry.ReportType.AnrReport, AnrReportCallbacks.ANR_REPORTS);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Every failure is logged with an empty first argument and fixed labels naming the token
        // request, and the exception is passed through as given.
        RequestErrorLogger.logRequestFailure("", e, "Shopney", "FirebaseMessaging/token", null);
    }

    @Override
    public boolean apply(Request request) {
        // ensures class initialization
        int state = BaseProductDetailActivity.initState;
        // Still matches every request after the class is touched.
        return true;
    }

    @Override
    public void accept(Object obj) {
        // The object must be a drm b_2.a_2. Anything else throws ClassCastException before c()
        // runs.
        com.google.android.exoplayer2.drm.b_2.a_2 h = (com.google.android.exoplayer2.drm.b_2.a_2) obj;
        h.c();
    }

    static {
        KIND_0 = new ResultAdapter(0);
        KIND_2 = new ResultAdapter(2);
        KIND_3 = new ResultAdapter(3);
        KIND_4 = new ResultAdapter(4);
        KIND_5 = new ResultAdapter(5);
        KIND_17 = new ResultAdapter(17);
    }
}
