// Stand-in for Minecraft's OptionInstance: one option value with validation (invalid values fall back to the initial value).
package net.minecraft.client;

import java.util.function.Predicate;

public final class OptionInstance<T> {
    private final T initialValue;
    private final Predicate<T> valid;
    private T value;

    public OptionInstance(T initialValue, Predicate<T> valid) {
        this.initialValue = this.value = initialValue;
        this.valid = valid;
    }

    public T get() { return value; }

    /**
     * No update callback runs, unlike vanilla.
     */
    public void set(T value) { this.value = value != null && valid.test(value) ? value : initialValue; }
}
