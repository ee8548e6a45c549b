// Stand-in for Minecraft's ChunkProgressListener: spawn-area loading progress (not reported).
package net.minecraft.server.level.progress;

/**
 * Empty here; the vanilla interface has progress callbacks.
 */
public interface ChunkProgressListener {
}
