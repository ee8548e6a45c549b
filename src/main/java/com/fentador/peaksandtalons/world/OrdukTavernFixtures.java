/*
 * Turns a "tavern|" structure marker into a real block. It starts from air and swaps in a vanilla
 * fallback when the last field names one. It prefers the block-id field's block from one of four
 * allowed mod namespaces when that block is registered and every listed property applies. The
 * chosen state is rotated and written over the marker position after its block entity is cleared.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

final class OrdukTavernFixtures {
    private OrdukTavernFixtures() {
    }

    static void place(String marker, BlockPos position, ServerLevelAccessor level) {
        place(marker, position, level, Rotation.NONE);
    }

    // Marker format: tavern|<block id>|<prop=value,...>|<vanilla fallback id>
    static void place(String marker, BlockPos position, ServerLevelAccessor level, Rotation rotation) {
        // Markers of other kinds are left untouched, and nothing is written for them.
        if (!marker.startsWith("tavern|")) {
            return;
        }
        // The -1 limit keeps trailing empty fields, so "tavern|id||fallback" still yields four
        // parts with an empty property list.
        String[] parts = marker.split("\\|", -1);
        // Air is the result when the marker does not split into exactly four parts or neither id
        // resolves.
        BlockState block = Blocks.AIR.defaultBlockState();
        if (parts.length == 4) {
            ResourceLocation fallbackId = ResourceLocation.tryParse(parts[3]);
            // Only minecraft ids are accepted as the fallback, so the fallback never needs another
            // mod to be present.
            if (fallbackId != null && fallbackId.getNamespace().equals("minecraft")
                    && BuiltInRegistries.BLOCK.containsKey(fallbackId)) {
                block = BuiltInRegistries.BLOCK.get(fallbackId).defaultBlockState();
            }
            ResourceLocation blockId = ResourceLocation.tryParse(parts[1]);
            // A namespace outside these four, or an id that is not registered, keeps the fallback.
            if (blockId != null && (blockId.getNamespace().equals("brewery")
                    || blockId.getNamespace().equals("farm_and_charm") || blockId.getNamespace().equals("mcwfurnitures")
                    || blockId.getNamespace().equals("supplementaries"))
                    && BuiltInRegistries.BLOCK.containsKey(blockId)) {
                BlockState candidate = BuiltInRegistries.BLOCK.get(blockId).defaultBlockState();
                boolean ok = true;
                if (!parts[2].isEmpty()) {
                    for (String assignment : parts[2].split(",")) {
                        String[] pair = assignment.split("=", -1);
                        Property<?> property = pair.length == 2
                                ? candidate.getBlock().getStateDefinition().getProperty(pair[0]) : null;
                        // One unknown property name, a missing "=", or a value the property
                        // rejects discards the whole candidate, not just that one assignment.
                        if (property == null || property.getValue(pair[1]).isEmpty()) {
                            ok = false;
                            break;
                        }
                        candidate = withValue(candidate, property, pair[1]);
                    }
                }
                if (ok) {
                    block = candidate;
                }
            }
        }
        level.getChunk(position).removeBlockEntity(position);
        // Rotation is applied to whatever state was chosen, the fallback or air included. The
        // flags send the change to clients and skip neighbour shape updates.
        level.setBlock(position, block.rotate(rotation), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    /**
     * Binds the wildcard property to a type variable so setValue can be called. orElseThrow cannot
     * fire here because the value was already parsed successfully before this call.
     */
    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow());
    }
}
