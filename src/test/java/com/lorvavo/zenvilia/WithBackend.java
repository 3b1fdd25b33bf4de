package com.lorvavo.zenvilia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvilia.backend.Backend;

import java.io.IOException;
import java.net.ResponseCache;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against the backend stand-in in stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start(Paths.get("stubs/backend"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void dropPicassoCache() {
        ResponseCache.setDefault(null);
    }

    /** Runs the main looper until the condition holds; the app's AsyncTasks answer on it. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }
}
