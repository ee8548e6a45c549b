// Stand-in for NeoForge's KeyConflictContext: UNIVERSAL, GUI (a screen is open) and IN_GAME (no screen open).
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() {
        Minecraft mc = Minecraft.getInstance();
        boolean gui = mc != null && mc.screen != null;
        return this == UNIVERSAL || (this == GUI) == gui;
    }
}
