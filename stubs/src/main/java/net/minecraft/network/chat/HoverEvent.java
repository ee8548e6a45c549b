// Stand-in for Minecraft's HoverEvent: what hovering a chat text shows (SHOW_TEXT here).
package net.minecraft.network.chat;

/**
 * Compared by identity here, unlike Minecraft.
 */
public class HoverEvent {
    private final HoverEvent.Action<?> action;
    private final Object value;

    public <T> HoverEvent(HoverEvent.Action<T> action, T value) { this.action = action; this.value = value; }

    public HoverEvent.Action<?> getAction() { return action; }
    @SuppressWarnings("unchecked")
    public <T> T getValue(HoverEvent.Action<T> a) { return action == a ? (T) value : null; }

    public static class Action<T> {
        public static final HoverEvent.Action<Component> SHOW_TEXT = new Action<>();
    }
}
