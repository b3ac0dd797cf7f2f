// Stand-in for Minecraft's KeyMapping (the host is not rebuilt here): a named key with a click count.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping implements Comparable<KeyMapping> {
    /** Internal: the registered mappings by name (RegisterKeyMappingsEvent.register adds them). */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setDown(boolean value) {
    }

    /** True once per click not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0)
            return false;
        clickCount--;
        return true;
    }

    @Override
    public int compareTo(KeyMapping other) {
        int byCategory = category.compareTo(other.category);
        return byCategory != 0 ? byCategory : name.compareTo(other.name);
    }

    /** Internal: a key went down (no screen open): every registered mapping on it is set down and clicked. */
    public static void press(int keyCode) {
        for (KeyMapping mapping : ALL.values())
            if (mapping.key == keyCode) {
                mapping.setDown(true);
                mapping.clickCount++;
            }
    }

    /** Internal: a key went up: every registered mapping on it is released. */
    public static void release(int keyCode) {
        for (KeyMapping mapping : ALL.values())
            if (mapping.key == keyCode)
                mapping.setDown(false);
    }

    /** Releases every mapping and drops pending clicks (done when a screen opens). */
    public static void releaseAll() {
        for (KeyMapping mapping : ALL.values()) {
            mapping.clickCount = 0;
            mapping.setDown(false);
        }
    }
}
