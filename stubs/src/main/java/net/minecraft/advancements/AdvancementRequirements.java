// Stand-in for Minecraft's AdvancementRequirements: groups of criterion names; each group needs one done criterion.
package net.minecraft.advancements;

import java.util.*;
import java.util.function.Predicate;

public record AdvancementRequirements(List<List<String>> requirements) {
    public boolean test(Predicate<String> done) {
        return !requirements.isEmpty() && requirements.stream().allMatch(group -> group.stream().anyMatch(done));
    }

    public Set<String> names() {
        Set<String> names = new LinkedHashSet<>();
        requirements.forEach(names::addAll);
        return names;
    }
}
