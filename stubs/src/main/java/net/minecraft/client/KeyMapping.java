// Stand-in for Minecraft's KeyMapping (+NeoForge conflict context): named bindings with a click queue and held state; static click/set by key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;
    private IKeyConflictContext keyConflictContext = KeyConflictContext.UNIVERSAL;

    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL.values()) if (m.key == key && m.keyConflictContext.isActive()) m.clickCount++;
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL.values()) {
            m.clickCount = 0;
            m.setDown(false);
        }
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    /**
     * The category argument is ignored here. Minecraft stores it and groups bindings by it on the
     * controls screen.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.put(name, this);
    }

    public KeyMapping(String description, IKeyConflictContext keyConflictContext, InputConstants.Type inputType, int keyCode, String category) {
        this(description, inputType, keyCode, category);
        this.keyConflictContext = keyConflictContext;
    }

    public boolean isDown() { return isDown && keyConflictContext.isActive(); }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public InputConstants.Key getKey() { return key; }
    public String getName() { return name; }
    public void setDown(boolean value) { isDown = value; }
}
