package com.zalvaro.genshin_moonoracle.card;

import com.zalvaro.genshin_moonoracle.card.condition.Conditions;
import com.zalvaro.genshin_moonoracle.card.condition.PlayerCondition;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * 圣牌效果的声明数据：{@link EffectKind}、参数与玩家条件。
 *
 * <p>一张卡可叠多条效果。显示用的效果描述走 {@link #note} 语言键（裸键，渲染时补命名空间）。</p>
 */
public record CardEffect(
        /** 语言键命名空间前缀。 */
        String langPrefix,
        /** 效果族 —— 引擎靠此决定执行路径。 */
        EffectKind kind,
        /** 何时成立。 */
        PlayerCondition condition,
        /** 属性键，属性系的 {@code kind} 使用。 */
        String attribute,
        /** 属性量或乘数。 */
        double amount,
        /** 药水 ID。 */
        String potionId,
        /** amplifier 0 = 1 级。 */
        int amplifier,
        /** 应用时长（tick）；-1 = 默认。 */
        int duration,
        /** 所需 tier；仅当激活 tier ≥ 该值时才生效。 */
        int requireTier,
        /** 从该 tier 起屏蔽本效果（0 = 不屏蔽）。 */
        int suppressTier,
        Map<String, Double> params,
        /** 效果描述的裸语言键。 */
        String note,
        /** 牌面文字的裸语言键。 */
        String quote,
        /** 屏蔽生效后替换 {@link #quote} 的裸语言键；空则无替换。 */
        String quoteAfter,
        /** 是否在牌面展示本条。 */
        boolean show
) {

    /** 占位（待实现的卡用）。 */
    public static CardEffect todo(String note) {
        return new CardEffect(CardDef.LANG, EffectKind.TODO, Conditions.TODO,
                "", 0D, "", 0, 0, 0, 0, Map.of(), note, "", "", true);
    }

    /** 无条件属性加成。 */
    public static CardEffect attribute(String attribute, double amount, String note) {
        return new CardEffect(CardDef.LANG, EffectKind.ATTRIBUTE, Conditions.ALWAYS,
                attribute, amount, "", 0, -1, 0, 0, Map.of(), note, "", "", true);
    }

    /** 条件下属性加成。 */
    public static CardEffect attribute(String attribute, double amount, PlayerCondition condition, String note) {
        return new CardEffect(CardDef.LANG, EffectKind.ATTRIBUTE, condition, attribute, amount,
                "", 0, -1, 0, 0, Map.of(), note, "", "", true);
    }

    /** 条件下属性乘数。 */
    public static CardEffect multiply(String attribute, double factor, PlayerCondition condition, String note) {
        return new CardEffect(CardDef.LANG, EffectKind.ATTRIBUTE_MULTIPLY, condition,
                attribute, factor, "", 0, -1, 0, 0, Map.of(), note, "", "", true);
    }

    /** 药水效果；duration 为 {@code -1}。 */
    public static CardEffect potion(String potionId, int amplifier, PlayerCondition condition, String note) {
        return new CardEffect(CardDef.LANG, EffectKind.POTION, condition, "",
                0D, potionId, amplifier, -1, 0, 0, Map.of(), note, "", "", true);
    }

    /** 尚无效果的卡用空列表。 */
    public static List<CardEffect> placeholder() {
        return List.of();
    }

    /**
     * A requireTier of 0 makes the effect active at every tier from 0 up.
     */
    public boolean activeAtTier(int tier) {
        return requireTier <= tier;
    }

    /** 本效果在 {@code tier} 下是否被屏蔽。 */
    public boolean suppressedAtTier(int tier) {
        // A suppressTier of 0 turns suppression off entirely, whatever the tier.
        return suppressTier > 0 && tier >= suppressTier;
    }

    /** 本效果在此 tier 下是否真正生效。 */
    public boolean enabledAtTier(int tier) {
        // Example: with requireTier 2 and suppressTier 4, this is true only for tiers 2 and 3.
        return activeAtTier(tier) && !suppressedAtTier(tier);
    }

    public double param(String key, double fallback) {
        // A key present in params always wins; only a missing key returns the fallback.
        Double v = params.get(key);
        return v == null ? fallback : v;
    }

    /** 效果描述组件。 */
    public Component noteComponent() {
        return Component.translatable(fullKey(note));
    }

    /** 裸键补上命名空间前缀。 */
    public String fullKey(String bare) {
        return CardDef.withNamespace(bare);
    }

    /**
     * 按激活 tier 解析牌面文字键。屏蔽生效且 {@code quoteAfter} 非空时用之，否则用 {@link #quote}。
     */
    public String quoteAtTier(int tier) {
        // Uses the same condition as liftedAtTier; keep the two in step.
        return (suppressedAtTier(tier) && !quoteAfter.isEmpty()) ? fullKey(quoteAfter) : fullKey(quote);
    }

    /**
     * 本效果在 {@code tier} 下是否应在牌面展示：受 {@link #show} 控制；
     * 被屏蔽且无 {@code quoteAfter} 时隐藏。
     */
    public boolean shownAtTier(int tier) {
        // Hidden only when show is false, or when suppressed with no quoteAfter. A suppressed
        // effect that has quoteAfter stays shown with the replacement text.
        return show && (!suppressedAtTier(tier) || !quoteAfter.isEmpty());
    }

    /** 屏蔽生效且有 {@code quoteAfter} 替换文字。 */
    public boolean liftedAtTier(int tier) {
        return suppressedAtTier(tier) && !quoteAfter.isEmpty();
    }
}
