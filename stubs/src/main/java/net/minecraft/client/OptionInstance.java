// Stand-in for Minecraft's OptionInstance: one option value with validation (invalid values fall back to the initial value).
package net.minecraft.client;

import java.util.function.Predicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OptionInstance<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(OptionInstance.class);
    private final String caption;
    private final T initialValue;
    private final Predicate<T> valid;
    T value;

    public OptionInstance(String caption, T initialValue, Predicate<T> valid) {
        this.caption = caption;
        this.initialValue = initialValue;
        this.valid = valid;
        this.value = initialValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != null && valid.test(value)) {
            this.value = value;
        } else {
            LOGGER.error("Illegal option value {} for {}", value, caption);
            this.value = initialValue;
        }
    }

    @Override
    public String toString() {
        return caption;
    }
}
