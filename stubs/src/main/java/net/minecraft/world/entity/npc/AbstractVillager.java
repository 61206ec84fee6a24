// Stand-in for Minecraft's AbstractVillager: a merchant with offers.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class AbstractVillager extends AgeableMob implements Merchant {
    private final MerchantOffers offers = new MerchantOffers();

    public AbstractVillager(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Never filled with trades, unlike Minecraft's trade generation on first call.
     */
    @Override
    public MerchantOffers getOffers() {
        return offers;
    }
}
