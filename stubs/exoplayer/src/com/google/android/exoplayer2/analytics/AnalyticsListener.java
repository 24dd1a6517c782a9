// Stand-in declaration of ExoPlayer's AnalyticsListener under the R8-renamed members that merged library code calls
// (app/detail: AnalyticsDispatcher, CollectionCallback, CustomizeCallback, DetailTabCallback); replaces the served
// interface; no behaviour.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    default void C() {
    }

    default void S() {
    }

    default void l0() {
    }

    default void y() {
    }

    default void e() {
    }

    default void G() {
    }

    default void L() {
    }

    default void Q() {
    }

    default void D() {
    }

    default void q() {
    }

    default void o() {
    }

    interface a_2 {
    }
}
