// Stand-in for FTB Ultimine's restriction registry: keeps the registered predicates; all must allow a player.
package dev.ftb.mods.ftbultimine;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;

public final class RestrictionHandlerRegistry {
    public static final RestrictionHandlerRegistry INSTANCE = new RestrictionHandlerRegistry();
    private final List<Predicate<Player>> handlers = new ArrayList<>();

    public void register(Predicate<Player> handler) { handlers.add(handler); }

    public boolean canUltimine(Player player) { return handlers.stream().allMatch(h -> h.test(player)); }
}
