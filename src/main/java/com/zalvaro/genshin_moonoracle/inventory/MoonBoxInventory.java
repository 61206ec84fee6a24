package com.zalvaro.genshin_moonoracle.inventory;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.item.MoonOracleBoxItem;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The 22-slot inventory stored inside a box's custom data. Only cards whose
 * number matches the slot (slot 0 accepts only Card I) may be placed there.
 */
public class MoonBoxInventory extends ItemStackHandler {
    public static final String TAG_INVENTORY = "MoonBoxItems";
    private final ItemStack box;
    private final HolderLookup.Provider registries;

    public MoonBoxInventory(ItemStack box, HolderLookup.Provider registries) {
        super(MoonOracleBoxItem.CAPACITY);
        this.box = box;
        this.registries = registries;
        // Reads a copy of the box's custom data once. A box with no saved inventory keeps all 22
        // slots empty.
        CompoundTag tag = box.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (tag.contains(TAG_INVENTORY, Tag.TAG_COMPOUND)) {
            deserializeNBT(registries, tag.getCompound(TAG_INVENTORY));
        }
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        CardDef def = CardRegistry.INSTANCE.of(stack).orElse(null);
        // Slots are 0-based and card numbers 1-based, so slot 0 takes card 1 and slot 21 takes
        // card 22. Stacks that are not registered cards are rejected.
        return def != null && def.number() == slot + 1;
    }

    /** True when {@code stack} is a card that belongs in the given 0-based slot. */
    public static boolean belongsToSlot(int slot, ItemStack stack) {
        CardDef def = CardRegistry.INSTANCE.of(stack).orElse(null);
        return def != null && def.number() == slot + 1;
    }

    /** True when a card with the same id is already stored in some slot. */
    public boolean containsSameCard(ItemStack stack) {
        CardDef def = CardRegistry.INSTANCE.of(stack).orElse(null);
        if (def == null) return false;
        for (int i = 0; i < getSlots(); i++) {
            CardDef existing = CardRegistry.INSTANCE.of(getStackInSlot(i)).orElse(null);
            // Matches by card id in any slot, so a copy is found even if it sits in a slot other
            // than its number's.
            if (existing != null && existing.id().equals(def.id())) return true;
        }
        return false;
    }

    /** Number of slots carrying a card. */
    public int cardCount() {
        int n = 0;
        for (int i = 0; i < getSlots(); i++) {
            // Counts every occupied slot, sealed cards included.
            if (!getStackInSlot(i).isEmpty()) n++;
        }
        return n;
    }

    @Override
    protected void onContentsChanged(int slot) {
        // Each change re-serializes the whole handler into the box's custom data. This write is
        // the only thing that persists edits, since the constructor reads the data just once.
        CustomData.update(DataComponents.CUSTOM_DATA, box, tag -> tag.put(TAG_INVENTORY, serializeNBT(registries)));
    }
}
