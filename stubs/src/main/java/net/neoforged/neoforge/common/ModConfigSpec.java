// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec: typed config values read from a small TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private final Map<String, Object> loaded = new HashMap<>();
    private boolean isLoaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /** Reads the file, replaces missing or invalid entries by their defaults and rewrites the file if anything was corrected. */
    @Override
    public void load(Path file) {
        try {
            Map<String, Object> raw = Files.exists(file) ? parse(Files.readAllLines(file)) : Map.of();
            boolean corrected = !Files.exists(file);
            loaded.clear();
            for (ConfigValue<?> v : values) {
                Object value = v.accept(raw.get(v.key()));
                corrected |= value == null;
                loaded.put(v.key(), value == null ? v.defaultValue : value);
            }
            if (corrected) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                Files.writeString(file, write());
            }
            isLoaded = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String write() {
        StringBuilder out = new StringBuilder();
        String section = "";
        for (ConfigValue<?> v : values) {
            String sec = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!sec.equals(section)) {
                section = sec;
                String c = sectionComments.get(sec);
                if (c != null) c.lines().forEach(l -> out.append('#').append(l).append('\n'));
                out.append('[').append(sec).append("]\n");
            }
            String indent = sec.isEmpty() ? "" : "\t";
            if (v.comment != null) v.comment.lines().forEach(l -> out.append(indent).append('#').append(l).append('\n'));
            out.append(indent).append(v.path.get(v.path.size() - 1)).append(" = ").append(format(loaded.get(v.key()))).append('\n');
        }
        return out.toString();
    }

    private static String format(Object value) {
        if (value instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (value instanceof List<?> list) return list.stream().map(ModConfigSpec::format).toList().toString();
        return String.valueOf(value);
    }

    private static Map<String, Object> parse(List<String> lines) {
        Map<String, Object> map = new HashMap<>();
        String section = "";
        for (String line : lines) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip() + ".";
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).strip().replace("\"", "");
            map.put(section + key, value(line.substring(eq + 1).strip()));
        }
        return map;
    }

    private static Object value(String s) {
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) {
            return s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        if (s.startsWith("[") && s.endsWith("]")) {
            String body = s.substring(1, s.length() - 1).strip();
            List<Object> list = new ArrayList<>();
            if (!body.isEmpty()) for (String part : body.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) list.add(value(part.strip()));
            return list;
        }
        if (s.equals("true") || s.equals("false")) return Boolean.parseBoolean(s);
        try {
            return s.contains(".") || s.contains("e") ? (Object) Double.parseDouble(s) : (Object) Long.parseLong(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            return comment(String.join("\n", comment));
        }

        public Builder push(String path) {
            return push(Arrays.asList(path.split("\\.")));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) sectionComments.put(String.join(".", currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V added, String path) {
            ConfigValue<?> value = added;
            value.path = new ArrayList<>(currentPath);
            value.path.addAll(Arrays.asList(path.split("\\.")));
            value.comment = comment;
            comment = null;
            values.add(value);
            return added;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(defaultValue, o -> convert(o, defaultValue)), path);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), path);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            String range = "Range: " + min + " ~ " + max;
            comment = comment == null ? range : comment + "\n" + range;
            return add(new IntValue(defaultValue, min, max), path);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(defaultValue, o -> {
                if (!(o instanceof List<?> list) || !list.stream().allMatch(elementValidator)) return null;
                @SuppressWarnings("unchecked") List<? extends T> cast = (List<? extends T>) list;
                return cast;
            }), path);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), sectionComments);
        }

        @SuppressWarnings("unchecked")
        private static <T> T convert(Object o, T def) {
            if (def instanceof Integer && o instanceof Number n) return (T) Integer.valueOf(n.intValue());
            if (def instanceof Long && o instanceof Number n) return (T) Long.valueOf(n.longValue());
            if (def instanceof Double && o instanceof Number n) return (T) Double.valueOf(n.doubleValue());
            return def.getClass().isInstance(o) ? (T) o : null;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Function<Object, T> reader;
        private List<String> path;
        private String comment;
        private ModConfigSpec spec;

        ConfigValue(T defaultValue, Function<Object, T> reader) {
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        private String key() {
            return String.join(".", path);
        }

        /** The typed value for a raw TOML value, or null if it is missing or invalid. */
        private T accept(Object raw) {
            return raw == null ? null : reader.apply(raw);
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return spec != null && spec.isLoaded ? (T) spec.loaded.get(key()) : defaultValue;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, o -> o instanceof Boolean b ? b : null);
        }

        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }

        public int getAsInt() {
            return get();
        }
    }
}
