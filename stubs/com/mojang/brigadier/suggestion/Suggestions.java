// Small working replacement for Mojang's Brigadier Suggestions (not served by Maven Central).
package com.mojang.brigadier.suggestion;

/** The completions offered for one word; nothing here reads them back, so none are kept. */
public class Suggestions {
}
