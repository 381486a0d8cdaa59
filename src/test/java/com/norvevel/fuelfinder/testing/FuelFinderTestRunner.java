package com.norvevel.fuelfinder.testing;

import com.norvevel.fuelfinder.server.ApiServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that starts the API replacement on a free loopback port before any app class
 * loads, and points the app at it through fuelfinder.api.url. The server lives outside the
 * sandbox, so every test of the JVM talks to the same instance.
 */
public class FuelFinderTestRunner extends RobolectricTestRunner {

    private static ApiServer server;

    public FuelFinderTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        api();
    }

    public static synchronized ApiServer api() {
        if (server == null) {
            // Port 0 lets the system pick a free port, and the property fixes that base URL for
            // the app.
            server = ApiServer.start(0);
            System.setProperty("fuelfinder.api.url", server.getBaseUrl());
        }
        return server;
    }

    /**
     * Stops the API replacement, so the app's requests fail, until restartApi.
     */
    public static synchronized void stopApi() {
        // This needs api() to have run, which the constructor ensures.
        server.stop();
    }

    public static synchronized void restartApi() {
        // This reuses the old port because the app's base URL names it.
        server = ApiServer.start(server.getPort());
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this, each sandbox loads its own copy, with a separate static server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.norvevel.fuelfinder.testing")
                .doNotAcquirePackage("com.norvevel.fuelfinder.server")
                .build();
    }
}
