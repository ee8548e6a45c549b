// Stand-in for NeoForge's IKeyConflictContext: when a key mapping is active.
package net.neoforged.neoforge.client.settings;

/**
 * Lacks NeoForge's conflicts(other) method.
 */
public interface IKeyConflictContext {
    boolean isActive();
}
