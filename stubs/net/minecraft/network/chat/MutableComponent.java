// Stand-in for Minecraft's MutableComponent: literal or translated text plus siblings (the host is not rebuilt here).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> lang;

    private final String text;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Stores any format as the colour, even bold or italic, where the game's MutableComponent
        // sets such a format as a style flag.
        this.style = style.withColor(format);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        // Translations come from en_us.json alone, whatever language is chosen, unlike the game,
        // which uses the current language.
        StringBuilder sb = new StringBuilder(translatable ? lang().getOrDefault(text, text) : text);
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Returns the plain text, where the game's toString gives a debug form with contents,
        // siblings and style.
        return getString();
    }

    // Translations: every assets/<namespace>/lang/en_us.json on the class path (directories here), read once with Gson.
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            Map<String, String> map = new HashMap<>();
            try {
                ClassLoader loader = MutableComponent.class.getClassLoader();
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(root.toURI()))) {
                        for (Path dir : dirs) {
                            Path file = dir.resolve("lang").resolve("en_us.json");
                            if (Files.isRegularFile(file)) {
                                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                                    // A flat JSON object of string values: {"key": "value", ...}; other values are skipped.
                                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                        if (entry.getValue().isJsonPrimitive() && entry.getValue().getAsJsonPrimitive().isString()) {
                                            map.put(entry.getKey(), entry.getValue().getAsString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException | java.net.URISyntaxException | RuntimeException e) {
                System.err.println("Could not load translations: " + e);
            }
            lang = map;
        }
        return lang;
    }
}
