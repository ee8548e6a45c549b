// Stand-in for Minecraft's ParticleTypes: vanilla particle types used here, registered in PARTICLE_TYPE.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>(false) {});
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false) {});
    public static final SimpleParticleType CLOUD = register("cloud"), CRIT = register("crit"), EXPLOSION = register("explosion"),
        EXPLOSION_EMITTER = register("explosion_emitter"), FIREWORK = register("firework"), FLAME = register("flame"), GUST = register("gust"),
        HAPPY_VILLAGER = register("happy_villager"), NOTE = register("note"), POOF = register("poof"), SMOKE = register("smoke"),
        SNEEZE = register("sneeze"), SNOWFLAKE = register("snowflake"), SPLASH = register("splash");

    /**
     * Every simple type here is created with overrideLimiter false, whereas vanilla passes true
     * for some, such as explosion_emitter.
     */
    private static SimpleParticleType register(String name) { return register(name, new SimpleParticleType(false)); }
    private static <P extends ParticleType<?>> P register(String name, P type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, type); }
}
