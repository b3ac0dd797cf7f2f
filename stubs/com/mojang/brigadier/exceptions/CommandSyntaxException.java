// Small working replacement for Mojang's Brigadier CommandSyntaxException (not served by Maven Central).
package com.mojang.brigadier.exceptions;

/** A command could not be parsed or run; getMessage() is the plain error text. */
public class CommandSyntaxException extends Exception {
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	/** input and cursor say where in the typed command the error is (cursor -1: nowhere). */
	public CommandSyntaxException(String message, String input, int cursor) {
		super(message, null, false, false);
		this.input = input;
		this.cursor = cursor;
	}

	public String getInput() {
		return input;
	}

	public int getCursor() {
		return cursor;
	}
}
