// Stand-in for NeoForge's IKeyConflictContext: when a key mapping is active and which contexts conflict.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
