package com.zalvaro.genshin_moonoracle.card;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 一张圣牌的不可变定义。
 *
 * <p>名号与典故行存的是裸语言键（不带命名空间），渲染时补上 {@code genshin_moonoracle.} 前缀，
 * 由 {@link Component#translatable(String)} 解析。</p>
 *
 * <ul>
 *   <li>{@link #id}: 唯一英文键；映射至物品 id {@code genshin_moonoracle:<id>}。</li>
 *   <li>{@link #lore}: 每行一个裸语言键。</li>
 *   <li>{@link #effects}: 空列表意味着该卡尚无效果。</li>
 * </ul>
 */
public record CardDef(
        String id,
        int number,
        // ==== bare keys (no namespace prefix) ====
        String numeral,
        String zhName,
        String enName,
        List<String> lore,
        List<CardEffect> effects,
        int triggers,
        /** 该卡的能力是否已落成代码。 */
        boolean implemented
) {

    /** 语言键命名空间前缀。 */
    public static final String LANG = "genshin_moonoracle.";

    // ==================== 物品 id ====================
    public String itemName() {
        return id;
    }

    /**
     * The namespace is written literally here and in both texture paths, and it equals MOD_ID. For
     * id "x" this gives item genshin_moonoracle:x.
     */
    public ResourceLocation itemId() {
        return ResourceLocation.fromNamespaceAndPath("genshin_moonoracle", id);
    }

    /** 物品图标贴图。 */
    public ResourceLocation iconTexture() {
        // For id "x" the icon is textures/item/card/x.png, while the art below is
        // textures/card/x.png.
        return ResourceLocation.fromNamespaceAndPath("genshin_moonoracle", "textures/item/card/" + id + ".png");
    }

    /** 卡面插图。 */
    public ResourceLocation artTexture() {
        return ResourceLocation.fromNamespaceAndPath("genshin_moonoracle", "textures/card/" + id + ".png");
    }

    // ==================== 语言键解析 ====================

    /** 给裸键加上命名空间前缀（{@code "card.x"} → {@code "genshin_moonoracle.card.x"}）；空值返回空串。 */
    public static String withNamespace(String bare) {
        // A key that already has the prefix is returned unchanged, so calling this twice never
        // doubles the prefix.
        if (bare == null || bare.isEmpty()) return "";
        return bare.startsWith(LANG) ? bare : LANG + bare;
    }

    /** 物品名完整键。 */
    public String itemKey() {
        return "item.genshin_moonoracle." + id;
    }

    /** 罗马数字完整键。 */
    public String numeralKey() {
        return withNamespace(numeral);
    }

    /** 第 {@code index} 行典故的完整键。 */
    public String loreKey(int index) {
        // Throws IndexOutOfBoundsException when index is outside the lore list.
        return withNamespace(lore.get(index));
    }

    // ==================== 渲染文本 ====================

    /** 卡名称行：罗马数字与物品名，均走 lang 翻译。 */
    public Component title() {
        // The title key receives two arguments, in this order: the translated numeral, then the
        // translated item name.
        return Component.translatable(
                withNamespace("card.title"),
                Component.translatable(numeralKey()),
                Component.translatable(itemKey())
        );
    }

    /** 典故文本（每行一个 {@link Component}）。 */
    public List<Component> loreComponents() {
        List<Component> out = new ArrayList<>(lore.size());
        for (int i = 0; i < lore.size(); i++) {
            out.add(Component.translatable(loreKey(i)));
        }
        return out;
    }

    public boolean hasEffects() {
        // Looks only at the effect list; the implemented flag is not consulted.
        return !effects.isEmpty();
    }
}
