// Stand-in for Minecraft's Font (the host is not rebuilt here): every character is 6 px wide, lines are 9 px high,
// and split really wraps.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static final int CHAR_WIDTH = 6;

    /** Internal: the stand-in font needs no glyph sources. */
    public Font() {
    }

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(plain(text));
    }

    /** Word-wraps the text to lines no wider than maxWidth; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String rest : text.getString().split("\n", -1)) {
            while (rest.length() > maxChars) {
                int space = rest.lastIndexOf(' ', maxChars);
                if (space > 0) {
                    lines.add(sequence(rest.substring(0, space)));
                    rest = rest.substring(space + 1);
                } else {
                    lines.add(sequence(rest.substring(0, maxChars)));
                    rest = rest.substring(maxChars);
                }
            }
            lines.add(sequence(rest));
        }
        return lines;
    }

    private static FormattedCharSequence sequence(String text) {
        return sink -> {
            int index = 0;
            for (int offset = 0; offset < text.length(); index++) {
                int codePoint = text.codePointAt(offset);
                if (!sink.accept(index, Style.EMPTY, codePoint))
                    return false;
                offset += Character.charCount(codePoint);
            }
            return true;
        };
    }

    /** The characters of a sequence as a plain string. */
    static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
