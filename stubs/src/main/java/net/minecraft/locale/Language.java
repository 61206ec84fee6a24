// Stand-in for Minecraft's Language: en_us.json of each loaded mod, read from assets/<ns>/lang.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new ConcurrentHashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Reads assets/{namespace}/lang/en_us.json (the host calls this for each mod it loads). */
    public void load(String namespace) {
        // Only en_us is read here, whatever language is chosen, and a malformed file throws, while
        // the game logs it and goes on.
        try (InputStream in = Language.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file for " + namespace, e);
        }
    }

    public boolean has(String key) {
        return strings.containsKey(key);
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
