// Stand-in for Minecraft's StructureTemplatePool: only the projection modes of pool elements.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.util.StringRepresentable;

public class StructureTemplatePool {
    public enum Projection implements StringRepresentable {
        TERRAIN_MATCHING("terrain_matching"),
        RIGID("rigid");

        private final String name;

        Projection(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
