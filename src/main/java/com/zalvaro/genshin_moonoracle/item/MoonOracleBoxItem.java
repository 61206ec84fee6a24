package com.zalvaro.genshin_moonoracle.item;

import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.card.TierRegistry;
import com.zalvaro.genshin_moonoracle.compat.CuriosCompat;
import com.zalvaro.genshin_moonoracle.inventory.MoonBoxInventory;
import com.zalvaro.genshin_moonoracle.menu.MoonBoxContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Moon Oracle Box: holds up to {@value #CAPACITY} card items, each in the slot matching its
 * card number. The cards are stored in the box's custom data by {@link MoonBoxInventory} and shown
 * through {@link MoonBoxContainer}; {@link #getCardIds}/{@link #count} read them back.
 */
public class MoonOracleBoxItem extends Item implements MenuProvider {
    /**
     * Sets both the box's slot count and the fill level that triggers the glint.
     */
    public static final int CAPACITY = 22;

    // Lore lines shown at the end of the box tooltip.
    private static final List<String> LORE = List.of(
            "genshin_moonoracle.lore.box.001",
            "genshin_moonoracle.lore.box.002",
            "genshin_moonoracle.lore.box.003",
            "genshin_moonoracle.lore.box.004",
            "genshin_moonoracle.lore.box.005",
            "genshin_moonoracle.lore.box.006",
            "genshin_moonoracle.lore.box.007",
            "genshin_moonoracle.lore.box.008",
            "genshin_moonoracle.lore.box.009");

    public MoonOracleBoxItem() {
        // One box per stack, because each stack carries its own inventory in custom data.
        super(new Properties().stacksTo(1).fireResistant());
    }

    /** All card ids stored in the box's inventory (by scanning its slots). */
    public static List<String> getCardIds(ItemStack stack) {
        return collectCardIds(stack, false);
    }

    /** Card ids from the box's UNSEALED slots only — these are the cards that actually confer phases/effects. */
    public static List<String> getActiveCardIds(ItemStack stack) {
        return collectCardIds(stack, true);
    }

    private static List<String> collectCardIds(ItemStack stack, boolean activeOnly) {
        List<String> out = new ArrayList<>();
        // Reads the serialized slots directly instead of building a MoonBoxInventory. A box
        // without saved data yields an empty list.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        CompoundTag inv = tag.getCompound(MoonBoxInventory.TAG_INVENTORY);
        ListTag items = inv.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            // Entries that parse to an empty stack are skipped by the check below.
            ItemStack card = ItemStack.parseOptional(RegistryAccess.EMPTY, items.getCompound(i));
            // Sealed cards occupy a slot but do not contribute moon phases or effects.
            if (!card.isEmpty() && (!activeOnly || !MoonCardItem.isSealed(card))) {
                // Stacks that are not registered cards add nothing. Ids come out in the order the
                // slots were saved.
                CardRegistry.INSTANCE.of(card).ifPresent(def -> out.add(def.id()));
            }
        }
        return out;
    }

    public static int count(ItemStack stack) {
        // Includes sealed cards. Use countActive for the cards that confer effects.
        return getCardIds(stack).size();
    }

    /** Count of the box's UNSEALED cards. */
    public static int countActive(ItemStack stack) {
        return getActiveCardIds(stack).size();
    }

    public static boolean contains(ItemStack box, String cardId) {
        return getCardIds(box).contains(cardId);
    }

    /**
     * Finds a carried Moon Oracle Box: the player's inventory first, then the offhand,
     * then the Curios slots. Returns {@link ItemStack#EMPTY} when none is carried.
     */
    public static ItemStack find(Player player) {
        Inventory inv = player.getInventory();
        // The first box found wins: main inventory slots in index order, then the offhand, then
        // Curios slots.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (isBox(s)) return s;
        }
        if (isBox(player.getOffhandItem())) return player.getOffhandItem();
        for (ItemStack s : CuriosCompat.equipped(player)) {
            if (isBox(s)) return s;
        }
        return ItemStack.EMPTY;
    }

    /** True when {@code target} is one of the player's directly-carried Moon Oracle Boxes. */
    public static boolean isCarriedBy(Player player, ItemStack target) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (matches(inv.getItem(i), target)) return true;
        }
        if (matches(player.getOffhandItem(), target)) return true;
        for (ItemStack s : CuriosCompat.equipped(player)) {
            if (matches(s, target)) return true;
        }
        return false;
    }

    private static boolean matches(ItemStack candidate, ItemStack target) {
        // An empty candidate matches only when it is the very same stack object.
        if (candidate == target) return true;
        // An identical box (same item and components) also counts as a match.
        return !candidate.isEmpty() && ItemStack.isSameItemSameComponents(candidate, target);
    }

    public static boolean isBox(ItemStack stack) {
        return stack.getItem() instanceof MoonOracleBoxItem;
    }

    /** Right-click opens the storage UI. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) player.openMenu(this);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("item.genshin_moonoracle.moon_oracle_box");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new MoonBoxContainer(windowId, inventory);
    }

    /** Renders the box with the enchanted glint once it is full; otherwise defers to the base item. */
    @Override
    public boolean isFoil(ItemStack stack) {
        // The glint counts sealed cards, so a full box glints even if some cards are sealed.
        return count(stack) >= CAPACITY || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int stored = count(stack);
        int active = countActive(stack);
        // For example, 10 stored with 7 active gives a suffix of 3 sealed. The suffix is omitted
        // at zero.
        int sealed = stored - active;
        // "stored / capacity", plus how many of the stored cards are sealed.
        MutableComponent progress = Component.translatable("genshin_moonoracle.tooltip.box.stored", stored, CAPACITY);
        if (sealed > 0) {
            progress.append(Component.translatable("genshin_moonoracle.tooltip.box.sealed_suffix", sealed));
        }
        tooltip.add(progress.withStyle(stored >= CAPACITY ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));

        // One line per tier gate, comparing the stored count with the configured requirement.
        MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
        TierRegistry tiers = TierRegistry.INSTANCE;

        // Tier lines compare the stored total, sealed cards included. With a requirement of 8 and
        // 8 stored, 2 of them sealed, the line shows as met.
        tierLine(tooltip, stored, cfg.tierOneCount.get(), tiers.of(1));
        tierLine(tooltip, stored, cfg.tierTwoCount.get(), tiers.of(2));
        tierLine(tooltip, stored, cfg.tierThreeCount.get(), tiers.of(3));
        tierLine(tooltip, stored, cfg.tierFourCount.get(), tiers.of(4));

        tooltip.add(Component.translatable("genshin_moonoracle.tooltip.box.open").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("genshin_moonoracle.tooltip.box.seal_hint").withStyle(ChatFormatting.DARK_GRAY));

        tooltip.add(Component.empty()); // blank line separating the live state from lore
        for (String key : LORE) {
            tooltip.add(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        }
    }

    /** One tier gate with {@code have/need}: green when met, dark gray when not. */
    private static void tierLine(List<Component> tooltip, int have, int need, TierRegistry.TierDef tier) {
        // A gate is met at or above its requirement, so a requirement of 0 is always met.
        boolean met = have >= need;
        tooltip.add(Component.translatable(met ? "genshin_moonoracle.tooltip.tier.active" : "genshin_moonoracle.tooltip.tier.idle",
                        tier.nameComponent(), have, need)
                .withStyle(met ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
    }
}
