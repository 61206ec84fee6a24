/*
 * Replaces raw-material drops with their smelting results when a player breaks a block while
 * carrying a card that has the auto-smelt effect. doApply first checks the context: the loot must
 * be non-empty, THIS_ENTITY must be a Player, and a BLOCK_STATE must be present. It then calls
 * carriesAutoSmelt to scan the player's carried cards at the current tier, and only after that
 * maps each stack through smelt. CODEC carries only the loot conditions, so the JSON needs no
 * extra fields.
 */
package com.zalvaro.genshin_moonoracle.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardEffect;
import com.zalvaro.genshin_moonoracle.card.EffectKind;
import com.zalvaro.genshin_moonoracle.effect.CardEffectApplier;
import com.zalvaro.genshin_moonoracle.effect.CardScanner;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * 自动冶炼: 挖矿掉落的原矿替换为冶炼结果。
 *
 * 只在玩家破坏方块的上下文、且随身携带带有自动冶炼效果的属性牌时才介入。
 */
public class AutoSmeltLootModifier extends LootModifier {

    public static final MapCodec<AutoSmeltLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .apply(inst, AutoSmeltLootModifier::new));

    public AutoSmeltLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        if (loot.isEmpty()) return loot;
        Entity entity = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        // The BLOCK_STATE check limits this to block-breaking loot, so a context without a block
        // state is left untouched even when a player is the entity.
        if (!(entity instanceof Player player) || !context.hasParam(LootContextParams.BLOCK_STATE)) {
            return loot;
        }
        if (!carriesAutoSmelt(player)) return loot;

        ServerLevel level = context.getLevel();
        boolean changed = false;
        // A new list is built instead of editing loot in place, and the original list is returned
        // when no stack was smelted.
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>(loot.size());
        for (ItemStack stack : loot) {
            ItemStack smelted = smelt(level, stack);
            // 冶炼结果数量乘以原堆叠数: 点化前为 n 个原矿，点化后掉落 n 份冶炼产物
            if (smelted.isEmpty()) {
                out.add(stack);
            } else {
                changed = true;
                // Example: a stack of 3 raw iron whose smelting result is 1 ingot becomes a single
                // stack of 3 ingots.
                smelted.setCount(smelted.getCount() * stack.getCount());
                out.add(smelted);
            }
        }
        return changed ? out : loot;
    }

    /** 原矿的冶炼结果; 非原矿或没有冶炼配方时返回空堆叠 */
    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        // Only items in the raw-materials tag are tried, so other drops with smelting recipes pass
        // through unchanged. The result is copied because the caller resizes it with setCount, and
        // this keeps the recipe's own result stack untouched.
        if (input.isEmpty() || !input.is(Tags.Items.RAW_MATERIALS)) return ItemStack.EMPTY;
        return level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
                .map(holder -> holder.value().getResultItem(level.registryAccess()).copy())
                .orElse(ItemStack.EMPTY);
    }

    private static boolean carriesAutoSmelt(Player player) {
        // The global effects switch is checked first, so no card scan happens when effects are
        // off.
        if (!CardEffectApplier.effectsEnabled()) return false;
        CardScanner.Snapshot snap = CardScanner.of(player);
        for (CardDef card : snap.carriedCards()) {
            for (CardEffect effect : card.effects()) {
                // The scan returns on the first AUTO_SMELT effect that is enabled at the
                // snapshot's tier. A card with that effect that is not enabled at this tier does
                // not count.
                if (effect.kind() == EffectKind.AUTO_SMELT && effect.enabledAtTier(snap.tier())) {
                    return true;
                }
            }
        }
        return false;
    }
}
