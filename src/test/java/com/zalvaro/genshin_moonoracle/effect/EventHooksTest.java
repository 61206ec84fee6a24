/*
 * Posts NeoForge events straight onto the bus and checks how the card handlers change or cancel
 * them. The covered effects are damage, knockback, falls, potion effects, experience, mob
 * targeting, spawn checks, block drops and villager trade prices. Chance-based handlers are made
 * predictable through rigged, a player whose RandomSource returns the shared roll field from
 * nextDouble and 0 from nextInt. Helper methods wrap the event posting and return the handler's
 * result: a damage amount (-1 when the event is cancelled), a spawn result, or the drops.
 */
package com.zalvaro.genshin_moonoracle.effect;

import static com.zalvaro.genshin_moonoracle.TestWorld.card;
import static com.zalvaro.genshin_moonoracle.TestWorld.post;
import static net.neoforged.neoforge.event.entity.living.MobSpawnEvent.PositionCheck.Result.DEFAULT;
import static net.neoforged.neoforge.event.entity.living.MobSpawnEvent.PositionCheck.Result.FAIL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

/** 任务 12–18：战斗、效果免疫、经验、索敌、刷怪抑制、方块掉落、村民交易。 */
class EventHooksTest {
    /**
     * Minimal hostile mob; implementing Enemy is what marks it as a hostile target.
     */
    static class Creeper extends Mob implements Enemy {
        Creeper(Level level) {
            super(EntityType.CREEPER, level);
        }
    }

    /**
     * Value the rigged players' random returns from nextDouble; each check sets it first.
     */
    private double roll;

    private ServerPlayer rigged(TestWorld w, String... ids) {
        RandomSource fixed = new RandomSource() {
            public double nextDouble() {
                return roll;
            }

            public int nextInt(int bound) {
                return 0;
            }
        };
        // Overrides getRandom, so chance rolls made on this player's random become fixed.
        ServerPlayer p = new ServerPlayer(w.level) {
            public RandomSource getRandom() {
                return fixed;
            }
        };
        w.level.addFreshEntity(p);
        for (String id : ids) p.getInventory().add(card(id));
        return p;
    }

    private static float hit(LivingEntity victim, ResourceKey<DamageType> type, Entity by) {
        // Base damage is 4 in every call, so a return of 4 means unchanged and -1 means cancelled.
        LivingIncomingDamageEvent e = post(new LivingIncomingDamageEvent(victim, new DamageSource(type, by, by), 4));
        return e.isCanceled() ? -1 : e.getAmount();
    }

    private static MobSpawnEvent.PositionCheck.Result spawn(Mob mob, ServerLevel level, int x) {
        mob.setPos(x + 0.5, 64, 0.5);
        return post(new MobSpawnEvent.PositionCheck(mob, level)).getResult();
    }

    private static List<Item> drops(TestWorld w, Player p, Block block) {
        // Clears the level's drop list first, so the result holds only this break's drops.
        w.level.drops.clear();
        post(new BlockEvent.BreakEvent(w.level, new BlockPos(0, 64, 0), block.defaultBlockState(), p));
        return w.level.drops.stream().map(ItemStack::getItem).toList();
    }

    @Test
    void combatChangesHitsAndKnockback() {
        TestWorld w = new TestWorld().give(card("justice"), card("the_chariot"));
        assertEquals(6f, hit(new Creeper(w.level), DamageTypes.PLAYER_ATTACK, w.player));
        LivingKnockBackEvent kb = post(new LivingKnockBackEvent(w.player, 0.4f, 1, 1));
        // The strength and both ratios sum to 0 after the handler runs.
        assertEquals(0, kb.getStrength() + kb.getRatioX() + kb.getRatioZ());
    }

    @Test
    void damageModifyMatchesEachTargetKindAndItsChance() {
        // The box of seven gives tier 2, along with the strength, justice and death cards.
        TestWorld w = new TestWorld().give(TestWorld.boxOf(7), card("strength"), card("justice"), card("death"));
        // A hit of 4 becomes 7 on an Enemy, 6 on a zombie and 0 on a villager, and stays 4 on a
        // cow.
        assertEquals(7f, hit(new Creeper(w.level), DamageTypes.PLAYER_ATTACK, w.player));
        assertEquals(6f, hit(new Mob(EntityType.ZOMBIE, w.level), DamageTypes.PLAYER_ATTACK, w.player));
        assertEquals(0f, hit(new AbstractVillager(EntityType.VILLAGER, w.level), DamageTypes.PLAYER_ATTACK, w.player));
        assertEquals(4f, hit(new Mob(EntityType.COW, w.level), DamageTypes.PLAYER_ATTACK, w.player));
        ServerPlayer p = rigged(w, "judgement");
        roll = 0.5;
        // Judgement's chance is 0.5: a roll of 0.5 doubles the hit to 8, while 0.51 leaves it at
        // 4, so a roll equal to the chance still succeeds.
        assertEquals(8f, hit(new Mob(EntityType.SPIDER, w.level), DamageTypes.PLAYER_ATTACK, p));
        roll = 0.51;
        assertEquals(4f, hit(new Mob(EntityType.SPIDER, w.level), DamageTypes.PLAYER_ATTACK, p));
        MoonOracleConfig.INSTANCE.effectsEnabled.set(false);
        assertEquals(4f, hit(new Creeper(w.level), DamageTypes.PLAYER_ATTACK, w.player));
    }

    @Test
    void incomingImmunityAndMagicScalingCoverOnlyTheirDamage() {
        TestWorld w = new TestWorld().give(card("the_sun"), card("death"), card("judgement"), card("the_hermit"));
        // Lava and fall damage are cancelled, and the fall event itself is cancelled too.
        assertEquals(-1f, hit(w.player, DamageTypes.LAVA, null));
        assertEquals(-1f, hit(w.player, DamageTypes.FALL, null));
        assertTrue(post(new LivingFallEvent(w.player, 5)).isCanceled());
        // Magic damage is halved to 2 and mob attacks stay at 4. Once poison is active, magic
        // damage is cancelled outright, while cactus damage stays untouched.
        assertEquals(2f, hit(w.player, DamageTypes.MAGIC, null));
        assertEquals(4f, hit(w.player, DamageTypes.MOB_ATTACK, new Creeper(w.level)));
        w.player.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
        assertEquals(-1f, hit(w.player, DamageTypes.MAGIC, null));
        assertEquals(4f, hit(w.player, DamageTypes.CACTUS, null));
        // A fresh player with no cards keeps its fall event.
        assertFalse(post(new LivingFallEvent(new ServerPlayer(w.level), 5)).isCanceled());
    }

    @Test
    void effectImmunityRefusesTheEffectButNotWithKeepIcon() {
        TestWorld w = new TestWorld().give(card("the_chariot"), card("temperance"));
        // addEffect returns false for slowness and nothing is added, while poison and speed are
        // still accepted.
        assertFalse(w.player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0)));
        assertFalse(w.player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(w.player.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0)));
        assertTrue(w.player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 0)));
    }

    /** 经验球奖励四舍五入；合成经验按件数，至少 1 点。 */
    @Test
    void xpOrbsAndCraftingGiveTheCardBonus() {
        TestWorld w = new TestWorld().give(card("temperance"), card("the_magician"));
        post(new PlayerXpEvent.PickupXp(w.player, new ExperienceOrb(w.level, 0, 64, 0, 3)));
        // A 3-point orb raises total experience to 2. Crafting 4 bread adds 2 more, and crafting 1
        // bread still adds 1.
        assertEquals(2, w.player.totalExperience);
        post(new PlayerEvent.ItemCraftedEvent(w.player, new ItemStack(Items.BREAD, 4)));
        assertEquals(4, w.player.totalExperience);
        post(new PlayerEvent.ItemCraftedEvent(w.player, new ItemStack(Items.BREAD, 1)));
        assertEquals(5, w.player.totalExperience);
    }

    @Test
    void devilPassiveMobsDoNotTargetTheCarrier() {
        TestWorld w = new TestWorld().give(card("the_devil"));
        Mob zombie = new Mob(EntityType.ZOMBIE, w.level);
        zombie.setTarget(w.player);
        // A zombie's target set to the carrier comes back as null.
        assertNull(zombie.getTarget());
    }

    @Test
    void targetFilterOnlyForTaggedMobsAndLiftedAfterTheCarrierHurtsThem() {
        TestWorld w = new TestWorld().give(card("the_devil"));
        Mob spider = new Mob(EntityType.SPIDER, w.level);
        spider.setTarget(w.player);
        // A spider keeps the carrier as target.
        assertSame(w.player, spider.getTarget());
        Mob zombie = new Mob(EntityType.ZOMBIE, w.level);
        ServerPlayer other = new ServerPlayer(w.level);
        zombie.setTarget(other);
        // Other players stay targetable.
        assertSame(other, zombie.getTarget());
        zombie.setLastHurtByMob(other);
        zombie.setTarget(w.player);
        // Being hurt by another player does not let the zombie target the carrier.
        assertNull(zombie.getTarget());
        zombie.tickCount = 50;
        zombie.setLastHurtByMob(w.player);
        // The carrier hurts it at tick 50. Targeting is allowed at 149, which is 99 ticks later,
        // and refused again at 150, which is 100 later.
        zombie.tickCount = 149;
        zombie.setTarget(w.player);
        assertSame(w.player, zombie.getTarget());
        zombie.tickCount = 150;
        zombie.setTarget(w.player);
        assertNull(zombie.getTarget());
    }

    @Test
    void towerFailsHostileSpawnsNearTheSpawnPoint() {
        TestWorld w = new TestWorld().give(card("the_tower"));
        assertEquals(FAIL, spawn(new Creeper(w.level), w.level, 10));
    }

    @Test
    void spawnSuppressionOnlyForEnemiesInsideTheRadiusInTheSameDimension() {
        TestWorld w = new TestWorld().give(card("the_tower"));
        // With the spawn point at the origin, a creeper centred at x 32.5 fails and one at 33.5
        // passes.
        assertEquals(FAIL, spawn(new Creeper(w.level), w.level, 32));
        assertEquals(DEFAULT, spawn(new Creeper(w.level), w.level, 33));
        // A cow inside the radius passes, so only Enemy mobs are blocked.
        assertEquals(DEFAULT, spawn(new Mob(EntityType.COW, w.level), w.level, 0));
        w.level.setDefaultSpawnPos(new BlockPos(100, 64, 0), 0);
        // After the level spawn moves to x 100, a creeper at x 110 fails, so the centre follows
        // the spawn point.
        assertEquals(FAIL, spawn(new Creeper(w.level), w.level, 110));
        ServerLevel nether = new ServerLevel(Level.NETHER);
        w.player.setRespawnPosition(Level.NETHER, new BlockPos(0, 64, 0), 0, false, false);
        // With the respawn point set in the Nether, an overworld creeper at the origin passes.
        assertEquals(DEFAULT, spawn(new Creeper(w.level), w.level, 0));
        nether.addFreshEntity(w.player);
        // Once the player is added to the Nether level, a Nether creeper at the origin fails.
        assertEquals(FAIL, spawn(new Creeper(nether), nether, 0));
        MoonOracleConfig.INSTANCE.effectsEnabled.set(false);
        assertEquals(DEFAULT, spawn(new Creeper(nether), nether, 0));
    }

    @Test
    void luckyBreaksDropOresAgainAndGold() {
        TestWorld w = new TestWorld();
        roll = 0;
        // A roll of 0 passes every chance, adding both an extra raw iron and a gold ingot.
        assertEquals(List.of(Items.RAW_IRON, Items.GOLD_INGOT), drops(w, rigged(w, "wheel_of_fortune", "the_world"), Blocks.IRON_ORE));
    }

    @Test
    void oreDropsOnlyOnOresAndEachAtItsChance() {
        TestWorld w = new TestWorld();
        ServerPlayer p = rigged(w, "wheel_of_fortune", "the_world");
        // A roll of 0.33 still gives the ore bonus but not the gold, and stone gives nothing.
        roll = 0.33;
        assertEquals(List.of(Items.RAW_IRON), drops(w, p, Blocks.IRON_ORE));
        assertEquals(List.of(), drops(w, p, Blocks.STONE));
        roll = 0.025;
        // At 0.025 the gold ingot drops even from stone; at 0.34 the ore bonus also fails.
        assertEquals(List.of(Items.GOLD_INGOT), drops(w, p, Blocks.STONE));
        roll = 0.34;
        assertEquals(List.of(), drops(w, p, Blocks.IRON_ORE));
    }

    @Test
    void hierophantRepricesTradesUntilTheScreenCloses() {
        TestWorld w = new TestWorld().give(card("the_hierophant"));
        AbstractVillager villager = new AbstractVillager(EntityType.VILLAGER, w.level);
        MerchantOffer offer = new MerchantOffer(new ItemStack(Items.EMERALD, 10), new ItemStack(Items.BREAD));
        offer.setSpecialPriceDiff(-3);
        villager.getOffers().add(offer);
        // Interacting twice leaves the cost at 5, not lower, so repeated interactions do not stack
        // the discount.
        post(new PlayerInteractEvent.EntityInteract(w.player, InteractionHand.MAIN_HAND, villager));
        post(new PlayerInteractEvent.EntityInteract(w.player, InteractionHand.MAIN_HAND, villager));
        assertEquals(5, offer.getCostA().getCount());
        // Closing a MerchantMenu for that villager restores the offer to 7, the base 10 with its
        // -3 special price.
        w.player.containerMenu = new MerchantMenu(1, w.player.getInventory(), villager);
        w.player.closeContainer();
        assertEquals(7, offer.getCostA().getCount());
    }
}
