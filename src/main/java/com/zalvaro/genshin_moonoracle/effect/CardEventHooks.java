package com.zalvaro.genshin_moonoracle.effect;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardEffect;
import com.zalvaro.genshin_moonoracle.card.EffectKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Event hooks that apply the effects of the cards a player carries.
 */
@EventBusSubscriber(modid = "genshin_moonoracle")
public final class CardEventHooks {
    /**
     * Static holder for event subscribers; never instantiated.
     */
    private CardEventHooks() {}

    /** Drive the per-tick effect applier. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Post phase, so card effects see the state the tick itself just produced.
        CardEffectApplier.onPlayerTick(event.getEntity());
    }

    /**
     * Damage modifiers, both sides:
     *
     * <ul>
     *   <li>Outgoing — a player attacking while carrying a {@link EffectKind#DAMAGE_MODIFY}
     *   card whose attribute names the target's category (undead / arthropod /
     *   villager / enemy, anything else matches all) changes the hit.</li>
     *   <li>Incoming — a player victim is checked for damage immunity, then for
     *   magic-damage scaling.</li>
     * </ul>
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // Outgoing modifiers run before the victim's checks, so a player hitting a player has
        // immunity tested and DAMAGE_TAKEN scaling applied to the already-modified amount.
        Player attacker = attackerOf(event.getSource());
        if (attacker != null) {
            applyAttackModifiers(attacker, event);
        }

        if (event.getEntity() instanceof Player victim) {
            applyDamageImmunity(victim, event);
            applyDamageTaken(victim, event);
        }
    }

    /** Player responsible for the damage — the owner behind a projectile counts. */
    private static Player attackerOf(DamageSource source) {
        // The causing entity is checked before the direct one, so a projectile's shooter is
        // usually found here already.
        if (source.getEntity() instanceof Player p) return p;
        if (source.getDirectEntity() instanceof Player p) return p;
        // Fallbacks for sources whose causing or direct entity is the projectile itself rather
        // than its owner.
        if (source.getDirectEntity() instanceof Projectile proj
                && proj.getOwner() instanceof Player p) return p;
        if (source.getEntity() instanceof Projectile proj
                && proj.getOwner() instanceof Player p) return p;
        return null;
    }

    /**
     * Outgoing: every active DAMAGE_MODIFY whose attribute matches the target
     * category stacks onto the hit (mixed `+` / `*` ops compose in effect
     * order). `chance` is a 0..1 proc gate checked at the moment of the hit —
     * a missed proc contributes neither `+` nor `*`.
     */
    private static void applyAttackModifiers(Player attacker, LivingIncomingDamageEvent event) {
        List<CardEffect> effects = activeEffects(attacker);
        if (effects.isEmpty()) return;
        LivingEntity target = event.getEntity();

        float amount = event.getAmount();
        for (CardEffect eff : effects) {
            if (eff.kind() != EffectKind.DAMAGE_MODIFY) continue;
            if (!matchesTarget(eff, target)) continue;
            double chance = eff.param("chance", 1.0);
            // A chance of 1.0 or more skips the roll. Otherwise the card fires when the roll is at
            // or below chance, so 0.25 fires on about a quarter of hits.
            if (chance < 1.0 && attacker.getRandom().nextDouble() > chance) continue;
            // A mode of 0.5 or more multiplies and anything lower adds, and order matters: 10 with
            // +2 then ×1.5 gives 18, but with ×1.5 then +2 gives 17.
            if (eff.param("mode", 0.0) >= 0.5) {
                amount *= (float) eff.amount();
            } else {
                amount += (float) eff.amount();
            }
        }
        // Clamped so stacked negative additions never yield negative damage.
        event.setAmount(Math.max(0f, amount));
    }

    /** Incoming: cancel the hit when a carried DAMAGE_IMMUNE card covers its damage type. */
    private static void applyDamageImmunity(Player victim, LivingIncomingDamageEvent event) {
        for (CardEffect eff : activeEffects(victim)) {
            if (eff.kind() != EffectKind.DAMAGE_IMMUNE) continue;
            // The first covering card cancels the hit, and an unknown attribute never blocks.
            boolean block = switch (eff.attribute()) {
                case "fire" -> event.getSource().is(DamageTypeTags.IS_FIRE);
                // Magic damage taken while poisoned.
                case "poison" -> victim.hasEffect(MobEffects.POISON)
                        && event.getSource().is(DamageTypes.MAGIC);
                // Fall damage is also stopped at the fall event itself; this case catches fall
                // damage that still reaches the damage event.
                case "fall" -> event.getSource().is(DamageTypes.FALL);
                default -> false;
            };
            if (block) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * DAMAGE_TAKEN: every active card adds to or (with `mode`) scales the
     * victim's incoming magic/spell damage by the declared amount.
     */
    private static void applyDamageTaken(Player victim, LivingIncomingDamageEvent event) {
        // Only magic-classified damage is scaled; every other type passes through unchanged.
        if (!isMagicDamage(event.getSource())) return;
        float amount = event.getAmount();
        boolean touched = false;
        for (CardEffect eff : activeEffects(victim)) {
            if (eff.kind() != EffectKind.DAMAGE_TAKEN) continue;
            if (eff.param("mode", 0.0) >= 0.5) {
                amount *= (float) eff.amount();
            } else {
                amount += (float) eff.amount();
            }
            touched = true;
        }
        // The amount is written back only when a card applied, so a hit with no DAMAGE_TAKEN card
        // keeps its exact value.
        if (touched) event.setAmount(Math.max(0f, amount));
    }

    /** Magic / spell damage classification for DAMAGE_TAKEN. */
    private static boolean isMagicDamage(DamageSource source) {
        if (source.is(DamageTypes.MAGIC)
                || source.is(DamageTypes.INDIRECT_MAGIC)
                || source.is(DamageTypes.SONIC_BOOM)
                || source.is(DamageTypeTags.WITCH_RESISTANT_TO)) {
            return true;
        }
        // Fallback by message id: "indirectMagic" lowercases to "indirectmagic" and matches on
        // "magic". Locale.ROOT keeps the lowercasing independent of the server locale.
        String id = source.getMsgId();
        if (id == null) return false;
        String lower = id.toLowerCase(Locale.ROOT);
        return lower.contains("magic") || lower.contains("spell");
    }

    /**
     * Fall immunity: cancelling {@link LivingFallEvent} prevents the fall
     * damage itself.
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() == EffectKind.DAMAGE_IMMUNE && "fall".equals(eff.attribute())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /** Does {@code target} match the DAMAGE_MODIFY card's declared category ({@code attribute})? */
    private static boolean matchesTarget(CardEffect eff, LivingEntity target) {
        return switch (eff.attribute()) {
            case "undead" -> target.getType().is(EntityTypeTags.UNDEAD);
            case "arthropod" -> target.getType().is(EntityTypeTags.ARTHROPOD);
            case "villager" -> target instanceof AbstractVillager;
            case "enemy" -> target instanceof Enemy;
            // An unrecognised or empty attribute matches every target.
            default -> true;
        };
    }

    /**
     * EFFECT_IMMUNE: deny an effect whose id matches the card's attribute from
     * landing on a player carrying the card.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player player)) return;
        MobEffectInstance incoming = event.getEffectInstance();
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() != EffectKind.EFFECT_IMMUNE) continue;
            // Keep-icon cards are not blocked here.
            if (eff.param("keep_icon", 0.0) >= 0.5) continue;
            if (matchesEffectId(eff.attribute(), incoming)) {
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
                return;
            }
        }
    }

    /**
     * Does the card's blocked-effect id name this incoming effect? The id is
     * the effect's registry id (e.g. {@code minecraft:slowness}); a bare path
     * with no namespace is treated as {@code minecraft:}.
     */
    private static boolean matchesEffectId(String attribute, MobEffectInstance incoming) {
        ResourceLocation key = BuiltInRegistries.MOB_EFFECT.getKey(incoming.getEffect().value());
        if (key == null) return false;
        String id = attribute;
        // A bare "slowness" becomes "minecraft:slowness". The comparison is exact and
        // case-sensitive, so "Slowness" never matches.
        if (id.indexOf(':') < 0) id = "minecraft:" + id;
        return key.toString().equals(id);
    }

    /**
     * XP_MODIFY: when a player picks up an XP orb, grant bonus experience of
     * the orb value times (multiplier - 1). Factors of multiple cards multiply.
     */
    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        // An orb pickup another handler cancelled earns no bonus.
        if (event.isCanceled()) return;
        Player player = event.getEntity();
        double multiplier = 1.0;
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() == EffectKind.XP_MODIFY) multiplier *= eff.amount();
        }
        // Only a net increase pays out; a factor below 1 cannot take away XP here.
        if (multiplier <= 1.0) return;
        // Orb worth 10 with cards at 1.5 and 2.0 (×3.0) gives round(10 × 2.0) = 20 bonus points on
        // top of the orb's own 10.
        int bonus = (int) Math.round(event.getOrb().getValue() * (multiplier - 1.0));
        if (bonus > 0) player.giveExperiencePoints(bonus);
    }

    /**
     * CRAFT_XP: XP per item unit the player crafts — the crafted stack's count
     * times the card's amount, at least 1.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        ItemStack crafted = event.getCrafting();
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() != EffectKind.CRAFT_XP) continue;
            // Each CRAFT_XP card pays separately. Four items at 0.1 round to 0, so the floor
            // grants 1.
            int xp = (int) Math.max(1L, Math.round(crafted.getCount() * eff.amount()));
            player.giveExperiencePoints(xp);
        }
    }

    /**
     * TARGET_FILTER ("undead_passive"): mobs in the
     * {@code genshin_moonoracle:devil_passive} entity-type tag will not target
     * a player carrying the card.
     *
     * <p>A mob the player hurt within the last {@link #HURT_BY_WINDOW} ticks
     * may still target them.
     */
    /** Ticks after being hurt by the player during which the mob may still target them. */
    private static final int HURT_BY_WINDOW = 100;

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Only retargeting onto a player is filtered; clearing or switching to other entities
        // passes through.
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;
        LivingEntity mob = event.getEntity();
        if (!mob.getType().is(DEVIL_PASSIVE)) return;
        // A mob the player hurt less than 100 ticks ago (five seconds at 20 ticks per second) may
        // retaliate whatever card is carried.
        if (mob.getLastHurtByMob() == player
                && mob.tickCount - mob.getLastHurtByMobTimestamp() < HURT_BY_WINDOW) return;
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() == EffectKind.TARGET_FILTER && "undead_passive".equals(eff.attribute())) {
                // A null target leaves the mob with no target instead of the player.
                event.setNewAboutToBeSetTarget(null);
                return;
            }
        }
    }

    private static final TagKey<EntityType<?>> DEVIL_PASSIVE =
            TagKey.create(Registries.ENTITY_TYPE,
                    ResourceLocation.fromNamespaceAndPath("genshin_moonoracle", "devil_passive"));

    /**
     * SPAWN_SUPPRESS: spawn position checks for hostiles fail when they lie
     * within the card's radius of a carrying player's spawn point in the same
     * dimension.
     */
    /** spawn_suppress 缺省半径（未配置 amount 时）。 */
    private static final double DEFAULT_SPAWN_SUPPRESS_RADIUS = 32.0;

    @SubscribeEvent
    public static void onSpawnPositionCheck(MobSpawnEvent.PositionCheck event) {
        // A position another handler already failed is left failed without scanning players.
        if (event.getResult() == MobSpawnEvent.PositionCheck.Result.FAIL) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Mob mob = event.getEntity();
        // Only hostile (Enemy) mobs are suppressed; passive spawns are never affected.
        if (!(mob instanceof Enemy)) return;

        BlockPos spawnPos = BlockPos.containing(event.getX(), event.getY(), event.getZ());
        for (ServerPlayer player : level.players()) {
            Optional<CardEffect> suppress = CardEffectApplier.findEffect(
                    player, eff -> eff.kind() == EffectKind.SPAWN_SUPPRESS);
            if (suppress.isEmpty()) continue;
            // A zero or negative amount falls back to 32 blocks. Only the first SPAWN_SUPPRESS
            // card found is used, so radii of several cards do not add up.
            double radius = suppress.get().amount() > 0 ? suppress.get().amount() : DEFAULT_SPAWN_SUPPRESS_RADIUS;
            // Use the player's spawn point (respawn position, else shared
            // spawn) rather than the live position.
            BlockPos anchor = player.getRespawnPosition();
            if (anchor == null) {
                anchor = level.getSharedSpawnPos();
            }
            if (!level.dimension().equals(player.getRespawnDimension())) {
                continue;   // spawn point in another dimension (the shared spawn is in the overworld)
            }
            // Squared compare: radius 32 covers squared distances up to 1024, measured from the
            // anchor rather than from where the player stands.
            if (anchor.distSqr(spawnPos) <= radius * radius) {
                event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
                return;
            }
        }
    }

    /**
     * Drop modifiers (DROP_MODIFY):
     *
     * <ul>
     *   <li>ore: on a {@code c:ores} block, roll 0.33 → drop the block's
     *   drops ({@code getDrops}) again.</li>
     *   <li>gold: every broken block rolls the card's {@code chance}
     *   (default 0.025) → drop one gold ingot at the break point.</li>
     * </ul>
     */
    /** Extra-drop chance for ores. */
    private static final float FORTUNE_ONE_CHANCE = 0.33f;
    /** Default gold-ingot chance. */
    private static final double MIDAS_CHANCE = 0.025;

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Bonus drops are rolled only on the logical server, so they are never duplicated
        // client-side.
        if (player == null || player.level().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // Collect the rolls first so the block state is only inspected when one can fire.
        double oreChance = 0;
        double goldChance = 0;
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() != EffectKind.DROP_MODIFY) continue;
            switch (eff.attribute()) {
                // The ore chance is fixed at 0.33 whatever the card says, and several ore cards do
                // not raise it.
                case "ore" -> oreChance = Math.max(oreChance, FORTUNE_ONE_CHANCE);
                // The highest gold chance among the cards wins; chances never add up.
                case "gold" -> goldChance = Math.max(goldChance, eff.param("chance", MIDAS_CHANCE));
            }
        }
        if (oreChance <= 0 && goldChance <= 0) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();

        // The extra roll happens only on blocks in the c:ores tag; other blocks never reach
        // getDrops.
        if (oreChance > 0 && state.is(Tags.Blocks.ORES)
                && player.getRandom().nextDouble() <= oreChance) {
            // Recomputed with the player's main-hand tool, so tool enchantments shape the extra
            // drops just as they do the normal ones.
            List<ItemStack> extra = Block.getDrops(state, level, pos,
                    level.getBlockEntity(pos), player, player.getMainHandItem());
            for (ItemStack stack : extra) {
                // These drops come on top of the block's normal drops, which the break itself
                // still produces.
                Block.popResource(level, pos, stack);
            }
        }

        if (goldChance > 0 && player.getRandom().nextDouble() <= goldChance) {
            Block.popResource(level, pos, new ItemStack(Items.GOLD_INGOT));
        }
    }

    /**
     * KNOCKBACK_IMMUNE: drop the incoming knockback to nothing — strength and
     * the directional ratios.
     */
    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() != EffectKind.KNOCKBACK_IMMUNE) continue;
            // Strength and both ratios are zeroed, so any later scaling of the knockback still
            // gives none.
            event.setStrength(0);
            event.setRatioX(0);
            event.setRatioZ(0);
            return;
        }
    }

    /**
     * TRADE_PRICE: mark up (or discount) villager trades for players who carry
     * a card, by adding a tax to each offer's {@code specialPriceDiff}. The
     * original diff is stashed and restored on container close.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getTarget() instanceof AbstractVillager villager)) return;
        Player player = event.getEntity();
        double multiplier = tradeMultiplier(player);
        // Exactly 1.0, either from no card or from factors that cancel such as 2.0 × 0.5, leaves
        // prices untouched.
        if (multiplier == 1.0) return;
        for (MerchantOffer offer : villager.getOffers()) {
            // An offer already holding a stashed base is skipped, so opening the same villager
            // again never stacks the tax.
            if (TRADE_TAX_BASE.putIfAbsent(offer, offer.getSpecialPriceDiff()) != null) continue;
            offer.setSpecialPriceDiff(offer.getSpecialPriceDiff() + tradeTax(offer, multiplier));
        }
    }

    /** Undo the trade tax once the player closes the merchant screen. */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getContainer() instanceof MerchantMenu menu)) return;
        // Runs for any merchant menu; offers never taxed have no stash and stay untouched.
        restoreTradePrices(menu.getOffers());
    }

    /**
     * Drop the cached card snapshot and the applier's slot state when a player
     * logs in or changes dimension.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // Forces a fresh scan and slot state after login, since carried items may differ from the
        // cached snapshot.
        CardScanner.invalidate(player);
        CardEffectApplier.forgetSlots(player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        CardScanner.invalidate(player);
        CardEffectApplier.forgetSlots(player);
    }

    /** Product of every active TRADE_PRICE card's factor (1.0 = no effect). */
    private static double tradeMultiplier(Player player) {
        double multiplier = 1.0;
        for (CardEffect eff : activeEffects(player)) {
            if (eff.kind() == EffectKind.TRADE_PRICE) multiplier *= eff.amount();
        }
        return multiplier;
    }

    /**
     * Price delta for one offer at {@code multiplier}, in the offer's own cost
     * units: {@code round-up(baseCostAmount * (multiplier - 1))} — positive for
     * a markup, negative for a discount.
     */
    private static int tradeTax(MerchantOffer offer, double multiplier) {
        int base = offer.getBaseCostA().getCount();
        // Based on the offer's base cost, not the current price. Base 10 at 1.2 gives 2. The 1e-9
        // keeps 10 × 0.2 = 2.0000000000000004 from rounding up to 3. At 0.8 it gives -2.
        return (int) Math.ceil(base * (multiplier - 1.0) - 1e-9);
    }

    /** The pre-tax base diff stashed per offer at trade-open, restored and cleared. */
    private static final Map<MerchantOffer, Integer> TRADE_TAX_BASE =
            new WeakHashMap<>();

    private static void restoreTradePrices(MerchantOffers offers) {
        for (MerchantOffer offer : offers) {
            // remove() clears the stash so the next interaction taxes afresh from the restored
            // diff.
            Integer before = TRADE_TAX_BASE.remove(offer);
            if (before != null) offer.setSpecialPriceDiff(before);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the cached snapshot on logout.
        CardScanner.invalidate(event.getEntity());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // The clone created on respawn or return from the End gets a fresh scan instead of the old
        // body's snapshot.
        CardScanner.invalidate(event.getEntity());
    }

    /** Enabled carried-card effects whose wearing condition currently holds. */
    private static List<CardEffect> activeEffects(Player player) {
        // The global switch off yields an empty list, so every hook in this class becomes a no-op.
        if (!CardEffectApplier.effectsEnabled()) return List.of();
        CardScanner.Snapshot snap = CardScanner.of(player);
        List<CardEffect> out = new ArrayList<>();
        // Ids come from a set, so two copies of the same card contribute its effects once.
        for (CardDef def : snap.carriedCards()) {
            for (CardEffect eff : def.effects()) {
                if (!eff.enabledAtTier(snap.tier())) continue;
                // A condition that throws counts as not met; the effect is dropped and the event
                // carries on.
                try {
                    if (eff.condition().test(player)) out.add(eff);
                } catch (Exception ignored) {}
            }
        }
        return out;
    }
}
