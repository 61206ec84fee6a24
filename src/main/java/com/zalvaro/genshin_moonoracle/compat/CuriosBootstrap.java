package com.zalvaro.genshin_moonoracle.compat;

import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;
import com.zalvaro.genshin_moonoracle.registry.ModItems;

import java.lang.reflect.Method;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Curios integration entry point.
 *
 * <p>Curios classes are referenced only by name and reached through reflection, so this
 * class loads even when Curios is not installed.
 */
public final class CuriosBootstrap {
    /**
     * Held as strings rather than class literals, so loading this class never pulls in Curios
     * types.
     */
    private static final String CURIO_ITEM_CLASS = "top.theillusivec4.curios.api.type.capability.ICurioItem";
    private static final String API_CLASS = "top.theillusivec4.curios.api.CuriosApi";
    private static final String IMPL_CLASS = "com.zalvaro.genshin_moonoracle.compat.CurioItemImpl";

    private CuriosBootstrap() {}

    /** Registers the mod's items against Curios — a silent no-op when Curios isn't available. */
    public static void registerIfPresent() {
        // Uses CuriosCompat's method resolution as the presence check, so absent Curios skips
        // register() and logs nothing.
        if (!CuriosCompat.available()) {
            return;
        }
        register();
    }

    private static void register() {
        try {
            Class<?> curioType = Class.forName(CURIO_ITEM_CLASS);
            // CurioItemImpl implements a Curios interface, so it is only loaded by name, after
            // Curios is known present.
            Class<?> implType = Class.forName(IMPL_CLASS);
            Object curio = implType.getField("INSTANCE").get(null);
            Method registerCurio = Class.forName(API_CLASS).getMethod("registerCurio", Item.class, curioType);
            // A failure partway through leaves earlier items registered; the catch only logs.
            registerCurio.invoke(null, ModItems.MOON_ORACLE_BOX.get(), curio);
            // Every card item is registered as a curio too.
            for (DeferredHolder<Item, Item> card : ModItems.cardItems()) {
                registerCurio.invoke(null, card.get(), curio);
            }
        } catch (ReflectiveOperationException e) {
            GenshinMoonOracle.LOGGER.warn(
                    "[Moon Oracle] Curios is present but curio registration failed; curio slots are unavailable this time, everything else works as usual", e);
        }
    }
}
