// Stand-in for Minecraft's SignBlockEntity: front and back SignText, saved as in vanilla.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;

/**
 * Unlike Minecraft, no is_waxed flag is saved or loaded.
 */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(), backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.SIGN, pos, state); }
    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("front_text", SignText.DIRECT_CODEC.encodeStart(NbtOps.INSTANCE, frontText).getOrThrow());
        tag.put("back_text", SignText.DIRECT_CODEC.encodeStart(NbtOps.INSTANCE, backText).getOrThrow());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("front_text")) SignText.DIRECT_CODEC.parse(NbtOps.INSTANCE, tag.get("front_text")).result().ifPresent(t -> frontText = t);
        if (tag.contains("back_text")) SignText.DIRECT_CODEC.parse(NbtOps.INSTANCE, tag.get("back_text")).result().ifPresent(t -> backText = t);
    }

    public SignText getFrontText() { return frontText; }
    public SignText getBackText() { return backText; }
}
