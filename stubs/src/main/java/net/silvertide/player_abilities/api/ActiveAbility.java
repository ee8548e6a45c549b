// Stand-in for Player Abilities' ActiveAbility: an ability the player uses (use key / ability wheel).
package net.silvertide.player_abilities.api;

public abstract class ActiveAbility extends Ability {}
