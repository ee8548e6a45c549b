package com.fentador.peaksandtalons.greeter;

/**
 * Client-side bridge so the common-side {@link Greeter} packet handler can open the dialogue screen
 * without referencing client-only classes. The client installs a {@link Handler}.
 */
public final class GreeterClientHook {
    private GreeterClientHook() {
    }

    public interface Handler {
        void open(int entityId);
    }

    /**
     * volatile so a handler installed on one thread is seen when open runs on another.
     */
    static volatile Handler handler;

    public static void install(Handler value) {
        handler = value;
    }

    /**
     * Does nothing until a handler is installed.
     */
    static void open(int entityId) {
        // Read once into a local so the null check and the call use the same handler.
        Handler active = handler;
        if (active != null) {
            active.open(entityId);
        }
    }
}
