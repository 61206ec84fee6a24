/*
 * Registers the box container's menu type under the mod namespace, built so the client rebuilds
 * the container from data the server sends when it opens it.
 */
package com.zalvaro.genshin_moonoracle.registry;

import com.zalvaro.genshin_moonoracle.menu.MoonBoxContainer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu registry. The client-side {@link #MOON_BOX} container is built from network data.
 */
public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, "genshin_moonoracle");

    /**
     * The factory receives the window id, inventory and buffer, so fromNetwork must read the
     * buffer in the same order the server writes it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MoonBoxContainer>> MOON_BOX =
            MENUS.register("moon_box",
                    () -> IMenuTypeExtension.create(MoonBoxContainer::fromNetwork));

    private ModMenus() {}

    /**
     * Without this call MOON_BOX never resolves.
     */
    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }
}
