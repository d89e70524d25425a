package com.welvimex.phoneboosters;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared by the tests and the start. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, so work on other threads can post back. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The ad-config stand-in's configuration for the app: src/test/resources/adconfig.json. */
    public static String adConfig() throws IOException {
        try (InputStream in = TestSupport.class.getResourceAsStream("/adconfig.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
