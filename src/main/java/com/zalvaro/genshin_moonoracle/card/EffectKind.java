package com.zalvaro.genshin_moonoracle.card;

/**
 * 圣牌效果的动作族。每条圣牌效果（{@link CardEffect}）带一个族值，效果引擎按此分发执行路径。
 */
public enum EffectKind {

    /** 属性加成；{@code attribute} + {@code amount}。 */
    ATTRIBUTE,

    /** 属性乘数；{@code attribute} + {@code amount}（作乘数）。 */
    ATTRIBUTE_MULTIPLY,

    /** 状态效果；{@code potionId}、{@code amplifier}、{@code duration}。 */
    POTION,

    SLOT_BONUS,

    DAMAGE_IMMUNE,

    DAMAGE_MODIFY,

    DAMAGE_TAKEN,

    KNOCKBACK_IMMUNE,

    EFFECT_IMMUNE,

    GLOWING_AURA,

    BABY_GROWTH,

    CROP_GROWTH,

    AUTO_SMELT,

    SPAWN_SUPPRESS,

    TARGET_FILTER,

    SINK,

    FLIGHT,

    DROP_MODIFY,

    TRADE_PRICE,

    XP_MODIFY,

    CRAFT_XP,

    /** 参数放在 {@link CardEffect#params}。 */
    PERIODIC,

    EVENT_TRIGGER,

    ENTITY_AURA,

    /** 占位；未知的族名也解析为此值。 */
    TODO
}
