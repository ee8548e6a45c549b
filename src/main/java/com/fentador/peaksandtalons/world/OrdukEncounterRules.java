/*
 * Tracks which of eight guardians are dead as bits of an int, and allows one offering once all
 * eight bits are set.
 */
package com.fentador.peaksandtalons.world;

public final class OrdukEncounterRules {
    public static final int GUARDIAN_COUNT = 8;
    public static final int ALL_GUARDIANS = (1 << GUARDIAN_COUNT) - 1;

    private OrdukEncounterRules() {
    }

    public static int recordKill(int killedGuardians, int guardianIndex) {
        if (guardianIndex < 0 || guardianIndex >= GUARDIAN_COUNT) {
            return killedGuardians;
        }
        // Out-of-range indices leave the mask unchanged. For example, killing index 3 turns 0b0101
        // into 0b1101, and ALL_GUARDIANS is 255.
        return killedGuardians | (1 << guardianIndex);
    }

    public static boolean canOffer(int killedGuardians, boolean alreadyOffered) {
        return killedGuardians == ALL_GUARDIANS && !alreadyOffered;
    }
}
