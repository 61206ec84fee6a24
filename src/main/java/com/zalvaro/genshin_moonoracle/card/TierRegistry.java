/*
 * Holds the four tier definitions behind tier names and effect text. It starts from a built-in
 * fallback and replaces it once from the bundled JSON. load parses every entry before touching the
 * list and swaps it in only when exactly four entries parsed. The list therefore keeps four items
 * in every outcome, and of can always index it.
 */
package com.zalvaro.genshin_moonoracle.card;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * tier 档位的名称与效果文本，定义处在 {@code data/genshin_moonoracle/tiers.json}，翻译挂语言文件。
 *
 * <p>{@code nameKey} 与 {@code effects} 的值可以 {@code @} 开头，加载时剥掉，只存裸键。</p>
 *
 * <p>数据缺失或损坏时落到内置后备。</p>
 */
public final class TierRegistry {

    private static final String LANG = "genshin_moonoracle.";
    private static final String PATH = "data/genshin_moonoracle/tiers.json";

    /**
     * 一档：序号、名称裸键、效果裸键列表。
     */
    public record TierDef(int index, String nameKey, List<String> effects) {

        /** 档位名称组件。 */
        public Component nameComponent() {
            // nameKey is stored without a namespace, so "tier.1.name" renders as
            // genshin_moonoracle.tier.1.name.
            return Component.translatable(CardDef.withNamespace(nameKey));
        }

        /** 本档效果文本，各行译文以中点连缀。 */
        public String effectsText() {
            List<String> parts = new ArrayList<>(effects.size());
            for (String k : effects) {
                // Each key is translated at call time, so the text follows the current language;
                // an empty effect list gives an empty string.
                parts.add(Component.translatable(CardDef.withNamespace(k)).getString());
            }
            return String.join(" · ", parts);
        }
    }

    /** 后备默认值（数据文件缺失 / 损坏时用）。 */
    private static final List<TierDef> FALLBACK = List.of(
            new TierDef(1, "tier.1.name", List.of()),
            new TierDef(2, "tier.2.name", List.of()),
            new TierDef(3, "tier.3.name", List.of()),
            new TierDef(4, "tier.4.name", List.of()));

    public static final TierRegistry INSTANCE = new TierRegistry();

    private final List<TierDef> tiers = new ArrayList<>(FALLBACK);
    private boolean loaded;

    private TierRegistry() {
    }

    /** 剥掉 @（如有）。 */
    private static String keyOf(String raw) {
        return raw.startsWith("@") ? raw.substring(1) : raw;
    }

    public void load() {
        if (loaded) return;
        // Marked before reading, so a failed load is not retried and the fallback stays in place.
        loaded = true;
        try (InputStream in = TierRegistry.class.getClassLoader().getResourceAsStream(PATH)) {
            if (in == null) {
                GenshinMoonOracle.LOGGER.error("Tier text missing: {}, using built-in defaults", PATH);
                return;
            }
            JsonObject root = JsonParser
                    .parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            List<TierDef> parsed = new ArrayList<>();
            for (JsonElement el : root.getAsJsonArray("tiers")) {
                JsonObject o = el.getAsJsonObject();
                List<String> effects = new ArrayList<>();
                if (o.has("effects")) {
                    for (JsonElement e : o.getAsJsonArray("effects")) effects.add(keyOf(e.getAsString()));
                }
                // index and nameKey are required: a missing one throws and leaves the fallback
                // untouched. The stored index is not used by of, which goes by list position.
                parsed.add(new TierDef(
                        o.get("index").getAsInt(),
                        keyOf(o.get("nameKey").getAsString()),
                        List.copyOf(effects)));
            }
            // 数量须与后备相同，否则保留后备。
            if (parsed.size() == FALLBACK.size()) {
                tiers.clear();
                tiers.addAll(parsed);
                GenshinMoonOracle.LOGGER.info("Moon Oracle: tier text loaded");
            } else {
                GenshinMoonOracle.LOGGER.error("Wrong tier entry count ({}), using built-in defaults",
                        parsed.size());
            }
        } catch (Exception e) {
            GenshinMoonOracle.LOGGER.error("Failed to parse tier text, using built-in defaults", e);
        }
    }

    /** 第 {@code index} 档（从 1 起）；越界钳到首档或末档。 */
    public TierDef of(int index) {
        // Index 1 maps to position 0. Index 0 clamps to the first tier, and index 7 clamps to the
        // last, since min(3, 6) is 3.
        int i = Math.max(0, Math.min(tiers.size() - 1, index - 1));
        return tiers.get(i);
    }

    /** 全部档位（固定顺序）。 */
    public List<TierDef> all() {
        // A copy, so callers cannot alter the shared list.
        return List.copyOf(tiers);
    }
}
