/*
 * Single-method test on a player, so it can be a lambda; describe returns a readable label, by
 * default the implementing class's simple name.
 */
package com.zalvaro.genshin_moonoracle.card.condition;

import net.minecraft.world.entity.player.Player;

/**
 * 玩家条件：只基于玩家自身/周边实体可判定的状态（无需事件上下文）。
 */
@FunctionalInterface
public interface PlayerCondition {
    boolean test(Player player);

    /** 描述条件语义的辅助方法。 */
    default String describe() {
        return getClass().getSimpleName();
    }
}
