/*
 * Adds one card item to a loot drop with a configurable probability. Each successful roll picks
 * uniformly from the items list in the modifier's JSON. The chance defaults to 0.35 when omitted,
 * and the config's loot weight scales it before the roll. Both config reads fall back to defaults
 * if reading the config throws, so the modifier still works before the config is loaded.
 */
package com.zalvaro.genshin_moonoracle.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zalvaro.genshin_moonoracle.MoonOracleConfig;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public class CardLootModifier extends LootModifier {

    private static final double DEFAULT_CHANCE = 0.35;
    /** loot_weight 的基准刻度 8 → chance 乘以 1，卡池保持原权重 */
    private static final double WEIGHT_BASELINE = 8.0;

    public static final MapCodec<CardLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(inst.group(
                    BuiltInRegistries.ITEM.byNameCodec().listOf()
                            .fieldOf("items").forGetter(m -> m.items),
                    Codec.DOUBLE.optionalFieldOf("chance", DEFAULT_CHANCE)
                            .forGetter(m -> m.chance)
            ))
            .apply(inst, CardLootModifier::new));

    private final List<Item> items;
    private final double chance;

    public CardLootModifier(LootItemCondition[] conditions, List<Item> items, double chance) {
        super(conditions);
        this.items = items;
        this.chance = chance;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        if (items.isEmpty() || !lootEnabled()) return loot;
        RandomSource random = context.getRandom();
        // 每次判定都重新读配置权重
        if (random.nextDouble() >= effectiveChance()) return loot;
        // Exactly one stack of count 1 is added, and each entry in items has equal odds.
        Item picked = items.get(random.nextInt(items.size()));
        loot.add(new ItemStack(picked));
        return loot;
    }

    /** 配置 loot_weight 折算进 chance; 配置不可用时退回原始 chance */
    private double effectiveChance() {
        try {
            double weight = MoonOracleConfig.INSTANCE.lootWeight.get();
            // Example: chance 0.35 with weight 16 gives 0.35 × 2 = 0.7, weight 32 gives 1.4
            // clamped to 1.0, and weight 4 gives 0.175.
            return Mth.clamp(chance * (weight / WEIGHT_BASELINE), 0.0, 1.0);
        } catch (Exception e) {
            return chance;
        }
    }

    private static boolean lootEnabled() {
        try {
            return MoonOracleConfig.INSTANCE.lootEnabled.get();
        } catch (Exception e) {
            return true; // config 未就绪 → 按默认开
        }
    }
}
