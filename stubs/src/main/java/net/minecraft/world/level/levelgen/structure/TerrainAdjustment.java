// Stand-in for Minecraft's TerrainAdjustment: how terrain is adapted around a structure.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.StringRepresentable;

public enum TerrainAdjustment implements StringRepresentable {
    NONE("none"),
    BURY("bury"),
    BEARD_THIN("beard_thin"),
    BEARD_BOX("beard_box"),
    ENCAPSULATE("encapsulate");

    private final String id;

    TerrainAdjustment(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
