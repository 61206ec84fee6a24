/*
 * Drives the card effects through CardScanner snapshots and ticks posted by TestWorld, then checks
 * the resulting player state. The scanner collects loose carried cards, the off hand, curios and a
 * single master box, whose card count sets the tier. Its snapshot is cached for ten ticks and
 * dropped on sealing and on login, dimension-change, clone and logout events. Attribute modifiers
 * and periodic effects apply on the tenth tick, while fire is cleared every tick. The tests also
 * cover charm slots, flight, the global effects switch, and a relog or restart that leaves
 * in-memory records empty.
 */
package com.zalvaro.genshin_moonoracle.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;
import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.TestWorld;
import com.zalvaro.genshin_moonoracle.card.CardDef;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** 任务 7–11：携带扫描与档位、属性、周期效果、Curios 栏位、火与飞行。 */
class EffectEngineTest {
    /**
     * Places the entity two blocks east of the player, inside the range the periodic effects reach
     * here.
     */
    private static <T extends LivingEntity> T spawn(TestWorld w, T e) {
        e.setPos(2.5, 64, 0.5);
        w.level.addFreshEntity(e);
        return e;
    }

    private static void clear(TestWorld w) {
        // Clears only the main item list; the off hand and curios keep their contents.
        w.player.getInventory().items.replaceAll(s -> ItemStack.EMPTY);
    }

    private static BlockPos crop(int i) {
        // Maps indices 0..728 onto a 9×9×9 cube with x and z from -4 to 4 and y from 60 to 68. For
        // example, i=100 gives x=100%9-4=-3, y=60+(100/9)%9=62 and z=100/81-4=-3.
        return new BlockPos(i % 9 - 4, 60 + i / 9 % 9, i / 81 - 4);
    }

    @Test
    void scanCollectsCarriedCardsAndMasterBoxCardsWithItsTier() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_sun"), TestWorld.boxOf(7));
        w.player.setItemInHand(InteractionHand.OFF_HAND, TestWorld.card("the_moon"));
        CuriosApi.getCuriosInventory(w.player).get().setEquippedCurio("charm", 0, TestWorld.card("the_star"));
        CardScanner.Snapshot s = CardScanner.of(w.player);
        // Seven box cards reach tier 2 under the default thresholds of 3 and 7.
        assertEquals(2, s.tier());
        // 10 = the seven box cards plus the sun, the moon and the star, so the master box's cards
        // count as carried; the_chariot is among the first seven.
        assertEquals(10, s.carriedIds().size());
        assertTrue(s.carries("the_sun") && s.carries("the_moon") && s.carries("the_star") && s.carries("the_chariot"));
    }

    @Test
    void attributeModifiersApplyOnEveryTenthTick() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_emperor"), TestWorld.card("the_hanged_man"));
        // Fills the block at the player's eye height with water, so the attribute values below are
        // checked with the player submerged.
        w.level.setBlock(BlockPos.containing(0.5, w.player.getEyeY(), 0.5), Blocks.WATER.defaultBlockState(), 3);
        // After nine ticks the game time is 9 and max health is still the base 20. The tenth tick
        // applies the modifiers: +4 max health and gravity 0.48.
        w.tick(9);
        assertEquals(20, w.player.getMaxHealth());
        w.tick(1);
        assertEquals(24, w.player.getMaxHealth());
        assertEquals(0.48, w.player.getAttribute(Attributes.GRAVITY).getValue(), 1e-9);
    }

    @Test
    void periodicEffectsReachPlayerAlliesAnimalsAndCrops() {
        TestWorld w = new TestWorld().give(TestWorld.box("the_empress", "the_lovers", "the_star", "the_moon"));
        // Sets the time to night, which the Moon's night-vision effect needs.
        w.level.setDayTime(18000);
        AgeableMob calf = spawn(w, new AgeableMob(EntityType.COW, w.level));
        // A negative age makes the cow a baby; the effect shows as its age rising toward 0.
        calf.setAge(-24000);
        TamableAnimal wolf = spawn(w, new TamableAnimal(EntityType.WOLF, w.level));
        wolf.setTame(true, true);
        Mob zombie = spawn(w, new Mob(EntityType.ZOMBIE, w.level));
        for (int i = 0; i < 729; i++)
            w.level.setBlock(crop(i), Blocks.WHEAT.defaultBlockState(), 2);
        // Nothing applies by tick 9; by tick 300 the night vision, glowing, growth and
        // regeneration effects have all landed.
        w.tick(9);
        assertFalse(w.player.hasEffect(MobEffects.NIGHT_VISION));
        w.tick(291);
        assertTrue(w.player.hasEffect(MobEffects.NIGHT_VISION) && w.player.hasEffect(MobEffects.GLOWING));
        assertTrue(zombie.hasEffect(MobEffects.GLOWING) && calf.getAge() > -24000);
        // Regeneration reaches the tame wolf but not the hostile zombie, while glowing reaches the
        // zombie too.
        assertTrue(wolf.hasEffect(MobEffects.REGENERATION) && !zombie.hasEffect(MobEffects.REGENERATION));
        int grown = 0;
        // Sums the age of every wheat block; any positive total shows at least one crop grew.
        for (int i = 0; i < 729; i++) grown += w.level.getBlockState(crop(i)).age();
        assertTrue(grown > 0);
    }

    @Test
    void slotBonusIsGrantedWhileCarriedAndTakenBack() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_high_priestess"));
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(w.player).get();
        w.tick(10);
        // Four charm slots while the card is carried, against one once it is gone; the bonus is
        // both added and taken back on the ten-tick period.
        assertEquals(4, curios.getSlots("charm"));
        clear(w);
        w.tick(10);
        assertEquals(1, curios.getSlots("charm"));
    }

    @Test
    void fireIsPutOutEveryTickAndTierFourMayFly() {
        TestWorld w = new TestWorld().give(TestWorld.boxOf(22));
        // Fire is cleared after a single tick, unlike attributes, which wait for the tenth.
        w.player.setRemainingFireTicks(100);
        w.tick(1);
        assertFalse(w.player.isOnFire());
        assertTrue(w.player.getAbilities().mayfly);
    }

    @Test
    void masterBoxIsTheFullestEarliestPlacedBoxAndTierFollowsConfiguredCounts() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player;
        Inventory inv = p.getInventory();
        // Thresholds 2, 4, 6, 8 make n box cards give tier min(4, n/2); for example, n=5 gives 2
        // and n=9 gives 4.
        TestWorld.tiers(2, 4, 6, 8);
        for (int n = 0; n <= 9; n++) {
            inv.setItem(30, TestWorld.boxOf(n));
            // Drops the cached snapshot, so the scan sees the new box at once instead of up to ten
            // ticks later.
            CardScanner.invalidate(p);
            assertEquals(Math.min(4, n / 2), CardScanner.of(p).tier(), "n=" + n);
        }
        clear(w);
        List<String> ids = GenshinMoonOracle.cards().all().stream().map(CardDef::id).toList();
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(p).get();
        // Five places in turn: slot 20, hotbar slot 8, off hand, charm curio 0, slot 30. Boxes
        // already placed stay where they are.
        List<Consumer<ItemStack>> places = List.of(s -> inv.setItem(20, s), s -> inv.setItem(8, s),
                s -> p.setItemInHand(InteractionHand.OFF_HAND, s), s -> curios.setEquippedCurio("charm", 0, s),
                s -> inv.setItem(30, s));
        for (int i = 0; i < places.size(); i++) {
            // Box i holds cards 3i to 3i+2; the fifth box holds four cards, which makes it the
            // fullest.
            List<String> put = ids.subList(3 * i, 3 * i + (i == 4 ? 4 : 3));
            places.get(i).accept(TestWorld.box(put.toArray(String[]::new)));
            CardScanner.invalidate(p);
            CardScanner.Snapshot s = CardScanner.of(p);
            // The master box reported is each time the one just placed, with exactly those cards.
            assertEquals(put, s.boxIds());
            // The previous box's first card is not carried at all, so only the master box's cards
            // count.
            assertFalse(i > 0 && s.carries(ids.get(3 * i - 3)), "place " + i);
        }
    }

    @Test
    void scanIsCachedTenTicksAndDroppedOnSealLoginDimensionCloneLogout() {
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player;
        ItemStack sun = TestWorld.card("the_sun");
        p.setItemInHand(InteractionHand.MAIN_HAND, sun);
        // i=0 carries the sun; i=1 uses it, sealing it, so it is not carried; i=2 uses it again
        // and it is carried. Each use takes effect in the next scan without any ticks.
        for (int i = 0; i < 3; i++) {
            if (i > 0) sun.getItem().use(w.level, p, InteractionHand.MAIN_HAND);
            assertEquals(i != 1, CardScanner.of(p).carries("the_sun"));
        }
        clear(w);
        w.tick(9);
        // The inventory is empty, but the cached snapshot still reports the sun until the tenth
        // tick rescans.
        assertTrue(CardScanner.of(p).carries("the_sun"));
        w.tick(1);
        assertFalse(CardScanner.of(p).carries("the_sun"));
        boolean carried = false;
        // Each event alternately puts the sun in hand or removes it. The next scan must reflect
        // that at once, so every event has to drop the cache.
        for (Event e : List.of(new PlayerEvent.PlayerLoggedInEvent(p),
                new PlayerEvent.PlayerChangedDimensionEvent(p, Level.OVERWORLD, Level.NETHER),
                new PlayerEvent.Clone(p, p, false), new PlayerEvent.PlayerLoggedOutEvent(p))) {
            carried = !carried;
            p.setItemInHand(InteractionHand.MAIN_HAND, carried ? sun : ItemStack.EMPTY);
            TestWorld.post(e);
            assertEquals(carried, CardScanner.of(p).carries("the_sun"), e.getClass().getSimpleName());
        }
    }

    @Test
    void attributeEffectsFollowConditionTierCarryingAndTheSwitch() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_emperor"), TestWorld.card("the_devil"), TestWorld.card("the_world"));
        TestWorld.tiers(1, 2, 3, 4);
        AttributeInstance armor = w.player.getAttribute(Attributes.ARMOR);
        AttributeInstance health = w.player.getAttribute(Attributes.MAX_HEALTH);
        // With no box the tier is 0, and before any village there is no armor and max health stays
        // at 20.
        w.tick(10);
        assertEquals(0, armor.getValue());
        assertEquals(20, health.getValue());
        w.level.addVillage(new BlockPos(0, 64, 0));
        String[] plain = {"the_fool", "the_magician", "the_hierophant", "the_tower"};
        // Max health at tiers 2, 3 and 4. Tier 3 lifts the Devil's -4 (+4 over tier 2) and tier 4
        // adds the World's +6.
        double[] want = {20, 24, 30};
        for (int n = 2; n <= 4; n++) {
            // Under thresholds 1..4, a box holding n of these cards gives tier n.
            w.player.getInventory().setItem(35, TestWorld.box(Arrays.copyOf(plain, n)));
            w.tick(10);
            assertEquals(4, armor.getValue());
            assertEquals(want[n - 2], health.getValue(), "tier " + n);
        }
        clear(w);
        w.tick(10);
        // Dropping all cards removes the modifiers themselves, not just their amounts.
        assertTrue(armor.getModifiers().isEmpty() && health.getModifiers().isEmpty());
        MoonOracleConfig.INSTANCE.effectsEnabled.set(false);
        w.give(TestWorld.card("the_emperor"), TestWorld.card("the_sun"), TestWorld.card("the_high_priestess"));
        w.player.setRemainingFireTicks(100);
        // With the switch off, newly carried cards give no health modifier, leave the fire burning
        // and add no charm slots.
        w.tick(20);
        assertTrue(health.getModifiers().isEmpty() && w.player.isOnFire());
        assertEquals(1, CuriosApi.getCuriosInventory(w.player).get().getSlots("charm"));
    }

    @Test
    void speedImmunityCancelsExactlyTheActiveSpeedLevel() {
        TestWorld w = new TestWorld().give(TestWorld.card("temperance"));
        AttributeInstance speed = w.player.getAttribute(Attributes.MOVEMENT_SPEED);
        // At amplifiers 0 and 2 the effect stays on the player, but movement speed stays at the
        // base 0.1.
        for (int amp : new int[]{0, 2}) {
            w.player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, amp));
            w.tick(10);
            assertTrue(w.player.hasEffect(MobEffects.MOVEMENT_SPEED));
            assertEquals(0.1, speed.getValue(), 1e-9);
        }
        w.player.removeEffect(MobEffects.MOVEMENT_SPEED);
        w.tick(10);
        // Once the effect is gone, no counter-modifier is left lowering speed.
        assertEquals(0.1, speed.getValue(), 1e-9);
    }

    @Test
    void slotBonusIsGrantedAgainToTheFreshPlayerOfARelog() {
        TestWorld w = new TestWorld().give(TestWorld.card("the_high_priestess"));
        w.tick(10);
        // A new player object with the same UUID acts as a relog; it must receive the slots even
        // though the old object already got them.
        ServerPlayer again = new ServerPlayer(w.level);
        again.setUUID(w.player.getUUID());
        again.getInventory().add(TestWorld.card("the_high_priestess"));
        TestWorld.post(new PlayerEvent.PlayerLoggedInEvent(again));
        for (int t = 11; t <= 20; t++) {
            // Sets the game time directly because w.tick only posts ticks for w.player.
            w.level.setGameTime(t);
            TestWorld.post(new PlayerTickEvent.Post(again));
        }
        assertEquals(4, CuriosApi.getCuriosInventory(again).get().getSlots("charm"));
    }

    @Test
    void flightIsGivenAtTierFourTakenBelowAndUntouchedInCreative() {
        TestWorld w = new TestWorld();
        Inventory inv = w.player.getInventory();
        inv.setItem(0, TestWorld.boxOf(22));
        w.tick(10);
        assertTrue(w.player.getAbilities().mayfly);
        w.player.getAbilities().flying = true;
        inv.setItem(0, TestWorld.boxOf(14));
        w.tick(10);
        // Going down to 14 cards (tier 3) both removes mayfly and stops active flight.
        assertFalse(w.player.getAbilities().mayfly || w.player.getAbilities().flying);
        inv.setItem(0, TestWorld.boxOf(22));
        w.tick(10);
        w.player.setGameMode(GameType.CREATIVE);
        inv.setItem(0, TestWorld.boxOf(14));
        w.tick(10);
        // In Creative, dropping below tier 4 leaves mayfly as it was.
        assertTrue(w.player.getAbilities().mayfly);
    }

    /** 重启后：玩家存档里的飞行与持久数据还在，而内存中的授予记录已空；掉出第 4 档仍收回飞行。 */
    @Test
    void flightGivenBeforeARestartIsTakenBelowTierFour() {
        TestWorld before = new TestWorld().give(TestWorld.boxOf(22));
        before.tick(10);
        TestWorld after = new TestWorld().give(TestWorld.boxOf(14));
        after.player.getAbilities().mayfly = true;
        // Copies the earlier player's persistent data into a fresh player that already has mayfly
        // set, as after loading a save.
        after.player.getPersistentData().merge(before.player.getPersistentData());
        after.tick(10);
        assertFalse(after.player.getAbilities().mayfly);
    }
}
