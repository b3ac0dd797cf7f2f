// Stand-in for Minecraft's FormattedCharSequence (the host is not rebuilt here).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            int index = 0;
            for (int cp : text.codePoints().toArray()) {
                if (!sink.accept(index, style, cp)) {
                    return false;
                }
                index += Character.charCount(cp);
            }
            return true;
        };
    }
}
