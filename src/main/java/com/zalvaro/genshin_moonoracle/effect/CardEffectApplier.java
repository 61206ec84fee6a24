package com.zalvaro.genshin_moonoracle.effect;

import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;
import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardEffect;
import com.zalvaro.genshin_moonoracle.card.EffectKind;
import com.zalvaro.genshin_moonoracle.compat.CuriosSlotCompat;
import com.zalvaro.genshin_moonoracle.item.MoonOracleBoxItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Applies the effects of the cards a player carries.
 *
 * <p>Three rhythms run off one scan: attribute modifiers ({@link AttributeMods})
 * are re-resolved every {@value #ATTRIBUTE_INTERVAL}-th game tick; side effects
 * (potions, auras, growth, slot bonuses) run every
 * {@value #PERIODIC_INTERVAL}-th game tick; fire clearing and flight are
 * handled every tick.
 */
public final class CardEffectApplier {

    /** Attribute modifiers re-apply every this many ticks. */
    public static final int ATTRIBUTE_INTERVAL = 10;
    /** Potions/VFX cadence: every 10 ticks = 0.5 s. */
    public static final int PERIODIC_INTERVAL = 10;
    /** Potion duration: 15 s, longer than the cadence so it never runs out between refreshes. */
    private static final int POTION_DURATION = 300;

    /** Movement speed bonus per Speed level. */
    private static final double SPEED_PER_LEVEL = 0.2;
    /** Sink via a strong extra gravity modifier. */
    private static final double SINK_GRAVITY = 5.0;

    /**
     * Kept in memory only, so it is empty after a restart; FLIGHT_TAG covers that case.
     */
    private static final Set<UUID> GRANTED_FLIGHT = new HashSet<>();
    /** Marks card-granted flight in the player's saved data, so it is still taken back after a restart. */
    private static final String FLIGHT_TAG = "genshin_moonoracle.CardFlight";

    /**
     * Extra custom-slot counts this feature granted, per player then per slot
     * id. Remembered so they can be cleared when the wanted counts change or
     * disappear.
     */
    private static final Map<UUID, Map<String, Integer>> GRANTED_SLOTS = new HashMap<>();
    private static final String SLOT_MODIFIER_NAME = "moon_oracle_card";

    private CardEffectApplier() {}

    /** Entry point: every player tick, server side only; while effects are disabled it takes back what was applied. */
    public static void onPlayerTick(Player player) {
        if (player.level().isClientSide()) return;
        // While effects are disabled an empty snapshot at tier 0 still runs every pass, so
        // modifiers, slot bonuses and card flight are taken back rather than left behind.
        CardScanner.Snapshot snap = effectsEnabled() ? CardScanner.of(player) : new CardScanner.Snapshot(Set.of(), List.of(), 0);
        long time = player.level().getGameTime();

        if (time % ATTRIBUTE_INTERVAL == 0) applyAttributes(player, snap);
        if (time % PERIODIC_INTERVAL == 0) {
            applyPeriodic(player, snap);
            applySlotBonuses(player, snap);
        }
        applyContinuous(player, snap);
    }

    /** Reads the config switch; defaults to enabled if the config can't be read. */
    public static boolean effectsEnabled() {
        // Any exception while reading the value counts as enabled.
        try {
            return MoonOracleConfig.INSTANCE.effectsEnabled.get();
        } catch (Exception e) {
            return true;
        }
    }

    // --- Attributes & effect-replacement ---

    private static void applyAttributes(Player player, CardScanner.Snapshot snap) {
        // Clear and re-apply every pass so modifiers of cards no longer carried can't linger.
        AttributeMods.clearAll(player);
        for (CardDef def : snap.carriedCards()) {
            List<CardEffect> effects = def.effects();
            for (int i = 0; i < effects.size(); i++) {
                CardEffect eff = effects.get(i);
                // The tier gate is checked before the condition, so conditions of tier-disabled
                // effects never run.
                if (!eff.enabledAtTier(snap.tier()) || !safeTest(eff, player)) continue;
                // The key is the card id plus the effect's list index. It is stable across passes
                // and distinct for two effects on one card.
                String key = def.id() + "#" + i;
                switch (eff.kind()) {
                    case ATTRIBUTE -> {
                        Holder<Attribute> attr = attribute(eff.attribute());
                        if (attr != null)
                            AttributeMods.apply(player, attr, key, eff.amount(), AttributeModifier.Operation.ADD_VALUE);
                    }
                    case ATTRIBUTE_MULTIPLY -> {
                        Holder<Attribute> attr = attribute(eff.attribute());
                        if (attr != null)
                            AttributeMods.apply(player, attr, key, eff.amount() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                    }
                    case EFFECT_IMMUNE -> {
                        // Only the one immunity we can actually back with a real attribute
                        // modifier is implemented; anything else stays inert.
                        if (isSpeedImmunity(eff)) negateSpeedEffect(player, key);
                    }
                    case SINK -> applySink(player, key);
                    default -> { /* periodic / continuous / slot-bonus kinds are handled elsewhere */ }
                }
            }
        }
    }

    /**
     * "Immune to Speed" means: when a Speed potion is active, cancel its
     * effect. Implemented by adding a negative multiplier sized to cancel the
     * active amplifier's bonus.
     */
    private static void negateSpeedEffect(Player player, String key) {
        MobEffectInstance speed = player.getEffect(MobEffects.MOVEMENT_SPEED);
        if (speed == null) return;
        // Worked example: amplifier 0 gives total 0.2 and m = 1/1.2 − 1 ≈ −0.1667; 1.2 × 0.8333 =
        // 1. The value is re-sized on each attribute pass, so an amplifier change lags by up to
        // ATTRIBUTE_INTERVAL ticks.
        double total = SPEED_PER_LEVEL * (speed.getAmplifier() + 1);
        // Solves (1 + total) * (1 + m) = 1  →  m = 1 / (1 + total) - 1
        double negate = 1.0 / (1.0 + total) - 1.0;
        AttributeMods.apply(player, Attributes.MOVEMENT_SPEED, key, negate,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static boolean isSpeedImmunity(CardEffect eff) {
        ResourceLocation id = ResourceLocation.tryParse(eff.attribute());
        // tryParse fills in the minecraft namespace, so both "speed" and "minecraft:speed" match.
        return id != null && id.equals(BuiltInRegistries.MOB_EFFECT.getKey(MobEffects.MOVEMENT_SPEED.value()));
    }

    /** Applied while submerged and not on the ground — strongly increased gravity. */
    private static void applySink(Player player, String key) {
        if (!player.isEyeInFluid(FluidTags.WATER) || player.onGround()) return;
        // If no attribute is registered under this id, sinking does nothing.
        Holder<Attribute> gravity = attribute("minecraft:generic.gravity");
        if (gravity == null) return;
        // SINK_GRAVITY of 5.0 under ADD_MULTIPLIED_TOTAL makes gravity ×6. The next clearAll
        // removes it once the player surfaces or lands.
        AttributeMods.apply(player, gravity, key, SINK_GRAVITY, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    // --- Periodic potions / VFX ---

    private static void applyPeriodic(Player player, CardScanner.Snapshot snap) {
        for (CardDef def : snap.carriedCards()) {
            for (CardEffect eff : def.effects()) {
                if (!eff.enabledAtTier(snap.tier()) || !safeTest(eff, player)) continue;
                switch (eff.kind()) {
                    case POTION -> applyPotion(player, eff);
                    case GLOWING_AURA -> applyGlowing(player, eff);
                    case BABY_GROWTH -> growBabies(player, eff);
                    case CROP_GROWTH -> growCrops(player, eff);
                    case ENTITY_AURA -> applyAllyAura(player, eff);
                    default -> { /* not a periodic kind */ }
                }
            }
        }
    }

    private static void applyPotion(Player player, CardEffect eff) {
        Holder<MobEffect> effect = mobEffect(eff.potionId());
        if (effect == null) return;
        // Only grant if missing, weaker than this card's level, or at the same
        // level but past one refresh interval of its duration.
        MobEffectInstance current = player.getEffect(effect);
        if (current != null) {
            if (current.getAmplifier() > eff.amplifier()) return;
            // 300 − 10 = 290: a same-level effect is renewed once it has fallen to 290 ticks or
            // less. A stronger level from elsewhere is never overwritten.
            if (current.getAmplifier() == eff.amplifier() && current.getDuration() > POTION_DURATION - PERIODIC_INTERVAL) return;
        }
        player.addEffect(new MobEffectInstance(effect, POTION_DURATION, eff.amplifier(), false, false, true));
    }

    private static void applyGlowing(Player player, CardEffect eff) {
        player.addEffect(new MobEffectInstance(MobEffects.GLOWING, POTION_DURATION, 0, false, false, false));
        double radius = eff.amount();
        // inflate grows the box by radius on every side, so the area is a cube, not a sphere.
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius))) {
            if (entity == player) continue;
            entity.addEffect(new MobEffectInstance(MobEffects.GLOWING, POTION_DURATION, 0, false, false, false));
        }
    }

    private static void growBabies(Player player, CardEffect eff) {
        // rate is truncated to whole seconds, with a minimum of 1.
        int seconds = (int) Math.max(1.0, eff.param("rate", 1.0));
        for (AgeableMob mob : player.level().getEntitiesOfClass(AgeableMob.class, player.getBoundingBox().inflate(eff.amount()))) {
            if (mob.isBaby()) mob.ageUp(seconds, false);
        }
    }

    /** Light-touch: a few random-tick samples near the player, not actual land sweeping. */
    private static void growCrops(Player player, CardEffect eff) {
        if (!(player.level() instanceof ServerLevel level)) return;
        RandomSource random = level.getRandom();
        // The chance gates the whole pass. It defaults to 0.35 when the card gives none.
        if (random.nextDouble() > eff.param("chance", 0.35)) return;
        // Offsets range over −radius..radius, e.g. radius 2 gives 5 values per axis and 125
        // positions. The 24 samples may repeat a position.
        int radius = (int) Math.max(1.0, eff.amount());
        BlockPos center = player.blockPosition();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int n = 0; n < 24; n++) {
            int dx = random.nextInt(radius * 2 + 1) - radius;
            int dy = random.nextInt(radius * 2 + 1) - radius;
            int dz = random.nextInt(radius * 2 + 1) - radius;
            pos.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
            BlockState state = level.getBlockState(pos);
            // Pass a copy, because pos is reused by the next sample.
            if (state.isRandomlyTicking()) state.randomTick(level, pos.immutable(), random);
        }
    }

    /** Applies an effect to nearby allies (players and tamed pets). */
    private static void applyAllyAura(Player player, CardEffect eff) {
        Holder<MobEffect> effect = mobEffect(eff.potionId());
        if (effect == null) return;
        for (LivingEntity entity : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(eff.amount()))) {
            if (entity == player || !isAlly(entity)) continue;
            entity.addEffect(new MobEffectInstance(effect, POTION_DURATION, eff.amplifier(), false, false, true));
        }
    }

    private static boolean isAlly(LivingEntity entity) {
        return entity instanceof Player || (entity instanceof TamableAnimal pet && pet.isTame());
    }

    // --- Extra custom-slot bindings ---

    /**
     * Converges each player's Curios capacity toward the sum of the
     * {@code slot_bonus} effect over every enabled card they carry. Run on the
     * same cadence as the other side effects: one map compare in the steady
     * state, one re-apply when the wanted counts change.
     */
    private static void applySlotBonuses(Player player, CardScanner.Snapshot snap) {
        if (!CuriosSlotCompat.available()) return;
        Map<String, Integer> want = new LinkedHashMap<>();
        for (CardDef def : snap.carriedCards()) {
            for (CardEffect eff : def.effects()) {
                if (eff.kind() != EffectKind.SLOT_BONUS || !eff.enabledAtTier(snap.tier()) || !safeTest(eff, player)) continue;
                // Amounts are rounded before summing per slot id, e.g. 1.4 and 1.6 give 1 + 2 = 3.
                want.merge(eff.attribute(), (int) Math.round(eff.amount()), Integer::sum);
            }
        }
        UUID id = player.getUUID();
        Map<String, Integer> granted = GRANTED_SLOTS.get(id);
        // Steady state with nothing wanted and nothing granted: no Curios calls are made.
        if (want.isEmpty() && (granted == null || granted.isEmpty())) return;
        // Map equality compares entries only, so the insertion order of the LinkedHashMap does not
        // matter. A null granted map with a non-empty want is not equal.
        if (want.equals(granted)) return;
        // Converge: clear what we granted before (handles shrinking to zero, or a
        // count changing), then grant only what is wanted now.
        if (granted != null) {
            // Clear every previously granted slot before adding, so a slot no longer wanted drops
            // to zero and a changed count is not added on top.
            for (String slotId : granted.keySet()) CuriosSlotCompat.clearBonus(player, slotId);
        }
        for (Map.Entry<String, Integer> entry : want.entrySet()) {
            CuriosSlotCompat.addBonus(player, entry.getKey(), SLOT_MODIFIER_NAME, entry.getValue());
        }
        // want is built fresh on each call, so storing it directly is not shared with later
        // passes.
        if (want.isEmpty()) GRANTED_SLOTS.remove(id);
        else GRANTED_SLOTS.put(id, want);
    }

    /** Drops a player's slot bookkeeping. */
    public static void forgetSlots(Player player) {
        // Only the bookkeeping is dropped. No clearBonus call is made, so bonuses already on the
        // player stay.
        GRANTED_SLOTS.remove(player.getUUID());
    }

    // --- Continuous (tick-every-tick) ---

    private static void applyContinuous(Player player, CardScanner.Snapshot snap) {
        // Fire immunity clears burning every tick.
        boolean fireImmune = false;
        for (CardDef def : snap.carriedCards()) {
            for (CardEffect eff : def.effects()) {
                if (!eff.enabledAtTier(snap.tier()) || !safeTest(eff, player)) continue;
                // Only the exact attribute "fire" counts as fire immunity.
                if (eff.kind() == EffectKind.DAMAGE_IMMUNE && "fire".equals(eff.attribute())) fireImmune = true;
            }
        }
        if (fireImmune) player.clearFire();

        applyFlight(player, snap);
    }

    private static void applyFlight(Player player, CardScanner.Snapshot snap) {
        UUID id = player.getUUID();
        // Flight depends only on the carried tier, not on any card effect or condition.
        boolean shouldFly = snap.tier() >= 4;
        if (shouldFly) {
            // Game-mode flight is not card flight: these players are neither changed nor marked.
            if (player.isCreative() || player.isSpectator()) return;
            // Write and sync abilities only on a change, not every tick.
            if (!player.getAbilities().mayfly) {
                player.getAbilities().mayfly = true;
                player.onUpdateAbilities();
            }
            GRANTED_FLIGHT.add(id);
            player.getPersistentData().putBoolean(FLIGHT_TAG, true);
        } else if ((GRANTED_FLIGHT.remove(id) || player.getPersistentData().getBoolean(FLIGHT_TAG))
                && !player.isCreative() && !player.isSpectator()) {
            player.getPersistentData().remove(FLIGHT_TAG);
            player.getAbilities().mayfly = false;
            // Clearing flying as well makes a player who is in the air fall instead of hovering.
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
    }

    // --- Helpers / public queries ---

    private static boolean safeTest(CardEffect eff, Player player) {
        try {
            // A condition that throws counts as false, so one bad card cannot stop the others from
            // applying.
            return eff.condition().test(player);
        } catch (Exception exception) {
            GenshinMoonOracle.LOGGER.warn("Card condition evaluation failed: {} ({})", eff.kind(), eff.attribute(), exception);
            return false;
        }
    }

    static Holder<Attribute> attribute(String id) {
        ResourceLocation loc = ResourceLocation.tryParse(id);
        // A malformed or unregistered id yields null, and every caller skips the effect.
        return loc == null ? null : BuiltInRegistries.ATTRIBUTE.getHolder(loc).orElse(null);
    }

    static Holder<MobEffect> mobEffect(String id) {
        ResourceLocation loc = ResourceLocation.tryParse(id);
        return loc == null ? null : BuiltInRegistries.MOB_EFFECT.getHolder(loc).orElse(null);
    }

    /** Public query form of {@link CardScanner#carries}. */
    public static boolean carries(Player player, String cardId) {
        // Each call rescans the player. Nothing is cached between calls.
        return CardScanner.of(player).carries(cardId);
    }

    public static int tierOf(Player player) {
        return CardScanner.of(player).tier();
    }

    /** First enabled card effect matching the predicate, for consumers that look up one specific behavior by kind/attribute. */
    public static Optional<CardEffect> findEffect(Player player, Predicate<CardEffect> filter) {
        // Only the tier and the filter are checked here. Card conditions are not tested.
        if (!effectsEnabled()) return Optional.empty();
        CardScanner.Snapshot snap = CardScanner.of(player);
        for (CardDef def : snap.carriedCards()) {
            for (CardEffect eff : def.effects()) {
                if (eff.enabledAtTier(snap.tier()) && filter.test(eff)) return Optional.of(eff);
            }
        }
        return Optional.empty();
    }

    /** Whether a moon oracle box is in the player's inventory or offhand. */
    public static boolean hasBox(Player player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (MoonOracleBoxItem.isBox(inv.getItem(i))) return true;
        }
        return MoonOracleBoxItem.isBox(player.getOffhandItem());
    }
}
