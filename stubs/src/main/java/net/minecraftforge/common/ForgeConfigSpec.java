// Stand-in for the Forge 47 API: a config spec of typed values with defaults, ranges and comments, on night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    /** Sections (path -> comment, may be null) and values, each in the order they were first defined. */
    private final Map<List<String>, String> sections;
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, String> sections, List<ConfigValue<?>> values) {
        this.sections = sections;
        this.values = values;
    }

    public void setConfig(CommentedConfig config) { this.config = config; }
    public void acceptConfig(CommentedConfig config) { setConfig(config); }
    public boolean isLoaded() { return config != null; }

    /** Saves the backing config when it is a file config. */
    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    public boolean isCorrect(CommentedConfig data) {
        for (List<String> path : sections.keySet()) {
            if (!(lookup(data, path) instanceof UnmodifiableConfig)) return false;
        }
        for (ConfigValue<?> value : values) {
            if (!value.isValid(lookup(data, value.path))) return false;
        }
        return true;
    }

    /**
     * Adds missing values with their defaults, replaces wrong-type ones by the default, moves
     * out-of-range numbers to the nearest bound and writes every section and value comment.
     * Returns the number of corrected values and sections; other keys are left alone.
     */
    public int correct(CommentedConfig data) {
        int count = 0;
        for (Map.Entry<List<String>, String> section : sections.entrySet()) {
            List<String> path = section.getKey();
            CommentedConfig parent = parent(data, path);
            if (parent == null) { count++; parent = forceParent(data, path); }
            String key = path.get(path.size() - 1);
            if (!(parent.valueMap().get(key) instanceof CommentedConfig)) {
                if (parent.valueMap().containsKey(key)) count++;
                parent.set(List.of(key), parent.createSubConfig());
            }
            if (section.getValue() != null) parent.setComment(List.of(key), section.getValue());
        }
        for (ConfigValue<?> value : values) {
            CommentedConfig parent = parent(data, value.path);
            if (parent == null) { count++; parent = forceParent(data, value.path); }
            List<String> key = List.of(value.path.get(value.path.size() - 1));
            Object raw = parent.valueMap().get(key.get(0));
            if (!value.isValid(raw)) {
                count++;
                parent.set(key, value.correct(raw));
            }
            if (value.comment != null) parent.setComment(key, value.comment);
        }
        return count;
    }

    /** Reads a path without creating anything; null when any level is missing or not a section. */
    private static Object lookup(UnmodifiableConfig data, List<String> path) {
        Object current = data;
        for (String key : path) {
            if (!(current instanceof UnmodifiableConfig config)) return null;
            current = config.valueMap().get(key);
        }
        return current;
    }

    /** The section holding the last key of the path, or null when some level is not a section. */
    private static CommentedConfig parent(CommentedConfig data, List<String> path) {
        CommentedConfig current = data;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = current.valueMap().get(key);
            if (child == null) {
                child = current.createSubConfig();
                current.set(List.of(key), child);
            }
            if (!(child instanceof CommentedConfig next)) return null;
            current = next;
        }
        return current;
    }

    /** Like parent, but replaces values that stand where a section belongs. */
    private static CommentedConfig forceParent(CommentedConfig data, List<String> path) {
        CommentedConfig current = data;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(current.valueMap().get(key) instanceof CommentedConfig)) current.set(List.of(key), current.createSubConfig());
            current = (CommentedConfig) current.valueMap().get(key);
        }
        return current;
    }

    public static class Builder {
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String pendingComment;

        /** Adds comment lines for the next section or value. */
        public Builder comment(String comment) {
            pendingComment = pendingComment == null ? comment : pendingComment + "\n" + comment;
            return this;
        }

        public Builder comment(String... lines) { return comment(String.join("\n", lines)); }

        /** A dotted path opens one level per segment; a pending comment goes to the deepest one. */
        public Builder push(String path) {
            for (String segment : split(path)) {
                currentPath.add(segment);
                sections.putIfAbsent(List.copyOf(currentPath), null);
            }
            if (pendingComment != null) sections.put(List.copyOf(currentPath), pendingComment);
            pendingComment = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Cannot pop " + count + " levels from " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }

        /** A ranged value ends its comment with a Range line: "> min" or "< max" where the other bound is open. */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            comment("Range: " + (max == Integer.MAX_VALUE ? "> " + min : min == Integer.MIN_VALUE ? "< " + max : min + " ~ " + max));
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            comment("Range: " + min + " ~ " + max);
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Sections not popped: " + currentPath);
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(sections), List.copyOf(values));
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values) {
                if (other.path.equals(value.path)) throw new IllegalArgumentException("Config value defined twice: " + value.path);
            }
            value.comment = pendingComment;
            pendingComment = null;
            values.add(value);
            return value;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }

        /** Reads the value from the loaded config; a missing or wrong-type value reads as the default. */
        public T get() {
            T value = convert(lookup(loaded(), path));
            return value != null ? value : defaultValue;
        }

        public void set(T value) {
            loaded().set(path, value);
        }

        private CommentedConfig loaded() {
            CommentedConfig config = spec == null ? null : spec.config;
            if (config == null) throw new IllegalStateException("Cannot use config value " + String.join(".", path) + " before its config is loaded");
            return config;
        }

        /** The stored value as T, or null when it has another type. */
        @SuppressWarnings("unchecked")
        T convert(Object raw) { return defaultValue.getClass().isInstance(raw) ? (T) raw : null; }

        boolean isValid(Object raw) { return defaultValue.getClass().isInstance(raw); }

        /** The value that replaces an invalid one. */
        T correct(Object raw) { return defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) { super(path, defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override Integer convert(Object raw) { return raw instanceof Number number ? number.intValue() : null; }

        /** Any whole number within the range; 30.0 counts as 30. */
        @Override boolean isValid(Object raw) {
            if (!(raw instanceof Number number)) return false;
            double value = number.doubleValue();
            return value == Math.rint(value) && value >= min && value <= max;
        }

        /** A whole number outside the range moves to its nearest bound. */
        @Override Integer correct(Object raw) {
            return raw instanceof Number number && number.doubleValue() == Math.rint(number.doubleValue())
                    ? (int) Math.max(min, Math.min(max, number.doubleValue())) : defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override Double convert(Object raw) { return raw instanceof Number number ? number.doubleValue() : null; }

        @Override boolean isValid(Object raw) {
            return raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max;
        }

        @Override Double correct(Object raw) { return raw instanceof Number number ? Math.max(min, Math.min(max, number.doubleValue())) : defaultValue; }
    }
}
