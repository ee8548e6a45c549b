// Stand-in for Minecraft's RegistrationInfo: how an entry was registered (only BUILT_IN here).
package net.minecraft.core;

public record RegistrationInfo() {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();
}
