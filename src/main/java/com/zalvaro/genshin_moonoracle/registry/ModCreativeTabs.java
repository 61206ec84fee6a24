/*
 * Registers one creative tab under the mod namespace whose contents are the box item followed by
 * every card item from ModItems.cardItems(), in that list's order. The tab exists only after
 * register is called with the mod event bus.
 */
package com.zalvaro.genshin_moonoracle.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod creative tab. Visible items are the box plus every card item.
 *
 * <p>The tab icon is supplied lazily.
 */
public final class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "genshin_moonoracle");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CARDS =
            TABS.register("cards", () -> CreativeModeTab.builder()
                    .title(Component.translatable("creativetab.genshin_moonoracle.cards"))
                    .icon(() -> new ItemStack(ModItems.MOON_ORACLE_BOX.get()))
                    .displayItems((params, output) -> {
                        // The box is added first so it heads the tab listing.
                        output.accept(ModItems.MOON_ORACLE_BOX.get());
                        // cardItems() returns a copy, so this loop lists exactly the card holders
                        // registered so far; with none, the tab shows only the box.
                        for (DeferredHolder<Item, Item> cardItem : ModItems.cardItems()) {
                            output.accept(cardItem.get());
                        }
                    })
                    .build());

    private ModCreativeTabs() {}

    /**
     * Without this call the tab is never registered and CARDS cannot resolve.
     */
    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
