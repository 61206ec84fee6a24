// Stand-in for Minecraft's AbstractContainerMenu: slots, vanilla's moveItemStackTo, removed and stillValid.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Does nothing here, where Minecraft hands the carried stack back to the player.
     */
    public void removed(Player player) {
    }

    /** Merges into matching stacks first, then fills the first empty slot that takes the stack. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack in = slot.getItem();
                int limit = slot.getMaxStackSize(stack);
                if (pass == 0 && stack.isStackable() && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)
                        && in.getCount() < limit) {
                    int add = Math.min(stack.getCount(), limit - in.getCount());
                    in.grow(add);
                    stack.shrink(add);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), limit)));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
