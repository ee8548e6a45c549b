/*
 * Tracks a two-step bond: feed names one candidate player, then start and tick count a ride by
 * that same player, and the 160th consecutive tick clears the candidate and returns true.
 */
package com.fentador.peaksandtalons.entity;

import java.util.UUID;

/** Pure re-tameable eagle bond. The state is deliberately engine-free. */
public final class EagleBond {
    private UUID candidate;
    private int ticks;
    private boolean riding;

    public UUID candidate() {
        return candidate;
    }

    public boolean ready() {
        return candidate != null;
    }

    public int ticks() {
        return ticks;
    }

    public boolean feed(UUID player) {
        if (ready()) return false;
        candidate = player;
        return true;
    }

    public boolean start(UUID player) {
        if (!player.equals(candidate) || riding) return false;
        riding = true;
        ticks = 0;
        return true;
    }

    /** @return true only once a continuous 160-tick ride bonds the eagle. */
    public boolean tick(UUID player) {
        if (!riding || !player.equals(candidate)) return false;
        // The count is incremented before the check, so the 160th call after start succeeds;
        // interrupt resets the count but keeps the candidate, so the ride can start again.
        if (++ticks < 160) return false;
        candidate = null;
        riding = false;
        return true;
    }

    public void interrupt() {
        riding = false;
        ticks = 0;
    }

    public void restore(UUID player) {
        candidate = player;
        interrupt();
    }
}
