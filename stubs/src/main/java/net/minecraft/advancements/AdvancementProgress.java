// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement are done, and whether that completes it.
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        criteria.keySet().retainAll(requirements.names());
        requirements.names().forEach(name -> criteria.putIfAbsent(name, false));
    }

    public boolean isDone() { return requirements.test(criteria::get); }

    public boolean hasProgress() { return criteria.containsValue(true); }

    public boolean grantProgress(String criterion) { return criteria.replace(criterion, false, true); }

    public boolean revokeProgress(String criterion) { return criteria.replace(criterion, true, false); }

    public Iterable<String> getRemainingCriteria() { return names(false); }

    public Iterable<String> getCompletedCriteria() { return names(true); }

    private List<String> names(boolean done) {
        return criteria.entrySet().stream().filter(e -> e.getValue() == done).map(Map.Entry::getKey).toList();
    }
}
