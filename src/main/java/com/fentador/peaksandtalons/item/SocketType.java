package com.fentador.peaksandtalons.item;

/**
 * The kinds of gem that can fill a socket.
 */
public enum SocketType {
    /**
     * Declaration order fixes ordinal(), from DIAMOND 0 to DRAGONS_EGG 6.
     */
    DIAMOND,
    EMERALD,
    REDSTONE,
    MAGMA_CREAM,
    PRISMARINE,
    EYE_OF_THE_EAGLE,
    DRAGONS_EGG
}
