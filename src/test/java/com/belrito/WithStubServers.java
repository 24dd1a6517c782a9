package com.belrito;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubs.StubServers;

/** The stand-in servers of a test class, started before the application is created, so the clients it builds reach them. */
public abstract class WithStubServers {
    protected static StubServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StubServers.start();
        System.setProperty(BelritoApplication.HOSTS_PROPERTY, servers.baseUrl());
    }

    /** Animations that an earlier test's screens left running would end in this test's frames, on screens gone by then. */
    @Before
    public void clearAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }
}
