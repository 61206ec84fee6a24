// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar) and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    public final List<ItemStack> items = Arrays.asList(new ItemStack[36]);
    public final List<ItemStack> offhand = Arrays.asList(ItemStack.EMPTY);
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        items.replaceAll(s -> ItemStack.EMPTY);
    }

    /**
     * Only the 36 main slots, where Minecraft's size also counts armor and offhand.
     */
    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Puts the stack into the first empty main slot. */
    public boolean add(ItemStack stack) {
        // Unlike Minecraft, no merging into matching stacks and no partial adds.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public Component getDisplayName() {
        return Component.translatable("container.inventory");
    }
}
