// Stand-in for Whaleborne's PlatformLayout: the walkable platforms on the hullback's back.
package com.fruityspikes.whaleborne.server.entities.components.hullback;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class PlatformLayout {
    public record PlatformDef(float width, float length, float height, float xOffset, float yOffset, float zOffset,
                              List<AABB> shapes, float detectionRange, boolean legacyAabb) {
    }

    private final PlatformDef[] platforms;

    public PlatformLayout(PlatformDef[] platforms) { this.platforms = platforms; }

    public static PlatformLayout defaultLayout() {
        PlatformDef[] p = new PlatformDef[3];
        for (int i = 0; i < 3; i++) p[i] = new PlatformDef(i == 1 ? 5 : 4, i == 1 ? 5 : 4, .5f, 0, 4.7f, 3.5f * (1 - i), List.of(), 3, false);
        return new PlatformLayout(p);
    }

    public PlatformDef getPlatform(int index) { return platforms[index]; }
}
