/*
 * A one-shot altar block that wakes the Orduk boss. Its block state holds a kill counter (KILLED)
 * and a SPENT flag. A bare-hand click shows a hint that depends on SPENT. Offering an
 * explorerscompass item before SPENT asks OrdukEncounterRules.canOffer whether the podium is
 * ready. If it is, the boss is spawned in front of the podium, tagged with the PodiumClaims key,
 * bound to the player, and the podium is marked SPENT. After that, compass offers by server
 * players go to PodiumClaims.claim.
 */
package com.fentador.peaksandtalons.block;

import com.fentador.peaksandtalons.entity.OrdukEntity;
import com.fentador.peaksandtalons.multiplayer.PodiumClaims;
import com.fentador.peaksandtalons.registry.ModEntities;
import com.fentador.peaksandtalons.world.OrdukEncounterRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class OrdukOfferingPodiumBlock extends Block {
  /**
   * Counter kept in the block state, limited by the property to 0 through 255. This class only
   * reads it and passes it to canOffer.
   */
  public static final IntegerProperty KILLED = IntegerProperty.create("killed", 0, 255);
  /**
   * Set to true once the boss spawns successfully. Nothing in this class sets it back to false.
   */
  public static final BooleanProperty SPENT = BooleanProperty.create("spent");

  public OrdukOfferingPodiumBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // A freshly placed podium starts unspent with zero kills.
    registerDefaultState(stateDefinition.any().setValue(KILLED, 0).setValue(SPENT, false));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(KILLED, SPENT);
  }

  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
    // The hint is sent only from the server. The second argument, true, shows it in the action bar
    // rather than in chat.
    if (!level.isClientSide) {
      player.displayClientMessage(Component.literal(
        state.getValue(SPENT)
          ? "After Orduk is defeated, complete your own Hunt OR Bond and offer a compass here for your personal Heart."
          : "The podium bears a compass-shaped recess. Slay all eight arena guardians first."
      ), true);
    }
    return InteractionResult.SUCCESS;
  }

  @Override
  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    ResourceLocation explorersCompass = ResourceLocation.fromNamespaceAndPath("explorerscompass", "explorerscompass");
    // Only the explorerscompass:explorerscompass item counts. Any other held item passes to the
    // default block interaction, which ends in useWithoutItem.
    if (!BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(explorersCompass)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    // On the client this returns SUCCESS without changing anything; the server makes every
    // decision.
    if (!(level instanceof ServerLevel server)) return ItemInteractionResult.SUCCESS;
    // Re-reads the state from the level instead of using the passed-in state.
    state = server.getBlockState(pos);
    // After the boss has been spawned here, a compass from a server player becomes a personal
    // claim rather than a new summon.
    if (state.getValue(SPENT) && player instanceof ServerPlayer sp)
      return PodiumClaims.claim(server, pos, sp, stack) ? ItemInteractionResult.SUCCESS : ItemInteractionResult.FAIL;
    if (!OrdukEncounterRules.canOffer(state.getValue(KILLED), state.getValue(SPENT))) {
      player.displayClientMessage(Component.literal(state.getValue(SPENT) ? "The podium is spent. Orduk can only be awakened once here." : "The offering is rejected. Slay all three Eagles and all five spiders first."), true);
      return ItemInteractionResult.FAIL;
    }
    // Checked only after canOffer passes, so a rejection message takes precedence over the
    // Peaceful message.
    if (server.getDifficulty() == Difficulty.PEACEFUL) {
      player.displayClientMessage(Component.literal("Orduk cannot awaken on Peaceful difficulty."), true);
      return ItemInteractionResult.FAIL;
    }

    OrdukEntity boss = ModEntities.ORDUK.get().create(server);
    if (boss == null) return ItemInteractionResult.FAIL;
    // Places the boss at the podium's x centre and same y, 7.5 blocks toward negative z, with yaw
    // 180. For example, a podium at (10, 64, 20) spawns it at (10.5, 64, 12.5).
    boss.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() - 7.5D, 180.0F, 0.0F);
    // Marked persistent so it is not despawned, and tagged with this podium's PodiumClaims key.
    boss.setPersistenceRequired();
    boss.getPersistentData().putString("PATEncounter", PodiumClaims.key(server, pos));
    // The podium is marked SPENT and the compass is used up only if the spot is free of collisions
    // and the level accepts the entity. Otherwise this returns FAIL and the podium can be tried
    // again.
    if (server.noCollision(boss) && server.addFreshEntity(boss)) {
      if (player instanceof ServerPlayer sp) PodiumClaims.bind(boss, server, pos, sp);
      server.setBlock(pos, state.setValue(SPENT, true), Block.UPDATE_ALL);
      // Players in creative mode keep the compass.
      if (!player.getAbilities().instabuild) stack.shrink(1);
      // Plays level event 2001 at the podium, using chiseled deepslate's block state id as its
      // data.
      server.levelEvent(2001, pos, Block.getId(Blocks.CHISELED_DEEPSLATE.defaultBlockState()));
      player.displayClientMessage(Component.literal("The compass sinks into the ancient stone. Orduk wakes..."), true);
      return ItemInteractionResult.SUCCESS;
    }
    return ItemInteractionResult.FAIL;
  }
}
