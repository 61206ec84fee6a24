package com.zalvaro.genshin_moonoracle.registry;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.card.TierRegistry;
import com.zalvaro.genshin_moonoracle.item.MoonCardItem;
import com.zalvaro.genshin_moonoracle.item.MoonOracleBoxItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item registry: card items (one per card in {@link CardRegistry}) + the draw box.
 *
 * <p>Card items are created at {@link #register} call time by iterating
 * {@link CardRegistry}, which is loaded first.
 */
public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(BuiltInRegistries.ITEM, "genshin_moonoracle");

    public static final DeferredHolder<Item, Item> MOON_ORACLE_BOX =
            ITEMS.register("moon_oracle_box", MoonOracleBoxItem::new);

    /** Every registered card item (for the creative tab). */
    private static final List<DeferredHolder<Item, Item>> CARD_ITEMS = new ArrayList<>();

    private ModItems() {}

    /** Unmodifiable copy of the registered card items. */
    public static List<DeferredHolder<Item, Item>> cardItems() {
        return List.copyOf(CARD_ITEMS);
    }

    public static void register(IEventBus modBus) {
        // Load before iterating: only cards present at this point get items, and later additions
        // get none.
        CardRegistry.INSTANCE.load();
        TierRegistry.INSTANCE.load();
        for (CardDef def : CardRegistry.INSTANCE.all()) {
            // itemName() becomes the registry path under the mod namespace, so it must be unique
            // across cards. Each call appends to CARD_ITEMS, so register must run once.
            CARD_ITEMS.add(ITEMS.register(def.itemName(), () -> {
                // This supplier runs during registry registration, so bind() has not happened
                // until then and the def has no item before it.
                MoonCardItem item = new MoonCardItem(new Item.Properties()
                        .stacksTo(1)
                        .rarity(Rarity.RARE)
                        .fireResistant());
                // Associate the def with the item at creation.
                CardRegistry.INSTANCE.bind(item, def);
                return item;
            }));
        }
        // All entries are added before the register is attached to the bus.
        ITEMS.register(modBus);
    }
}
