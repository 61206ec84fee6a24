// Stand-in for NeoForge's RegisterMenuScreensEvent: keeps the screen constructor given per menu type.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
    private final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new HashMap<>();

    public <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(MenuType<? extends M> type,
            MenuScreens.ScreenConstructor<M, U> constructor) {
        // Keeps the constructor in this event only, where NeoForge registers it with the game's
        // MenuScreens.
        screens.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    public <M extends AbstractContainerMenu> MenuScreens.ScreenConstructor<M, ?> get(MenuType<M> type) {
        return (MenuScreens.ScreenConstructor<M, ?>) screens.get(type);
    }
}
