// Stand-in for Minecraft's NarratableEntry: marks widgets the narrator could read (narration is not implemented).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
