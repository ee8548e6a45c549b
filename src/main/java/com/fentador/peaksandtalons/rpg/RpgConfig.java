/*
 * Builds a ModConfigSpec holding seven integer settings, each with a default and an accepted
 * range. SPEC is built only after every value is defined, and code elsewhere reads the IntValue
 * fields once the config has loaded.
 */
package com.fentador.peaksandtalons.rpg;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class RpgConfig {
    public static final ModConfigSpec SPEC;
    // Ability Points, never money/XP. Purchases persist independently of passive respec.
    public static final ModConfigSpec.IntValue COST;
    public static final ModConfigSpec.IntValue UPGRADE;
    public static final ModConfigSpec.IntValue CAP;
    public static final ModConfigSpec.IntValue SIGNATURE_CAP;
    public static final ModConfigSpec.IntValue SKILL_AWARD;
    public static final ModConfigSpec.IntValue ABILITY_AWARD;
    public static final ModConfigSpec.IntValue RESPEC_SECONDS;

    static {
        var b = new ModConfigSpec.Builder();
        COST = b.comment("Ability Points, never money/XP. Purchases persist independently of passive respec.")
                .defineInRange("abilityCost", 3, 1, 100);
        // Defaults to 2, accepted from 1 to 100.
        UPGRADE = b.defineInRange("upgradeCost", 2, 1, 100);
        // Defaults to 5, accepted from 1 to 8.
        CAP = b.defineInRange("ownedAbilityCap", 5, 1, 8);
        // Defaults to 2, accepted from 1 to 5.
        SIGNATURE_CAP = b.defineInRange("ownedSignatureCap", 2, 1, 5);
        SKILL_AWARD = b.defineInRange("skillPointsPerMilestone", 2, 0, 20);
        ABILITY_AWARD = b.defineInRange("abilityPointsPerMilestone", 3, 0, 20);
        // Defaults to 60 seconds; 0 is allowed, up to 3600.
        RESPEC_SECONDS = b.defineInRange("passiveRespecCooldownSeconds", 60, 0, 3600);
        // Must come last, because values defined after build would not be part of SPEC.
        SPEC = b.build();
    }

    private RpgConfig() {
    }
}
