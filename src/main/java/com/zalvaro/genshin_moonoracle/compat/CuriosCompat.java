package com.zalvaro.genshin_moonoracle.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Soft integration with the Curios API.
 *
 * <p>Curios is an optional dependency, so every Curios method used here is resolved by
 * reflection from class and method names; when they can't be resolved the integration is
 * simply unavailable.
 */
public final class CuriosCompat {
    /** Mod id of Curios. */
    public static final String CURIOS_ID = "curios";

    private static final String API_CLASS = "top.theillusivec4.curios.api.CuriosApi";
    private static final String HANDLER_CLASS = "top.theillusivec4.curios.api.type.capability.ICuriosItemHandler";

    /**
     * Resolved once at class load; null when Curios or the method is missing, which keeps
     * available() false for the whole run.
     */
    private static final Method GET_CURIOS_INVENTORY = resolve(API_CLASS, "getCuriosInventory", LivingEntity.class);
    private static final Method GET_EQUIPPED_CURIOS = resolve(HANDLER_CLASS, "getEquippedCurios");

    private CuriosCompat() {}

    /** {@code true} only when the needed Curios API methods were resolved. */
    public static boolean available() {
        return GET_CURIOS_INVENTORY != null && GET_EQUIPPED_CURIOS != null;
    }

    /**
     * Every non-empty stack currently worn in any of the player's Curios slots; empty when
     * Curios is unavailable or the lookup fails.
     */
    public static List<ItemStack> equipped(Player player) {
        // This path and the catch return an immutable list, while success returns a mutable one,
        // so callers should not modify the result.
        if (!available()) {
            return List.of();
        }
        List<ItemStack> out = new ArrayList<>();
        try {
            Object inventory = GET_CURIOS_INVENTORY.invoke(null, player);
            // Anything other than a present Optional means no handler, and the result is an empty
            // list.
            Object handler = inventory instanceof Optional<?> optional ? optional.orElse(null) : null;
            Object raw = handler == null ? null : GET_EQUIPPED_CURIOS.invoke(handler);
            // Only an IItemHandler is walked; null or any other type gives an empty list.
            if (!(raw instanceof IItemHandler equipped)) {
                return out;
            }
            // Empty stacks are skipped, so the list holds only slots that actually hold an item.
            for (int i = 0; i < equipped.getSlots(); i++) {
                ItemStack stack = equipped.getStackInSlot(i);
                if (!stack.isEmpty()) {
                    out.add(stack);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Quietly fall back to an empty list.
            return List.of();
        }
        return out;
    }

    /**
     * Returns null instead of throwing, so a missing Curios just leaves the static Method fields
     * null.
     */
    private static Method resolve(String className, String method, Class<?>... params) {
        try {
            return Class.forName(className).getMethod(method, params);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
