package com.zalvaro.genshin_moonoracle.effect;

import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.compat.CuriosCompat;
import com.zalvaro.genshin_moonoracle.item.MoonCardItem;
import com.zalvaro.genshin_moonoracle.item.MoonOracleBoxItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Scans what a player is carrying (every inventory slot + offhand + Curios) for
 * cards and reduces it to the numbers the effect layer keys off.
 *
 *   - sealed cards contribute nothing;
 *   - the active cards of the master box (the carried box with the most cards)
 *     count as carried.
 *
 * The tier comes from the master-box count against the thresholds in
 * MoonOracleConfig. Results are cached per player for a few ticks.
 */
public final class CardScanner {
    /** ticks between recomputes; invalidate() forces a rebuild on a known mutation */
    public static final int REFRESH_INTERVAL = 10;

    /**
     * Keyed by UUID, so a player keeps one entry across respawn and dimension change until
     * invalidated.
     */
    private static final Map<UUID, Entry> CACHE = new ConcurrentHashMap<>();
    /** The client's scans, kept apart: in single-player the client player shares the server player's UUID. */
    private static final Map<UUID, Entry> CLIENT_CACHE = new ConcurrentHashMap<>();

    private CardScanner() {
    }

    public static Snapshot of(Player player) {
        long now = player.level().getGameTime();
        Map<UUID, Entry> cache = player.level().isClientSide() ? CLIENT_CACHE : CACHE;
        Entry entry = cache.get(player.getUUID());
        // A snapshot is reused for under 10 game ticks: built at tick 100, it serves ticks 100–109
        // and is rebuilt at 110.
        if (entry != null && now - entry.tick() < REFRESH_INTERVAL) {
            return entry.snapshot();
        }
        Snapshot snapshot = build(player);
        cache.put(player.getUUID(), new Entry(now, snapshot));
        return snapshot;
    }

    /** Drop the cached snapshot so the next call recomputes. */
    public static void invalidate(Player player) {
        CACHE.remove(player.getUUID());
        CLIENT_CACHE.remove(player.getUUID());
    }

    private static Snapshot build(Player player) {
        // Insertion-ordered set: scan order is kept and duplicate card ids collapse to one.
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            collect(ids, inv.getItem(i));
        }
        collect(ids, player.getOffhandItem());
        for (ItemStack stack : CuriosCompat.equipped(player)) {
            collect(ids, stack);
        }

        // Cards active in the master box count as carried.
        ItemStack box = findMasterBox(player);
        // Only the master box's active cards count; active cards in any other carried box are
        // ignored.
        List<String> boxIds = box.isEmpty()
                ? List.of()
                : MoonOracleBoxItem.getActiveCardIds(box);
        ids.addAll(boxIds);
        // Tier tracks collection *size*, not what the box is wearing as active.
        int boxTotal = box.isEmpty() ? 0 : MoonOracleBoxItem.count(box);
        // The box's full card count sets the tier, so a box of 10 cards with 2 active still
        // reaches tier 2 under the defaults 3/7/14/22.
        return new Snapshot(Collections.unmodifiableSet(ids), List.copyOf(boxIds), tierOf(boxTotal));
    }

    private static void collect(Set<String> ids, ItemStack stack) {
        // Sealed cards are skipped before any registry lookup, so they never enter the set.
        if (stack.isEmpty() || MoonCardItem.isSealed(stack)) return;
        CardRegistry.INSTANCE.of(stack).ifPresent(def -> ids.add(def.id()));
    }

    /**
     * The card box with the most cards — the "master" box that controls tier.
     * Scans Curios first, then offhand, then the hotbar, then the rest of the
     * inventory; a strictly-greater count wins, so ties keep the earlier slot
     * (Curios > offhand > hotbar > main).
     * Strict > also means that with no box holding any card, ItemStack.EMPTY is returned.
     */
    private static ItemStack findMasterBox(Player player) {
        ItemStack best = ItemStack.EMPTY;
        int bestCount = 0;
        List<ItemStack> ordered = new ArrayList<>(6);
        for (ItemStack stack : CuriosCompat.equipped(player)) {
            if (MoonOracleBoxItem.isBox(stack)) ordered.add(stack);
        }
        if (MoonOracleBoxItem.isBox(player.getOffhandItem())) {
            ordered.add(player.getOffhandItem());
        }
        Inventory inv = player.getInventory();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inv.getItem(i);
            if (MoonOracleBoxItem.isBox(stack)) ordered.add(stack);
        }
        for (int i = 9; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (MoonOracleBoxItem.isBox(stack)) ordered.add(stack);
        }
        for (ItemStack stack : ordered) {
            int count = MoonOracleBoxItem.count(stack);
            // A box with 0 cards never replaces the empty default.
            if (count > bestCount) {
                best = stack;
                bestCount = count;
            }
        }
        return best;
    }

    public static int tierOf(int boxCount) {
        int[] need = thresholds();
        int tier = 0;
        for (int i = 0; i < need.length; i++) {
            // No early break: every threshold the count reaches sets the tier, so with 3/7/14/22 a
            // count of 15 gives tier 3 and 2 gives tier 0.
            if (boxCount >= need[i]) tier = i + 1;
        }
        return tier;
    }

    private static int[] thresholds() {
        try {
            MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
            return new int[]{
                    cfg.tierOneCount.get(), cfg.tierTwoCount.get(),
                    cfg.tierThreeCount.get(), cfg.tierFourCount.get()
            };
        } catch (Exception unloaded) {
            // Config not readable — fall back to defaults.
            return new int[]{3, 7, 14, 22};
        }
    }

    private record Entry(long tick, Snapshot snapshot) {
    }

    /**
     * Immutable result of one scan: the carried card ids (in scan order), the
     * master box's active card ids, and the tier.
     */
    public record Snapshot(Set<String> carriedIds, List<String> boxIds, int tier) {
        public boolean carries(String cardId) {
            return carriedIds.contains(cardId);
        }

        public boolean carries(CardDef def) {
            // A null definition is never carried.
            return def != null && carriedIds.contains(def.id());
        }

        /** Carried card definitions. */
        public List<CardDef> carriedCards() {
            List<CardDef> out = new ArrayList<>(carriedIds.size());
            for (String id : carriedIds) {
                // Ids no longer in the registry are skipped silently.
                CardRegistry.INSTANCE.byId(id).ifPresent(out::add);
            }
            return out;
        }
    }
}
