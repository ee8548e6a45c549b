// Stand-in for Minecraft's BlockEntityType: a registered block entity type; vanilla types registered here.
package net.minecraft.world.level.block.entity;

import java.util.*;
import com.mojang.datafixers.types.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new);
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", BarrelBlockEntity::new);
    public static final BlockEntityType<SpawnerBlockEntity> MOB_SPAWNER = register("mob_spawner", SpawnerBlockEntity::new);
    public static final BlockEntityType<SignBlockEntity> SIGN = register("sign", SignBlockEntity::new);
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = register("hanging_sign", HangingSignBlockEntity::new);
    public static final BlockEntityType<CampfireBlockEntity> CAMPFIRE = register("campfire", CampfireBlockEntity::new);

    private final BlockEntitySupplier<? extends T> factory;

    /**
     * Unlike Minecraft, the valid block set and the data fixer type are dropped, so no check of a
     * block against its type exists.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Type<?> dataType) { this.factory = factory; }
    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntitySupplier<T> f) { return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, name, new BlockEntityType<>(f, Set.of(), null)); }
    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }
    public static ResourceLocation getKey(BlockEntityType<?> type) { return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type); }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;

        private Builder(BlockEntitySupplier<? extends T> factory) { this.factory = factory; }
        /**
         * The valid blocks passed here are ignored, whereas Minecraft stores them.
         */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(factory); }
        public BlockEntityType<T> build(Type<?> dataType) { return new BlockEntityType<>(factory, Set.of(), dataType); }
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
