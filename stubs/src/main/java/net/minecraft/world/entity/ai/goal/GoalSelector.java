// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: starts, stops and ticks goals by priority and control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        void stop() {
            if (running) {
                running = false;
                goal.stop();
            }
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        // Goals stay sorted by priority, so within one tick higher-priority goals claim flags
        // first; vanilla keeps insertion order and relies on replacement alone.
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void removeAllGoals(java.util.function.Predicate<Goal> filter) {
        goals.removeIf(e -> {
            if (filter.test(e.goal)) e.stop();
            return filter.test(e.goal);
        });
    }

    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) e.stop();
        lockedFlags.values().removeIf(e -> !e.running);
        for (Entry e : goals) {
            if (e.running || !replaceable(e) || !e.goal.canUse()) continue;
            for (Goal.Flag flag : e.goal.getFlags()) {
                Entry old = lockedFlags.put(flag, e);
                if (old != null) old.stop();
            }
            e.running = true;
            e.goal.start();
        }
        tickRunningGoals(true);
    }

    private boolean replaceable(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry holder = lockedFlags.get(flag);
            if (holder != null && (!holder.goal.isInterruptable() || holder.priority <= e.priority)) return false;
        }
        return true;
    }

    public void tickRunningGoals(boolean tickAllRunning) {
        for (Entry e : new ArrayList<>(goals)) if (e.running && (tickAllRunning || e.goal.requiresUpdateEveryTick())) e.goal.tick();
    }
}
