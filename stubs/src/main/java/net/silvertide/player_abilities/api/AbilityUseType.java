// Stand-in for Player Abilities' AbilityUseType: how an ability is triggered.
package net.silvertide.player_abilities.api;

public enum AbilityUseType { INSTANT, CHANNELED, TOGGLE }
