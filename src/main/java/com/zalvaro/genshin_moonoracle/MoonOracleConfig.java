/*
 * Builds the common config spec once, in the static initializer. configure runs the private
 * constructor against a fresh builder, which defines each value in the general and tiers sections.
 * It then returns both the populated instance and the finished spec. The entry point registers
 * SPEC, and readers go through INSTANCE's value handles.
 */
package com.zalvaro.genshin_moonoracle;

import java.util.function.Predicate;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 通用配置：圣牌效果开关、掉落开关与权重、tier 门槛卡数。
 *
 * <h3>设计：只调数字，不写文本</h3>
 * <p>配置文件里只留效果开关、掉落概率、tier 开档张数这类数值。档位名称与效果文案不在此处。</p>
 */
public final class MoonOracleConfig {

    private static final Predicate<Object> STRING_ENTRY = o -> o instanceof String;

    public static final ModConfigSpec SPEC;
    public static final MoonOracleConfig INSTANCE;

    // ==================== general ====================
    public final ModConfigSpec.BooleanValue effectsEnabled;
    public final ModConfigSpec.BooleanValue lootEnabled;
    public final ModConfigSpec.IntValue      lootWeight;

    // ==================== tiers (count only) ====================
    public final ModConfigSpec.IntValue tierOneCount;
    public final ModConfigSpec.IntValue tierTwoCount;
    public final ModConfigSpec.IntValue tierThreeCount;
    public final ModConfigSpec.IntValue tierFourCount;

    static {
        // The constructor must run inside configure so that the value handles and the spec come
        // from the same builder, which makes INSTANCE and SPEC a matched pair.
        Pair<MoonOracleConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(MoonOracleConfig::new);
        INSTANCE = pair.getLeft();
        SPEC = pair.getRight();
    }

    private MoonOracleConfig(ModConfigSpec.Builder b) {
        b.comment("原神 · 月谕圣牌 —— 通用设置").push("general");

        effectsEnabled = b.comment("圣牌效果总开关。关闭后单卡被动与套装效果均不生效。")
                .define("effectsEnabled", true);

        lootEnabled = b.comment("圣牌是否在战利品箱中自然生成。")
                .define("lootEnabled", true);

        lootWeight = b.comment("战利品权重。8 = 按数据文件里写的概率原样，16 = 概率翻倍，0 = 永远不掉。")
                .defineInRange("lootWeight", 8, 0, 1000);

        b.pop();

        b.comment("四档套装。仅统计【月谕之匣内】的圣牌张数；背包/饰品位里的散牌不计入。",
                  "这里只调「几张开档」，档位的名称与效果文案写在 mod 文件里，不在此处。")
                .push("tiers");

        // Each threshold is bounded only by its own range of 1 to 22. The defaults climb 3, 7, 14
        // and 22, so the top tier sits at the upper end of the range.
        tierOneCount = b.comment("第一档激活张数").defineInRange("tierOne.count", 3, 1, 22);

        tierTwoCount = b.comment("第二档激活张数").defineInRange("tierTwo.count", 7, 1, 22);

        tierThreeCount = b.comment("第三档激活张数").defineInRange("tierThree.count", 14, 1, 22);

        tierFourCount = b.comment("第四档激活张数").defineInRange("tierFour.count", 22, 1, 22);

        b.pop();
    }
}
