// Stand-in for Whaleborne's PlatformLayout: the walkable platforms on the hullback's back.
package com.fruityspikes.whaleborne.server.entities.components.hullback;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class PlatformLayout {
    /** A platform: size, offset from the whale, collision shapes and the range it detects riders in. */
    public record PlatformDef(float width, float length, float height,
                              float xOffset, float yOffset, float zOffset,
                              List<AABB> shapes, float detectionRange, boolean legacyAabb) {
    }

    private final PlatformDef[] platforms;

    public PlatformLayout(PlatformDef[] platforms) {
        this.platforms = platforms;
    }

    /** Three platforms (head, body, tail) at yOffset 4.7. */
    public static PlatformLayout defaultLayout() {
        return new PlatformLayout(new PlatformDef[] {
            new PlatformDef(4f, 4f, 0.5f, 0f, 4.7f, 3.5f, List.of(), 3f, false),
            new PlatformDef(5f, 5f, 0.5f, 0f, 4.7f, 0f, List.of(), 3f, false),
            new PlatformDef(4f, 4f, 0.5f, 0f, 4.7f, -3.5f, List.of(), 3f, false)
        });
    }

    /** The platform at the index; throws for an index out of range. */
    public PlatformDef getPlatform(int index) {
        return platforms[index];
    }
}
