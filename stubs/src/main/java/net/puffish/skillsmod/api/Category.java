// Stand-in for Puffish Skills' Category: points per player and source; 1-point skills whose unlock/lock run their commands.
package net.puffish.skillsmod.api;

import java.util.*;
import com.google.gson.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class Category {
    private final ResourceLocation id;
    private final Map<String, List<String>> unlockCommands = new HashMap<>(), lockCommands = new HashMap<>();
    private final Map<UUID, Map<ResourceLocation, Integer>> points = new HashMap<>();
    private final Map<UUID, Set<String>> unlocked = new HashMap<>();
    public final List<String> calls = new ArrayList<>();

    Category(ResourceLocation id, JsonObject definitions, JsonObject skills) {
        this.id = id;
        skills.entrySet().forEach(skill -> {
            unlockCommands.put(skill.getKey(), new ArrayList<>());
            lockCommands.put(skill.getKey(), new ArrayList<>());
            JsonElement def = definitions.get(skill.getValue().getAsJsonObject().get("definition").getAsString());
            if (def != null && def.getAsJsonObject().has("rewards")) for (JsonElement r : def.getAsJsonObject().getAsJsonArray("rewards")) {
                JsonObject data = r.getAsJsonObject().getAsJsonObject("data");
                if (data == null || !r.getAsJsonObject().get("type").getAsString().equals("puffish_skills:command")) continue;
                if (data.has("unlock_command")) unlockCommands.get(skill.getKey()).add(data.get("unlock_command").getAsString());
                if (data.has("lock_command")) lockCommands.get(skill.getKey()).add(data.get("lock_command").getAsString());
            }
        });
    }

    private Map<ResourceLocation, Integer> sources(ServerPlayer p) { return points.computeIfAbsent(p.getUUID(), u -> new HashMap<>()); }
    public Set<String> getUnlockedSkills(ServerPlayer p) { return unlocked.computeIfAbsent(p.getUUID(), u -> new LinkedHashSet<>()); }
    public int getPoints(ServerPlayer p, ResourceLocation source) { return sources(p).getOrDefault(source, 0); }
    public void addPoints(ServerPlayer p, ResourceLocation source, int count) { setPoints(p, source, getPoints(p, source) + count); }

    public void setPoints(ServerPlayer p, ResourceLocation source, int count) {
        calls.add("setPoints " + p.getUUID() + " " + source + " " + count);
        sources(p).put(source, count);
    }

    /**
     * Every unlocked skill counts as one point here, whatever cost its definition gives.
     */
    public int getPointsLeft(ServerPlayer p) { return sources(p).values().stream().mapToInt(i -> i).sum() - getUnlockedSkills(p).size(); }

    public boolean unlockSkill(ServerPlayer p, String skill) {
        if (!unlockCommands.containsKey(skill) || !getUnlockedSkills(p).add(skill)) return false;
        run(p, unlockCommands.get(skill));
        return true;
    }

    public void resetSkills(ServerPlayer p) {
        calls.add("resetSkills " + p.getUUID());
        for (String skill : List.copyOf(getUnlockedSkills(p))) {
            getUnlockedSkills(p).remove(skill);
            run(p, lockCommands.get(skill));
        }
    }

    private static void run(ServerPlayer p, List<String> commands) {
        commands.forEach(c -> p.server.getCommands().performPrefixedCommand(p.createCommandSourceStack().withSuppressedOutput().withPermission(2), c));
    }

    /**
     * Only records the player and category id; the Puffish Skills API opens the category screen
     * for the player instead.
     */
    public void openScreen(ServerPlayer p) { SkillsAPI.OPENED_SCREENS.add(p.getUUID() + " " + id); }
}
