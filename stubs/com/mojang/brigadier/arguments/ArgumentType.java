// Small working replacement for Mojang's Brigadier ArgumentType (not served by Maven Central).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
	/** Reads one argument at the reader's cursor; on failure the reader is left where the argument starts. */
	T parse(StringReader reader) throws CommandSyntaxException;
}
