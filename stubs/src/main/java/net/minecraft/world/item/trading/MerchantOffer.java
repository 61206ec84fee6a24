// Stand-in for Minecraft's MerchantOffer: base cost and special price diff.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private int specialPriceDiff;

    /**
     * The result argument is ignored; Minecraft's offer keeps it.
     */
    public MerchantOffer(ItemStack baseCostA, ItemStack result) {
        this.baseCostA = baseCostA;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void setSpecialPriceDiff(int diff) {
        specialPriceDiff = diff;
    }

    public ItemStack getCostA() {
        int count = Math.max(1, Math.min(baseCostA.getCount() + specialPriceDiff, baseCostA.getMaxStackSize()));
        return baseCostA.copyWithCount(count);
    }
}
