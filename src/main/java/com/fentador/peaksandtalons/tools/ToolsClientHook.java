package com.fentador.peaksandtalons.tools;

/**
 * Lets client-only code react to a tools sync without the shared code ever naming a client class.
 */
public final class ToolsClientHook {
    /** Installed once by the client. */
    public interface Handler {
        /** @param open true when the sync asks the client to open the tools screen */
        void synced(boolean open);
    }

    static volatile Handler handler;

    private ToolsClientHook() {
    }

    public static void install(Handler h) {
        handler = h;
    }

    static void synced(boolean open) {
        // Read the volatile field once so an install racing this call can't swap it between the
        // null check and the call.
        Handler h = handler;
        if (h != null) {
            h.synced(open);
        }
    }
}
