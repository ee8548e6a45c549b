/*
 * Records which survival players fought a wild, untamed, non-guardian eagle, and after a tagged
 * hunt eagle dies hands eligible players the vengeance advancement and route items. Damage in
 * either direction between a player (or their pet) and such an eagle adds the player to the
 * eagle's hunt group in HuntSavedData. killed records the kill, saves at once and tries delivery
 * for everyone online; login retries for players who were away.
 */
package com.fentador.peaksandtalons.multiplayer;

import com.fentador.peaksandtalons.entity.EagleEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "peaksandtalons")
public final class HuntRewards {
  private HuntRewards() {}

  public static String group(EagleEntity eagle) {
    String group = eagle.getPersistentData().getString("PATHunt");
    // Untagged eagles form a one-eagle group keyed "eagle:" plus their own UUID.
    return group.isEmpty() ? "eagle:" + eagle.getUUID() : group;
  }

  public static void contribute(EagleEntity eagle, Entity source) {
    if (eagle.level().isClientSide || eagle.isCaveGuardian() || eagle.isTame()) return;
    // Pet damage is credited to the owner; a null or non-player owner then fails the next check.
    if (source instanceof TamableAnimal pet) source = pet.getOwner();
    if (!(source instanceof ServerPlayer p) || p.isCreative() || p.isSpectator()) return;
    HuntSavedData data = HuntSavedData.get(p.server);
    // setDirty only when the player is new to the group, so repeated hits don't mark data for
    // saving.
    if (data.hunts.participate(group(eagle), p.getUUID())) data.setDirty();
  }

  @SubscribeEvent
  public static void damage(LivingDamageEvent.Post event) {
    // Hits that dealt no damage don't count as taking part.
    if (event.getNewDamage() <= 0f) return;
    // Being hit by an eagle also counts, so a player who only took damage still joins the hunt.
    if (event.getEntity() instanceof EagleEntity eagle) contribute(eagle, event.getSource().getEntity());
    else if (event.getEntity() instanceof ServerPlayer p
        && event.getSource().getEntity() instanceof EagleEntity attacker) contribute(attacker, p);
  }

  public static void killed(EagleEntity eagle, Entity source) {
    if (eagle.isCaveGuardian()) return;
    contribute(eagle, source);
    // Eagles without a PATHunt tag count for contribution only; their death isn't recorded as a
    // kill.
    if (!eagle.getPersistentData().contains("PATHunt")) return;
    HuntSavedData data = HuntSavedData.get(eagle.getServer());
    data.killed(group(eagle), eagle.getUUID());
    // Writes data storage immediately instead of waiting for the next autosave.
    eagle.getServer().overworld().getDataStorage().save();
    for (ServerPlayer p : eagle.getServer().getPlayerList().getPlayers()) deliver(p);
  }

  public static void deliver(ServerPlayer p) {
    if (!HuntSavedData.get(p.server).hunts.eligible(p.getUUID())) return;
    // Every remaining criterion is awarded, which completes the advancement; this must come before
    // deliverRoute because routeComplete checks it. An unknown id gives null and only route
    // delivery is attempted.
    var advancement = p.server.getAdvancements().get(ResourceLocation.parse("peaksandtalons:eagle/vengeance_defeated"));
    if (advancement != null) {
      for (String criterion : p.getAdvancements().getOrStartProgress(advancement).getRemainingCriteria()) {
        p.getAdvancements().award(advancement, criterion);
      }
    }
    ProgressionRewards.deliverRoute(p);
  }

  @SubscribeEvent
  public static void login(PlayerEvent.PlayerLoggedInEvent event) {
    if (event.getEntity() instanceof ServerPlayer p) deliver(p);
  }
}
