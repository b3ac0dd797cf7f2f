// Small working replacement for Mojang's Brigadier CommandContext (not served by Maven Central).
package com.mojang.brigadier.context;

import java.util.Map;

/** What one parsed command hands to its Command: the source and the parsed arguments by name. */
public class CommandContext<S> {
	private final S source;
	private final Map<String, Object> arguments;

	public CommandContext(S source, Map<String, Object> arguments) {
		this.source = source;
		this.arguments = arguments;
	}

	public S getSource() {
		return source;
	}

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		Object value = arguments.get(name);
		if (value == null)
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		Class<?> wanted = clazz == int.class ? Integer.class : clazz == double.class ? Double.class : clazz == boolean.class ? Boolean.class : clazz;
		if (!wanted.isInstance(value))
			throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
		return (V) value;
	}
}
