// Stand-in for FML's net.neoforged.fml.common.Mod: marks the mod's entry class (the host scans for it).
package net.neoforged.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
