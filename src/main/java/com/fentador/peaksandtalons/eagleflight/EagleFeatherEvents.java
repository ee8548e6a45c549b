package com.fentador.peaksandtalons.eagleflight;

import com.fentador.peaksandtalons.entity.EagleEntity;
import com.fentador.peaksandtalons.registry.ModItems;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The eagle feather's priority interaction. While the player has any perched eagle within recall
 * range, right-clicking with an Eagle Feather takes every one of those eagles back and cancels the
 * interaction. With no perched eagles in range the feather behaves as normal (the cancellation
 * lives only on this branch).
 */
@EventBusSubscriber(modid = "peaksandtalons")
public final class EagleFeatherEvents {

    private static final double RECALL_RANGE = 64.0;

    @SubscribeEvent
    public static void useFeather(PlayerInteractEvent.RightClickItem event) {
        if (!event.getItemStack().is(ModItems.EAGLE_FEATHER.get())) return;

        Player player = event.getEntity();
        // inflate(64) grows the box on every axis, so the range is a cube. An eagle 64 blocks off
        // on both x and z still counts. Only tame eagles owned by this player and in PERCH mode
        // match.
        List<EagleEntity> perched = player.level().getEntitiesOfClass(EagleEntity.class,
                player.getBoundingBox().inflate(RECALL_RANGE),
                e -> e.isTame() && e.isOwnedBy(player) && e.behaviorMode() == EagleEntity.BehaviorMode.PERCH);

        if (perched.isEmpty()) return;  // keep normal feather use

        // Cancelling runs on both sides, so client and server agree that the feather use was
        // consumed.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Recall and the message happen only on the server; the client only sees the cancellation.
        if (player.level().isClientSide) return;

        for (EagleEntity eagle : perched) eagle.recallFromPerch(player);
        // The true flag sends the message to the action bar.
        player.displayClientMessage(Component.literal(perched.size() == 1
                        ? "Your eagle leaves the mast and returns to you."
                        : perched.size() + " eagles leave their masts and return to you."), true);
    }

    private EagleFeatherEvents() {}
}
