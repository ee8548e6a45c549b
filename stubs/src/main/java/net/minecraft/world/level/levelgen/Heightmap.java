// Stand-in for Minecraft's Heightmap: only the heightmap types and their block predicates.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public static final Predicate<BlockState> NOT_AIR = state -> !state.isAir();
    public static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::blocksMotion;

    public enum Types implements StringRepresentable {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG", NOT_AIR),
        WORLD_SURFACE("WORLD_SURFACE", NOT_AIR),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR("OCEAN_FLOOR", MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING("MOTION_BLOCKING", state -> state.blocksMotion() || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES", state -> state.blocksMotion() || !state.getFluidState().isEmpty());

        private final String serializationKey;
        private final Predicate<BlockState> isOpaque;

        Types(String serializationKey, Predicate<BlockState> isOpaque) {
            this.serializationKey = serializationKey;
            this.isOpaque = isOpaque;
        }

        public String getSerializationKey() {
            return serializationKey;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }

        @Override
        public String getSerializedName() {
            return serializationKey;
        }
    }
}
