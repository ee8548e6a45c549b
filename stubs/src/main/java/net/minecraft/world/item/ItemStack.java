// Stand-in for Minecraft's ItemStack: item, count and data components (kept as the saved "components" NBT), with the 1.21 save format.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Components are held as a raw CompoundTag rather than Minecraft's typed component map, so copying
 * and equality copy and compare that tag.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, new CompoundTag());
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        buf.writeVarInt(stack.getCount());
        if (!stack.isEmpty()) buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.item)).writeNbt(stack.components);
    }, buf -> {
        int count = buf.readVarInt();
        return count <= 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(buf.readResourceLocation()), count, buf.readNbt());
    });

    private final Item item;
    private int count;
    private final CompoundTag components;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) { this(item == null ? null : item.asItem(), count, new CompoundTag()); }

    private ItemStack(Item item, int count, CompoundTag components) {
        this.item = item;
        this.count = count;
        this.components = components == null ? new CompoundTag() : components;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }

    public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy()); }

    public boolean is(Item item) { return getItem() == item; }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    public InteractionResult interactLivingEntity(Player player, LivingEntity entity, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, entity, hand);
    }

    /**
     * This is always the item's default, whereas Minecraft lets a stack's own max_stack_size
     * component override it.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public boolean isStackable() { return getMaxStackSize() > 1; }

    /**
     * Only the name, hover text and, for advanced tooltips, the item id are listed; Minecraft also
     * adds enchantment, attribute and durability lines before posting the event.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getItem().getName(this));
        getItem().appendHoverText(this, context, lines, flag);
        if (flag.isAdvanced()) lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(getItem()).toString()).withStyle(ChatFormatting.DARK_GRAY));
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = (CompoundTag) outputTag;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        if (!components.isEmpty()) tag.put("components", components.copy());
        return tag;
    }

    /**
     * Any positive count is accepted here, while Minecraft's codec rejects counts outside 1 to 99;
     * this stub only turns counts of zero or less into an empty result.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        ResourceLocation id = tag instanceof CompoundTag c ? ResourceLocation.tryParse(c.getString("id")) : null;
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        CompoundTag c = (CompoundTag) tag;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), c.contains("count") ? c.getInt("count") : 1, c.getCompound("components").copy());
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }
}
