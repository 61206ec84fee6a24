/*
 * Client-only mod-bus setup. It binds the moon box menu type to MoonBoxScreen. It also registers
 * one color handler that covers every card item and grays out sealed cards.
 */
package com.zalvaro.genshin_moonoracle.client;

import com.zalvaro.genshin_moonoracle.item.MoonCardItem;
import com.zalvaro.genshin_moonoracle.registry.ModItems;
import com.zalvaro.genshin_moonoracle.registry.ModMenus;

import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "genshin_moonoracle", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.MOON_BOX.get(), MoonBoxScreen::new);
    }

    /** 封印态时第 0 层染成固定灰色；否则返回 -1 不染色。 */
    private static final int SEALED_TINT = 0xFF4C4C4C;
    /**
     * Opaque white, so multiplying a layer by it leaves the layer's colors unchanged.
     */
    private static final int NO_TINT = 0xFFFFFFFF;

    @SubscribeEvent
    public static void onRegisterItemColors(RegisterColorHandlersEvent.Item event) {
        // Resolves each registered card holder to its item, so one handler instance is registered
        // for all cards together.
        ItemLike[] cards = ModItems.cardItems().stream()
                .map(holder -> holder.get())
                .toArray(ItemLike[]::new);
        // Only tint layer 0 of a sealed card turns gray; other layers and unsealed cards get
        // white, which leaves them as drawn.
        event.register((stack, tintIndex) -> tintIndex == 0 && MoonCardItem.isSealed(stack)
                ? SEALED_TINT
                : NO_TINT, cards);
    }
}
