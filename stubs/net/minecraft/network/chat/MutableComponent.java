// Stand-in for Minecraft's MutableComponent: literal or translated text plus siblings (the host is not rebuilt here).
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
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
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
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
        this.style = style.withColor(format);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(translatable ? lang().getOrDefault(text, text) : text);
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    // Translations: every assets/<namespace>/lang/en_us.json on the class path, read once.
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            Map<String, String> map = new HashMap<>();
            try {
                ClassLoader loader = MutableComponent.class.getClassLoader();
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("file")) {
                        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(root.toURI()))) {
                            for (Path dir : dirs) {
                                Path file = dir.resolve("lang").resolve("en_us.json");
                                if (Files.isRegularFile(file)) {
                                    parseJson(Files.readString(file, StandardCharsets.UTF_8), map);
                                }
                            }
                        }
                    } else if (root.openConnection() instanceof JarURLConnection jar) {
                        JarFile jarFile = jar.getJarFile();
                        for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jarFile.getInputStream(entry)) {
                                    parseJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), map);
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

    // A flat JSON object of string values: {"key": "value", ...}; other values are skipped.
    private static void parseJson(String s, Map<String, String> out) {
        int[] pos = {s.indexOf('{') + 1};
        while (true) {
            skipSpace(s, pos);
            if (pos[0] >= s.length() || s.charAt(pos[0]) == '}') {
                return;
            }
            if (s.charAt(pos[0]) == ',') {
                pos[0]++;
                continue;
            }
            String key = readString(s, pos);
            skipSpace(s, pos);
            pos[0]++; // ':'
            skipSpace(s, pos);
            if (s.charAt(pos[0]) == '"') {
                out.put(key, readString(s, pos));
            } else {
                while (pos[0] < s.length() && ",}".indexOf(s.charAt(pos[0])) < 0) {
                    pos[0]++;
                }
            }
        }
    }

    private static void skipSpace(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static String readString(String s, int[] pos) {
        StringBuilder sb = new StringBuilder();
        int i = pos[0] + 1; // after the opening quote
        while (s.charAt(i) != '"') {
            char c = s.charAt(i++);
            if (c == '\\') {
                char n = s.charAt(i++);
                switch (n) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> {
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> sb.append(n);
                }
            } else {
                sb.append(c);
            }
        }
        pos[0] = i + 1;
        return sb.toString();
    }
}
