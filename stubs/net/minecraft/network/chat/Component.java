// Stand-in for Minecraft's chat Component (the host is not rebuilt here).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent empty() {
        return new MutableComponent("", false);
    }

    @Override
    String getString();
}
