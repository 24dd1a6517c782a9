package com.belrito;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import io.realm.Realm;
import stubs.StubServers;

/** The stand-in servers of a test class, started before the application is created, so the clients it builds reach them. */
public abstract class WithStubServers {
    protected static StubServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StubServers.start();
        System.setProperty(BelritoApplication.HOSTS_PROPERTY, servers.baseUrl());
    }

    /**
     * Each test starts with an empty store. Animations that an earlier test's screens left running would end in this
     * test's frames, on screens gone by then: they are cleared.
     */
    @Before
    public void startAfresh() {
        Realm.getDefaultInstance().deleteAll();
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /** The stand-ins answer again where a test made them fail or answer otherwise. */
    @After
    public void clearStandInFailures() {
        servers.clearFailures();
    }

    @AfterClass
    public static void stopServers() {
        servers.close();
    }
}
