/*
 * Runs the mod's global loot modifiers, as decoded by Host, over hand-made loot contexts and
 * compares the text of the resulting drop list. The loot helper fixes the random source so each
 * roll is deterministic. It attaches a block state only for block tables, which lets the tests
 * tell chest card drops apart from mining. Card-drop odds are probed with rolls on either side of
 * the chance, while the loot weight and switches are changed on the shared config.
 */
package com.zalvaro.genshin_moonoracle.loot;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE;
import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.TestWorld;

import host.Host;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import org.junit.jupiter.api.Test;

/** 任务 19、20：宝箱掉牌与自动冶炼，经 Host.lootModifiers。 */
class LootModifiersTest {
    private static final ItemStack RAW_IRON = new ItemStack(Items.RAW_IRON);

    /** 依次套用全部全局战利品修饰器；nextDouble 恒为 roll，nextInt 取末位；blocks/ 表带方块状态。 */
    private static String loot(TestWorld w, String table, double roll, Entity who, ItemStack... drops) {
        // nextDouble always returns roll, so a drop check passes or fails at a chosen threshold.
        // nextInt(bound) returns bound − 1, the last choice, which makes the picked card the same
        // on every run.
        RandomSource random = new RandomSource() {
            public double nextDouble() {
                return roll;
            }

            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        LootContext ctx = new LootContext(w.level, ResourceLocation.parse(table), random, table.startsWith("blocks/")
                ? Map.of(THIS_ENTITY, who, BLOCK_STATE, Blocks.IRON_ORE.defaultBlockState()) : Map.of(THIS_ENTITY, who));
        ObjectArrayList<ItemStack> out = ObjectArrayList.of(drops);
        // Each modifier gets the previous one's output, in Host.lootModifiers order.
        for (IGlobalLootModifier m : Host.lootModifiers) out = m.apply(out, ctx);
        return out.toString();
    }

    @Test
    void aNamedChestGetsOneShippedCard() {
        TestWorld w = new TestWorld();
        // At the default weight a roll of 0.34 still wins a card from the simple dungeon chest.
        assertEquals("[1 genshin_moonoracle:the_fool]", loot(w, "chests/simple_dungeon", 0.34, w.player));
    }

    /** 未列出的箱子不掉；概率 = chance × lootWeight/8；权重 0 或关闭时不掉。 */
    @Test
    void cardChanceFollowsTheTableAndTheConfig() {
        TestWorld w = new TestWorld();
        // These settings are changed in place on the shared MoonOracleConfig.INSTANCE.
        MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
        assertEquals("[]", loot(w, "chests/buried_treasure", 0, w.player));
        assertEquals("[]", loot(w, "chests/stronghold_library", 0.35, w.player));
        // Weight 4 halves the chance (4/8), putting the jungle temple's cutoff between 0.17 and
        // 0.18.
        cfg.lootWeight.set(4);
        assertEquals("[1 genshin_moonoracle:the_fool]", loot(w, "chests/jungle_temple", 0.17, w.player));
        assertEquals("[]", loot(w, "chests/jungle_temple", 0.18, w.player));
        // Weight 1000 multiplies the chance by 125, so even 0.999 wins.
        cfg.lootWeight.set(1000);
        assertEquals("[1 genshin_moonoracle:the_fool]", loot(w, "chests/desert_pyramid", 0.999, w.player));
        cfg.lootWeight.set(0);
        assertEquals("[]", loot(w, "chests/desert_pyramid", 0, w.player));
        cfg.lootWeight.set(8);
        cfg.lootEnabled.set(false);
        assertEquals("[]", loot(w, "chests/abandoned_mineshaft", 0, w.player));
    }

    @Test
    void aSunCarrierMinesIngots() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_sun"));
        assertEquals("[1 minecraft:iron_ingot]", loot(w, "blocks/iron_ore", 0, w.player, RAW_IRON));
    }

    /** 只对挖方块且带太阳的玩家、只冶炼原矿，数量相乘；效果总开关关闭时不冶炼。 */
    @Test
    void autoSmeltOnlyForASunCarrierBreakingABlock() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_sun"));
        // Raw gold becomes gold ingots with its count of 6 kept, while cobblestone passes through
        // unchanged.
        assertEquals("[2 minecraft:cobblestone, 6 minecraft:gold_ingot]", loot(w, "blocks/iron_ore", 0, w.player,
                new ItemStack(Items.COBBLESTONE, 2), new ItemStack(Items.RAW_GOLD, 6)));
        assertEquals("[1 minecraft:raw_iron]", loot(w, "chests/buried_treasure", 0, w.player, RAW_IRON));
        assertEquals("[1 minecraft:raw_iron]", loot(w, "blocks/iron_ore", 0, new Mob(EntityType.ZOMBIE, w.level), RAW_IRON));
        TestWorld bare = new TestWorld();
        assertEquals("[1 minecraft:raw_iron]", loot(bare, "blocks/iron_ore", 0, bare.player, RAW_IRON));
        MoonOracleConfig.INSTANCE.effectsEnabled.set(false);
        assertEquals("[1 minecraft:raw_iron]", loot(w, "blocks/iron_ore", 0, w.player, RAW_IRON));
    }
}
