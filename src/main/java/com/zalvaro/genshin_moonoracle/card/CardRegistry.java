/*
 * Loads card definitions from two JSON files bundled on the classpath and indexes them by id and
 * by card number. The item index is filled separately, through bind, once items exist. load reads
 * each file with readResource and turns every array entry into a CardDef via parseCard, which
 * builds effects with parseEffect and conditions with parseCondition. load and bind write the
 * three maps, and the query methods only read them. Lookups therefore come back empty until load
 * has run, or for items until bind is called.
 */
package com.zalvaro.genshin_moonoracle.card;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;
import com.zalvaro.genshin_moonoracle.card.condition.Conditions;
import com.zalvaro.genshin_moonoracle.card.condition.PlayerCondition;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 圣牌定义的唯一注册中心，从 mod 资源内的卡包 JSON 加载。
 *
 * 提供查询入口：
 * - id → def
 * - 编号 → def
 * - item → def
 *
 * 卡图为客户端纹理，按 id 拼 {@link CardDef#artTexture()}。
 */
public final class CardRegistry {

    public static final CardRegistry INSTANCE = new CardRegistry();

    /** 数据文件位于本 mod 自家资源内，使用本 mod 的命名空间。 */
    private static final String DIR = "data/" + GenshinMoonOracle.MOD_ID + "/cards/";
    private static final String[] FILES = {"cards_01_12.json", "cards_13_22.json"};

    private final Map<String, CardDef> byId = new LinkedHashMap<>();
    /**
     * Keyed by number alone, so two definitions sharing a number keep only the one put last, while
     * byId may still hold both. all() reads this map, and size() reads byId.
     */
    private final Map<Integer, CardDef> byNumber = new LinkedHashMap<>();
    private final Map<Item, CardDef> byItem = new LinkedHashMap<>();
    /**
     * Set before any file is read, so a second call returns at once even when the first found
     * missing or broken data.
     */
    private boolean loaded;

    private CardRegistry() {
    }

    // ==================== 加载 ====================

    /** 值开头的「{@code @}」表示存的是语言键，剥掉只留下裸键。 */
    private static final String KEY_MARK = "@";

    private static String keyOf(String raw) {
        return raw.startsWith(KEY_MARK) ? raw.substring(1) : raw;
    }

    /** 由原始值解析文字（{@code @} 开头 → 语言键，否则字面文本）。 */
    private static Component textOf(String raw) {
        return raw.startsWith(KEY_MARK)
                ? Component.translatable(CardDef.withNamespace(raw.substring(1)))
                : Component.literal(raw);
    }

    public void load() {
        if (loaded) return;
        loaded = true;
        // Each file is handled on its own. A missing file is logged and skipped. A parse error
        // drops the rest of that file but keeps the cards already put from it and from earlier
        // files.
        for (String file : FILES) {
            ResourceLocation loc = ResourceLocation.fromNamespaceAndPath(GenshinMoonOracle.MOD_ID,
                    DIR + file);
            Optional<String> raw = readResource(loc);
            if (raw.isEmpty()) {
                GenshinMoonOracle.LOGGER.error("Card data missing: {}", loc);
                continue;
            }
            try {
                JsonObject root = JsonParser.parseString(raw.get()).getAsJsonObject();
                // Gson returns null when the root has no cards member, and iterating that null
                // throws into the catch below.
                JsonArray cards = root.getAsJsonArray("cards");
                for (JsonElement el : cards) {
                    CardDef def = parseCard(el.getAsJsonObject());
                    byId.put(def.id(), def);
                    byNumber.put(def.number(), def);
                }
            } catch (Exception e) {
                GenshinMoonOracle.LOGGER.error("Failed to parse card data: {}", loc, e);
            }
        }
        // The second figure counts cards with a non-empty effect list, the same test
        // implementedCount uses; it ignores the implemented flag.
        GenshinMoonOracle.LOGGER.info("Moon Oracle: loaded {} card definitions, {} with finalized effects",
                byId.size(), byId.values().stream().filter(CardDef::hasEffects).count());
    }

    private static Optional<String> readResource(ResourceLocation loc) {
        // 资源路径形如 data/<ns>/cards/cards_01_12.json；getResourceAsStream 直接用全路径。
        String path = DIR + loc.getPath().substring(loc.getPath().lastIndexOf('/') + 1);
        try (InputStream in = CardRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                // 兜底再试资源位置本身的路径。
                try (InputStream fb = CardRegistry.class.getClassLoader().getResourceAsStream(loc.getPath())) {
                    if (fb == null) return Optional.empty();
                    return Optional.of(new String(fb.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
            return Optional.of(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            GenshinMoonOracle.LOGGER.error("Failed to read card data: {}", loc, e);
            return Optional.empty();
        }
    }

    // ==================== 解析 ====================

    private static CardDef parseCard(JsonObject o) {
        List<String> lore = new ArrayList<>();
        if (o.has("lore")) {
            for (JsonElement l : o.getAsJsonArray("lore")) lore.add(keyOf(l.getAsString()));
        }
        List<CardEffect> effects = new ArrayList<>();
        if (o.has("effects")) {
            for (JsonElement e : o.getAsJsonArray("effects")) {
                parseEffect(e.getAsJsonObject()).ifPresent(effects::add);
            }
        }
        // id, number, numeral and zhName are required: if one is missing, get returns null and the
        // next call throws, ending that file in load. If absent, enName becomes empty, triggers 0
        // and implemented false.
        return new CardDef(
                o.get("id").getAsString(),
                o.get("number").getAsInt(),
                keyOf(o.get("numeral").getAsString()),
                o.get("zhName").getAsString(),
                o.has("enName") ? o.get("enName").getAsString() : "",
                List.copyOf(lore),
                List.copyOf(effects),
                o.has("triggers") ? o.get("triggers").getAsInt() : 0,
                o.has("implemented") && o.get("implemented").getAsBoolean()
        );
    }

    private static Optional<CardEffect> parseEffect(JsonObject o) {
        String rawKind = o.has("kind") ? o.get("kind").getAsString() : "TODO";
        EffectKind kind;
        try {
            kind = EffectKind.valueOf(rawKind.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            GenshinMoonOracle.LOGGER.warn("Unknown effect kind '{}', treated as TODO", rawKind);
            kind = EffectKind.TODO;
        }
        PlayerCondition condition = Conditions.ALWAYS;
        if (o.has("condition")) {
            condition = parseCondition(o.getAsJsonObject("condition"));
        }
        Map<String, Double> params = new LinkedHashMap<>();
        if (o.has("params")) {
            for (Map.Entry<String, JsonElement> entry : o.getAsJsonObject("params").entrySet()) {
                // A value that cannot be read as a number throws, and load's catch then drops the
                // rest of the file.
                params.put(entry.getKey(), entry.getValue().getAsDouble());
            }
        }
        // Absent fields default as follows: duration -1, requireTier 0 (applies from tier 0 up),
        // suppressTier 0 (never suppressed) and show true, so only an explicit false hides the
        // effect.
        return Optional.of(new CardEffect(
                CardDef.LANG,
                kind,
                condition,
                o.has("attribute") ? o.get("attribute").getAsString() : "",
                o.has("amount") ? o.get("amount").getAsDouble() : 0D,
                o.has("potion") ? o.get("potion").getAsString() : "",
                o.has("amplifier") ? o.get("amplifier").getAsInt() : 0,
                o.has("duration") ? o.get("duration").getAsInt() : -1,
                o.has("requireTier") ? o.get("requireTier").getAsInt() : 0,
                o.has("suppressTier") ? o.get("suppressTier").getAsInt() : 0,
                Map.copyOf(params),
                o.has("note") ? keyOf(o.get("note").getAsString()) : "",
                o.has("quote") ? keyOf(o.get("quote").getAsString()) : "",
                o.has("quoteAfter") ? keyOf(o.get("quoteAfter").getAsString()) : "",
                !o.has("show") || o.get("show").getAsBoolean()
        ));
    }

    private static PlayerCondition parseCondition(JsonObject o) {
        String type = o.has("type") ? o.get("type").getAsString() : "";
        return switch (type) {
            case "always" -> Conditions.ALWAYS;
            case "health_below" -> Conditions.healthBelow(o.get("value").getAsFloat());
            case "health_above" -> Conditions.healthAbove(o.get("value").getAsFloat());
            case "has_nearby_entity" -> Conditions.hasNearbyEntity(o.get("value").getAsDouble());
            case "no_nearby_entity" -> Conditions.noNearbyEntity(o.get("value").getAsDouble());
            case "inventory_emptier_than" -> Conditions.inventoryEmptierThan(o.get("value").getAsFloat());
            case "daytime" -> Conditions.daytime();
            case "nighttime" -> Conditions.nighttime();
            case "submerged_or_raining" -> Conditions.submergedOrRaining();
            case "riding" -> Conditions.riding();
            case "in_village" -> Conditions.inVillage();
            case "sneaking" -> Conditions.sneaking();
            case "in_water" -> Conditions.inWater();
            case "has_ally" -> Conditions.hasAlly(o.get("value").getAsDouble());
            default -> Conditions.TODO;
        };
    }

    /** 物品注册后调用，补全物品 → 卡定义的反查表。 */
    public void bind(Item item, CardDef def) {
        // A later bind for the same item replaces the earlier definition; nothing checks the item
        // against the def's id.
        byItem.put(item, def);
    }

    // ==================== 查询 ====================

    public List<CardDef> all() {
        // The snapshot is ordered by each number's first appearance in the data, because
        // re-putting a key keeps its original position.
        return List.copyOf(byNumber.values());
    }

    public Optional<CardDef> byId(String id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<CardDef> byNumber(int number) {
        return Optional.ofNullable(byNumber.get(number));
    }

    public Optional<CardDef> of(Item item) {
        return Optional.ofNullable(byItem.get(item));
    }

    public Optional<CardDef> of(ItemStack stack) {
        // An empty stack is never a card, even if its item was bound.
        return stack.isEmpty() ? Optional.empty() : of(stack.getItem());
    }

    public boolean isCard(ItemStack stack) {
        return of(stack).isPresent();
    }

    // ==================== 通用访问 ====================

    /** 效果列表非空的卡数。 */
    public long implementedCount() {
        return byId.values().stream().filter(CardDef::hasEffects).count();
    }

    public int size() {
        return byId.size();
    }

    /** id → 定义的只读视图。 */
    public Map<String, CardDef> raw() {
        return Collections.unmodifiableMap(byId);
    }
}
