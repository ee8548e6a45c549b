/*
 * Tracks one player's earned milestones, skill and ability point balances, and the rank (0 to 2)
 * owned for each action. earn credits points at most once per milestone name. offer classifies a
 * purchase against rank, ownership cap, signature cap and ability balance. buy charges and raises
 * the rank only when offer returns "AVAILABLE". Which actions count as signatures depends on their
 * position in ACTIONS.
 */
package com.fentador.peaksandtalons.rpg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Pure entitlement logic; it never mutates the Ability registry. */
public final class RpgLedger {
    /**
     * Order matters: signature() treats index 3 onward (ignite_strike and later) as signatures, so
     * reordering this list changes which actions are signatures.
     */
    public static final List<String> ACTIONS = List.of("dash", "double_jump", "featherfall", "ignite_strike", "frost_wave", "venom_coating", "briar_guard", "berserk");
    public final Set<String> milestones = new HashSet<>();
    public final Map<String, Integer> purchases = new HashMap<>();
    public int skillPoints;
    public int abilityPoints;

    public boolean earn(String milestone, int skill, int ability) {
        // A negative award is rejected before the milestone is recorded. A repeated milestone
        // fails at the add and credits nothing. Math.addExact throws ArithmeticException on int
        // overflow.
        if (skill < 0 || ability < 0 || !milestones.add(milestone)) return false;
        skillPoints = Math.addExact(skillPoints, skill);
        abilityPoints = Math.addExact(abilityPoints, ability);
        return true;
    }

    /** Evaluates a purchase without mutating player state. */
    public String offer(String action, int cost, int upgradeCost, int cap, int signatureCap) {
        if (!ACTIONS.contains(action) || cost < 1 || upgradeCost < 1) return "UNAVAILABLE";
        int rank = purchases.getOrDefault(action, 0);
        if (rank >= 2) return "MAX";
        // Upgrades of owned actions skip the ownership cap. Example: with cap 3 and three actions
        // owned, a fourth action is refused while those three can still be upgraded.
        if (rank == 0 && purchases.size() >= cap) return "OWNERSHIP LIMIT";
        if (rank == 0 && signature(action) && purchases.keySet().stream().filter(RpgLedger::signature).count() >= signatureCap) return "SIGNATURE LIMIT";
        // Example: cost 5 with 3 AP gives "NEED 2 AP"; with 5 or more AP the result is
        // "AVAILABLE".
        int missing = (rank == 0 ? cost : upgradeCost) - abilityPoints;
        return missing > 0 ? "NEED " + missing + " AP" : "AVAILABLE";
    }

    public boolean buy(String action, int cost, int upgradeCost, int cap, int signatureCap) {
        if (!offer(action, cost, upgradeCost, cap, signatureCap).equals("AVAILABLE")) return false;
        int rank = purchases.getOrDefault(action, 0);
        int price = rank == 0 ? cost : upgradeCost;
        abilityPoints -= price;
        purchases.put(action, rank + 1);
        return true;
    }

    /** Every action from the fourth on is a signature action. */
    public static boolean signature(String action) { return ACTIONS.indexOf(action) >= 3; }
}
