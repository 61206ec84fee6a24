// Stand-in for NeoForge's RegisterColorHandlersEvent: Item keeps the colour handler given per item.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors = new HashMap<>();

        /**
         * Stores the handler in this event's map; NeoForge hands it to the game's item colour
         * registry.
         */
        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) colors.put(item.asItem(), color);
        }

        public ItemColor get(net.minecraft.world.item.Item item) {
            return colors.get(item);
        }
    }
}
