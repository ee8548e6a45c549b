// Stand-in for Minecraft's LootTable: only named by key (loot is not rolled).
package net.minecraft.world.level.storage.loot;

public class LootTable {}
