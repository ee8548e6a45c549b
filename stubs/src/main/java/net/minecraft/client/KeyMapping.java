// Stand-in for Minecraft's KeyMapping (+NeoForge conflict context): named bindings with a click queue and held state; static click/set by key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    boolean isDown;
    private int clickCount;
    private IKeyConflictContext keyConflictContext = KeyConflictContext.UNIVERSAL;

    /** Every key mapping ever created, by name (the last one created with a name wins, as in vanilla). */
    public static List<KeyMapping> all() {
        return new ArrayList<>(ALL.values());
    }

    private static List<KeyMapping> bound(InputConstants.Key key) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key && mapping.keyConflictContext.isActive()) out.add(mapping);
        }
        return out;
    }

    /** A press of the key: every active mapping bound to it counts one click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : bound(key)) ++mapping.clickCount;
    }

    /** The key went down or up: every mapping bound to it follows. */
    public static void set(InputConstants.Key key, boolean held) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key && (!held || mapping.keyConflictContext.isActive())) mapping.setDown(held);
        }
    }

    public static void releaseAll() {
        for (KeyMapping mapping : ALL.values()) mapping.release();
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        ALL.put(name, this);
    }

    public KeyMapping(String description, IKeyConflictContext keyConflictContext, InputConstants.Type inputType, int keyCode, String category) {
        this(description, inputType, keyCode, category);
        this.keyConflictContext = keyConflictContext;
    }

    public KeyMapping(String description, IKeyConflictContext keyConflictContext, InputConstants.Key keyCode, String category) {
        this(description, keyCode.getType(), keyCode.getValue(), category);
        this.keyConflictContext = keyConflictContext;
    }

    public boolean isDown() {
        return isDown && keyConflictContext.isActive();
    }

    public String getCategory() {
        return category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    private void release() {
        clickCount = 0;
        setDown(false);
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    @Override
    public int compareTo(KeyMapping other) {
        return category.equals(other.category) ? name.compareTo(other.name) : category.compareTo(other.category);
    }

    public boolean same(KeyMapping binding) {
        return key.equals(binding.key) && keyConflictContext.conflicts(binding.keyConflictContext);
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == InputConstants.UNKNOWN.getValue()
                ? key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scancode
                : key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
    }

    public boolean matchesMouse(int key) {
        return this.key.getType() == InputConstants.Type.MOUSE && this.key.getValue() == key;
    }

    public boolean isDefault() {
        return key.equals(defaultKey);
    }

    public String saveString() {
        return key.getName();
    }

    public void setDown(boolean value) {
        isDown = value;
    }

    public IKeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }

    public void setKeyConflictContext(IKeyConflictContext keyConflictContext) {
        this.keyConflictContext = keyConflictContext;
    }
}
