/*
 * Tracks, per encounter key, which players took part and which encounters are finished, kept in
 * memory; snapshot feeds saving and restore feeds loading. A player counts as eligible once any
 * completed encounter lists them.
 */
package com.fentador.peaksandtalons.multiplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class EncounterLedger {
  private final Map<String, Set<UUID>> participants = new HashMap<>();
  private final Set<String> completed = new HashSet<>();

  public boolean participate(String encounter, UUID player) {
    // Once an encounter is complete no new participants join; the result is true only when the
    // player was newly added.
    if (completed(encounter)) return false;
    return participants.computeIfAbsent(encounter, key -> new HashSet<>()).add(player);
  }

  public void complete(String encounter) {
    // An empty participant set makes snapshot include completed encounters nobody joined, so they
    // still get saved.
    participants.computeIfAbsent(encounter, key -> new HashSet<>());
    completed.add(encounter);
  }

  public boolean completed(String encounter) {
    return completed.contains(encounter);
  }

  public boolean eligible(UUID player) {
    return completed.stream().anyMatch(key -> participants.getOrDefault(key, Set.of()).contains(player));
  }

  public Map<String, Set<UUID>> snapshot() {
    Map<String, Set<UUID>> result = new HashMap<>();
    participants.forEach((key, value) -> result.put(key, Set.copyOf(value)));
    return Collections.unmodifiableMap(result);
  }

  /**
   * Replaces any existing participants; done=false never clears an earlier completion.
   */
  public void restore(String encounter, Set<UUID> players, boolean done) {
    participants.put(encounter, new HashSet<>(players));
    if (done) completed.add(encounter);
  }
}
