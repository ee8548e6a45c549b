package com.fentador.peaksandtalons.jai;

/**
 * One-way bridge from the network ({@link JaiNetwork}) to the client-only UI,
 * which installs a {@link Handler} here.
 *
 * Deliberately free of any client imports, so it is safe to load on a
 * dedicated server.
 */
public final class JaiClientHook {

    public interface Handler {
        void sync(boolean unlocked, String name, boolean openPrompt);
    }

    /**
     * Volatile so that a handler installed on one thread is seen by whichever thread delivers
     * sync.
     */
    static volatile Handler handler;

    private JaiClientHook() {
    }

    public static void install(Handler h) {
        handler = h;
    }

    static void sync(boolean unlocked, String name, boolean openPrompt) {
        // Read once into a local so the null check and the call use the same handler. Updates that
        // arrive before install are dropped.
        Handler h = handler;
        if (h != null) h.sync(unlocked, name, openPrompt);
    }
}
