// Stand-in for NeoForge's ModConfigSpec: ranged int values read from a flat TOML file (invalid or missing entries get their defaults).
package net.neoforged.neoforge.common;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) {
        this.values = values;
    }

    @Override
    public void load(Path file) {
        try {
            Properties props = new Properties();
            boolean corrected = !Files.exists(file);
            // The file is read with java.util.Properties rather than a TOML parser, so table
            // headers and quoted values are not understood and each entry must be a flat "path =
            // integer" line.
            if (!corrected) try (Reader r = Files.newBufferedReader(file)) { props.load(r); }
            StringBuilder out = new StringBuilder();
            for (IntValue v : values) {
                try {
                    v.value = Integer.parseInt(props.getProperty(v.path).strip());
                } catch (RuntimeException e) {
                    v.value = v.min - 1;
                }
                if (v.value < v.min || v.value > v.max) {
                    v.value = v.defaultValue;
                    corrected = true;
                }
                if (v.comment != null) out.append('#').append(v.comment).append('\n');
                out.append("#Range: ").append(v.min).append(" ~ ").append(v.max).append('\n').append(v.path).append(" = ").append(v.value).append('\n');
            }
            if (corrected) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                Files.writeString(file, out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<IntValue> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue v = new IntValue(path, comment, defaultValue, min, max);
            comment = null;
            values.add(v);
            return v;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        protected T value;

        /**
         * Before any load this stub returns the default, whereas NeoForge throws
         * IllegalStateException when a value is read before its config is loaded.
         */
        @Override
        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final String path, comment;
        private final int defaultValue, min, max;

        IntValue(String path, String comment, int defaultValue, int min, int max) {
            this.path = path;
            this.comment = comment;
            this.value = this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        public int getAsInt() {
            return get();
        }
    }
}
