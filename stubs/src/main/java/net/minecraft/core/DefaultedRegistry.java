// Stand-in for Minecraft's DefaultedRegistry: a registry answering unknown keys with a default entry.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {}
