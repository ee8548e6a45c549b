// Stand-in for Minecraft's Bootstrap: initializes the vanilla content classes so their constants register (idempotent).
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String name : new String[]{"net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType", "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.level.levelgen.feature.Feature",
            "net.minecraft.world.level.levelgen.structure.StructureType", "net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType"}) {
            try {
                // Only loads each listed class that exists; Minecraft's bootStrap also freezes the
                // built-in registries and redirects standard output.
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // not provided by the stand-ins
            }
        }
    }
}
