// Stand-in for Minecraft's CommandBuildContext: registry lookup handed to command registration (not consulted here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
