// Stand-in for Minecraft's SignBlockEntity: front and back SignText plus the waxed flag, saved as in vanilla.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();
    private boolean isWaxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.SIGN, pos, state);
    }

    public SignBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        SignText.DIRECT_CODEC.encodeStart(NbtOps.INSTANCE, frontText).result().ifPresent(t -> tag.put("front_text", t));
        SignText.DIRECT_CODEC.encodeStart(NbtOps.INSTANCE, backText).result().ifPresent(t -> tag.put("back_text", t));
        tag.putBoolean("is_waxed", isWaxed);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("front_text")) SignText.DIRECT_CODEC.parse(NbtOps.INSTANCE, tag.get("front_text")).result().ifPresent(t -> frontText = t);
        if (tag.contains("back_text")) SignText.DIRECT_CODEC.parse(NbtOps.INSTANCE, tag.get("back_text")).result().ifPresent(t -> backText = t);
        isWaxed = tag.getBoolean("is_waxed");
    }

    public SignText getFrontText() {
        return frontText;
    }

    public SignText getBackText() {
        return backText;
    }

    public SignText getText(boolean isFrontText) {
        return isFrontText ? frontText : backText;
    }

    public boolean setText(SignText text, boolean isFrontText) {
        if (isFrontText) frontText = text;
        else backText = text;
        setChanged();
        return true;
    }

    public boolean isWaxed() {
        return isWaxed;
    }

    public boolean setWaxed(boolean waxed) {
        boolean changed = isWaxed != waxed;
        isWaxed = waxed;
        return changed;
    }
}
