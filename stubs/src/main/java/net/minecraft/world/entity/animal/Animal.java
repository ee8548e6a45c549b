// Stand-in for net.minecraft.world.entity.animal.Animal: food, love mode and the feeding interaction.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> entityType, Level level) { super(entityType, level); }

    public abstract boolean isFood(ItemStack stack);

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A baby fed here is not aged up, unlike vanilla, where food given to a young animal
        // speeds its growth.
        if (isFood(stack)) {
            if (!level().isClientSide && getAge() == 0 && inLove <= 0) {
                if (!player.getAbilities().instabuild) stack.shrink(1);
                inLove = 600;
                return InteractionResult.SUCCESS;
            }
            if (level().isClientSide) return InteractionResult.CONSUME;
        }
        return super.mobInteract(player, hand);
    }

    public boolean isInLove() { return inLove > 0; }
    @Override public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (inLove > 0) inLove--;
    }
}
