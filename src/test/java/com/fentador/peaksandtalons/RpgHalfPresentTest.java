package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.neoforged.fml.host.Host;

import org.junit.jupiter.api.Test;

/** START-1: with only one of the two RPG mods loaded, none of the RPG part runs; RPG-9: no class pack without skill_tree_rpgs. */
class RpgHalfPresentTest {
    @Test
    void rpgStaysOffWithOnlyPuffishSkills() {
        // Only puffish_skills is loaded, so player_abilities is absent and the whole RPG part must
        // stay off.
        Host host = Host.start(Set.of("puffish_skills"), false);
        assertFalse(host.server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .anyMatch(node -> node.getName().equals("patrpg")));
        assertTrue(host.container.getConfigs().isEmpty());
        assertTrue(host.registered.stream().noneMatch(r -> r.startsWith("abilities:")));
        // allMatch also holds when no pack event fired at all.
        assertTrue(host.packEvents.stream().allMatch(e -> e.packFinders.stream().noneMatch(f -> f.packLocation().getPath().contains("class_integration"))));
    }
}
