// Stand-in for NeoForge's ModConfigSpec (the host is not rebuilt here); the TOML file itself is read and written by night-config, as in NeoForge.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String> sectionComments;

	private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
		this.values = values;
		this.sectionComments = sectionComments;
	}

	@Override
	public void load(Path file) {
		// the parser's tables keep the file's order, as FML's config files do
		Config.setInsertionOrderPreserved(true);
		CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
		boolean changed = !Files.exists(file);
		try {
			if (!changed) {
				try (Reader reader = Files.newBufferedReader(file)) {
					TomlFormat.instance().createParser().parse(reader, config, ParsingMode.REPLACE);
				}
			}
			for (ConfigValue<?> value : values) {
				Object raw = config.get(value.path);
				Object corrected = value.correct(raw);
				if (corrected != raw) {
					config.set(value.path, corrected);
					changed = true;
				}
				value.config = config;
			}
			sectionComments.forEach((path, comment) -> config.setComment(path, comment));
			for (ConfigValue<?> value : values)
				if (value.comment != null)
					config.setComment(value.path, value.comment);
			if (changed) {
				Files.createDirectories(file.getParent());
				try (Writer writer = Files.newBufferedWriter(file)) {
					TomlFormat.instance().createWriter().write(config, writer);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
		private final List<String> currentPath = new ArrayList<>();
		private String pendingComment;

		public Builder comment(String comment) {
			pendingComment = comment;
			return this;
		}

		public Builder comment(String... comment) {
			return comment(String.join("\n", comment));
		}

		/**
		 * The whole string becomes one path segment here, dots included, whereas NeoForge's push
		 * splits a dotted path into one level per segment.
		 */
		public Builder push(String path) {
			currentPath.add(path);
			if (pendingComment != null)
				sectionComments.put(List.copyOf(currentPath), pendingComment);
			pendingComment = null;
			return this;
		}

		/**
		 * With no section open, this fails with the list's index error instead of NeoForge's own
		 * message about popping more than the stack holds.
		 */
		public Builder pop() {
			currentPath.remove(currentPath.size() - 1);
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value, String path, String extraComment) {
			value.path = new ArrayList<>(currentPath);
			value.path.addAll(Arrays.asList(path.split("\\.")));
			String comment = pendingComment;
			if (extraComment != null)
				comment = comment == null ? extraComment : comment + "\n" + extraComment;
			value.comment = comment;
			pendingComment = null;
			values.add(value);
			return value;
		}

		public <T> ConfigValue<T> define(String path, T defaultValue) {
			return add(new ConfigValue<>(defaultValue, raw -> raw != null && defaultValue.getClass().isInstance(raw)), path, null);
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(defaultValue), path, null);
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(defaultValue, min, max), path, "Range: " + min + " ~ " + max);
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(List.copyOf(values), sectionComments);
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		private final T defaultValue;
		private final Predicate<Object> validator;
		List<String> path;
		String comment;
		CommentedConfig config;

		ConfigValue(T defaultValue, Predicate<Object> validator) {
			this.defaultValue = defaultValue;
			this.validator = validator;
		}

		/** The value to store for what the file holds: the same object when it is valid. */
		Object correct(Object raw) {
			return validator.test(raw) ? raw : defaultValue;
		}

		@Override
		@SuppressWarnings("unchecked")
		public T get() {
			if (config == null)
				throw new IllegalStateException("Cannot get config value before config is loaded.");
			return (T) convert(config.get(path));
		}

		Object convert(Object raw) {
			return raw;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(boolean defaultValue) {
			super(defaultValue, raw -> raw instanceof Boolean);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		private final int min;
		private final int max;

		IntValue(int defaultValue, int min, int max) {
			super(defaultValue, raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max);
			this.min = min;
			this.max = max;
		}

		@Override
		Object correct(Object raw) {
			// An out-of-range number is clamped into the range; anything else takes the default.
			if (raw instanceof Number n && (n.longValue() < min || n.longValue() > max))
				return n.longValue() < min ? min : max;
			return super.correct(raw);
		}

		@Override
		Object convert(Object raw) {
			return ((Number) raw).intValue();
		}
	}
}
