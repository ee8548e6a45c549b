// Stand-in for Minecraft's LootTable: only named by ResourceKey<LootTable> (loot is not rolled by the stand-ins).
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
