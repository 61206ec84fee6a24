// Stand-in for NeoForge's LivingFallEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
    /**
     * The distance is dropped here, unlike NeoForge, which keeps it.
     */
    public LivingFallEvent(LivingEntity entity, float distance) {
        super(entity);
    }
}
