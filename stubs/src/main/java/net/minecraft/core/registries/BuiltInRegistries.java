// Stand-in for Minecraft's BuiltInRegistries: the static registries and the root registry of registries.
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

/**
 * Registries here are created and added to the root on class load and are never filled or frozen
 * by this class; vanilla runs a bootstrap for each one and freezes them all in bootStrap().
 */
public class BuiltInRegistries {
    private static final WritableRegistry<Registry<?>> ROOT = new MappedRegistry<>(ResourceKey.createRegistryKey(Registries.ROOT_REGISTRY_NAME), Lifecycle.stable());
    public static final Registry<? extends Registry<?>> REGISTRY = ROOT;
    public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT, Lifecycle.stable()));
    public static final DefaultedRegistry<Fluid> FLUID = add(new DefaultedMappedRegistry<>("empty", Registries.FLUID, Lifecycle.stable(), true));
    public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT, Lifecycle.stable()));
    public static final DefaultedRegistry<Block> BLOCK = add(new DefaultedMappedRegistry<>("air", Registries.BLOCK, Lifecycle.stable(), true));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = add(new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE, Lifecycle.stable(), true));
    public static final DefaultedRegistry<Item> ITEM = add(new DefaultedMappedRegistry<>("air", Registries.ITEM, Lifecycle.stable(), true));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE, Lifecycle.stable()));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE, Lifecycle.stable()));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU, Lifecycle.stable()));
    public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE, Lifecycle.stable()));
    public static final Registry<Feature<?>> FEATURE = add(new MappedRegistry<>(Registries.FEATURE, Lifecycle.stable()));
    public static final Registry<StructurePieceType> STRUCTURE_PIECE = add(new MappedRegistry<>(Registries.STRUCTURE_PIECE, Lifecycle.stable()));
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = add(new MappedRegistry<>(Registries.STRUCTURE_TYPE, Lifecycle.stable()));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB, Lifecycle.stable()));

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends Registry<?>> R add(R registry) {
        Registry.register((Registry) ROOT, (ResourceKey) registry.key(), registry);
        return registry;
    }
}
