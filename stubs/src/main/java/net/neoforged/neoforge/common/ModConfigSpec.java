// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

/** A list of typed values backed by a TOML file (NightConfig): missing values are written with their comments, bad ones corrected. */
public class ModConfigSpec implements IConfigSpec {
    public final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public synchronized void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            config.load();
            boolean dirty = false;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object fixed = value.correct(raw);
                if (!fixed.equals(raw)) {
                    config.set(value.path, fixed);
                    dirty = true;
                }
                if (value.comment != null) config.setComment(value.path, value.fileComment());
                value.load(fixed);
            }
            if (dirty) config.save();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        public final List<String> path;
        public final T defaultValue;
        public final String comment;
        public final String translationKey;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, String translationKey) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.translationKey = translationKey;
            this.value = defaultValue;
        }

        /** The file's value once loaded, the default before. */
        @Override
        public T get() { return value; }

        /**
         * Changes only the in-memory value; NeoForge's set also writes it into the backing config,
         * while here nothing reaches the file.
         */
        public void set(T value) { this.value = value; }

        @SuppressWarnings("unchecked")
        void load(Object fixed) { value = (T) fixed; }

        Object correct(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? raw : defaultValue;
        }

        String fileComment() { return comment; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment, String key) { super(path, def, comment, key); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int def, int min, int max, String comment, String key) {
            super(path, def, comment, key);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number n) || raw instanceof Double || raw instanceof Float) return defaultValue;
            return (int) Math.max(min, Math.min(max, n.longValue()));
        }

        @Override
        String fileComment() { return comment + "\nRange: " + min + " ~ " + max; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double def, double min, double max, String comment, String key) {
            super(path, def, comment, key);
            this.min = min;
            this.max = max;
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number n) || Double.isNaN(n.doubleValue())) return defaultValue;
            return Math.max(min, Math.min(max, n.doubleValue()));
        }

        @Override
        String fileComment() { return comment + "\nRange: " + min + " ~ " + max; }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;
        private String translation;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String name) {
            section.addAll(List.of(name.split("\\.")));
            return this;
        }

        public Builder pop() {
            section.removeLast();
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, comment, translation));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment, translation));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max, comment, translation));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max, comment, translation));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.addAll(List.of(name.split("\\.")));
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            translation = null;
            return value;
        }
    }
}
