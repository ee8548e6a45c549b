// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that remembers a loot table and seed, and fills from it when first opened.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.loot.*;

/**
 * Unlike Minecraft, getItem, setItem, removeItem and isEmpty do not unpack the loot table first,
 * and items are loaded and saved even while a loot table is set.
 */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceKey<LootTable> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public long getLootTableSeed() { return lootTableSeed; }
    public void setLootTable(ResourceKey<LootTable> lootTable, long seed) { this.lootTable = lootTable; lootTableSeed = seed; }

    /** Fills the container from its loot table once, when first opened on the server. */
    public void unpackLootTable(Player player) {
        if (lootTable == null || level == null || level.getServer() == null) return;
        LootTable table = LootTable.load(level.getServer().getResourceManager(), lootTable);
        lootTable = null;
        table.fill(this, RandomSource.create(lootTableSeed));
        setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("LootTable", 8)) setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable"))), tag.getLong("LootTableSeed"));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (lootTable != null) { tag.putString("LootTable", lootTable.location().toString()); tag.putLong("LootTableSeed", lootTableSeed); }
    }
}
