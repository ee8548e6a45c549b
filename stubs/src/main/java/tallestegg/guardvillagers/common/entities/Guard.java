// Stand-in for Guard Villagers' guard: a plain mob that villages get.
package tallestegg.guardvillagers.common.entities;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/**
 * A bare Mob with no goals or gear, unlike the Guard Villagers guard, which arms itself and fights
 * hostile mobs.
 */
public class Guard extends Mob {
    public Guard(EntityType<? extends Guard> type, Level level) { super(type, level); }
}
