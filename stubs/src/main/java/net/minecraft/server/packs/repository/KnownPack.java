// Stand-in for Minecraft's KnownPack: identifies a pack shipped by a known source (namespace, id, version).
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
