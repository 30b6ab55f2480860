/*
 * Provides a static init method whose empty body performs no work.
 */
package com.cyvivio.app;

public abstract class AppBootstrap {
    public static void init() {
        // Intentionally empty
    }
}
