// Small working replacement for Mojang's Brigadier CommandDispatcher (not served by Maven Central).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree, parses typed commands word by word and runs them. */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	/** Where parsing stopped: the last node read, the arguments so far, the cursor, and the errors of the next word. */
	private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor, List<CommandSyntaxException> errors) {
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	/**
	 * Only the final node's command is run, and the context holds just the source and the
	 * arguments; Brigadier's own execute also follows redirects and forks and reports to result
	 * consumers.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		Parse<S> parse = parse(root, new StringReader(input), source, new LinkedHashMap<>());
		if (parse.cursor() < input.length()) {
			if (parse.errors().size() == 1)
				throw parse.errors().get(0);
			if (parse.node() == root)
				throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, parse.cursor());
			throw new CommandSyntaxException("Incorrect argument for command", input, parse.cursor());
		}
		if (parse.node().getCommand() == null)
			throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, parse.cursor());
		return parse.node().getCommand().run(new CommandContext<>(source, parse.arguments()));
	}

	/** Reads as far as possible below node: a literal matching the next word wins, else every argument child is tried. */
	private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
		int start = reader.getCursor();
		String word = reader.readUnquotedString();
		reader.setCursor(start);
		CommandNode<S> literal = node.getChild(word);
		List<CommandNode<S>> candidates = new ArrayList<>();
		if (literal instanceof LiteralCommandNode<S>)
			candidates.add(literal);
		else
			for (CommandNode<S> child : node.getChildren())
				if (child instanceof ArgumentCommandNode<S, ?>)
					candidates.add(child);
		Parse<S> best = null;
		List<CommandSyntaxException> errors = new ArrayList<>();
		for (CommandNode<S> child : candidates) {
			if (!child.canUse(source))
				continue;
			reader.setCursor(start);
			Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
			try {
				child.parse(reader, childArguments);
				if (reader.canRead() && reader.peek() != ' ')
					throw reader.error("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
			} catch (CommandSyntaxException e) {
				errors.add(e);
				continue;
			}
			Parse<S> found;
			if (reader.canRead(2)) {
				reader.skip();
				found = parse(child, reader, source, childArguments);
			} else {
				found = new Parse<>(child, childArguments, reader.getCursor(), List.of());
			}
			if (best == null || score(found, reader) > score(best, reader))
				best = found;
		}
		return best != null ? best : new Parse<>(node, arguments, start, errors);
	}

	private static int score(Parse<?> parse, StringReader reader) {
		return (parse.cursor() == reader.getString().length() ? 2 : 0) + (parse.errors().isEmpty() ? 1 : 0);
	}
}
