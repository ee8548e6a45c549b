// Stand-in for net.minecraft.world.entity.ai.goal.Goal: an AI goal with control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }
    public void start() { }
    public void stop() { }
    public boolean requiresUpdateEveryTick() { return false; }
    public void tick() { }
    public void setFlags(EnumSet<Flag> flagSet) { flags.clear(); flags.addAll(flagSet); }
    public EnumSet<Flag> getFlags() { return flags; }
    protected int adjustedTickDelay(int adjustment) { return requiresUpdateEveryTick() ? adjustment : reducedTickDelay(adjustment); }
    protected static int reducedTickDelay(int reduction) { return (reduction + 1) / 2; }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
