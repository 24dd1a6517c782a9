package com.facebook.login;

import org.greenrobot.eventbus.EventBus;

import app.events.CheckoutStepEvent;

/** Tells the checkout's screens that the checkout reached a step. */
public final class l_2 {
    private l_2() {
    }

    public static void a(String step, EventBus bus) {
        bus.post(new CheckoutStepEvent(step));
    }
}
