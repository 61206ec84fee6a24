package com.zalvaro.genshin_moonoracle.compat;

import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/**
 * Grants and revokes bonus curio slots through Curios' transient slot modifiers, reached by
 * reflection.
 *
 * <p>All entry points return {@code false} without doing anything when Curios is absent or
 * its methods can't be resolved.
 */
public final class CuriosSlotCompat {
    /** Stable modifier id — same id every call, so re-grants replace instead of stack. */
    private static final ResourceLocation MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("genshin_moonoracle", "7a13c9e4-2f6b-4d58-9c07-1e8a5b3d0f62");

    private static final String API_CLASS = "top.theillusivec4.curios.api.CuriosApi";
    private static final String HANDLER_CLASS = "top.theillusivec4.curios.api.type.capability.ICuriosItemHandler";

    /** Resolved reflectively so a missing or renamed Curios method can never crash mod load. */
    private static final Method GET_CURIOS_INVENTORY = resolve(API_CLASS, "getCuriosInventory", LivingEntity.class);
    /**
     * Parameter types must match exactly, including primitive double; any mismatch leaves this
     * null and disables every slot bonus.
     */
    private static final Method ADD_TRANSIENT =
            resolve(HANDLER_CLASS, "addTransientSlotModifier", String.class, ResourceLocation.class, double.class, AttributeModifier.Operation.class);
    private static final Method REMOVE_MODIFIER =
            resolve(HANDLER_CLASS, "removeSlotModifier", String.class, ResourceLocation.class);

    private CuriosSlotCompat() {}

    /** One-shot flag so each diagnostic warning is logged at most once. */
    private static boolean diagnosed = false;

    /** {@code true} only when the Curios API is present and resolved. */
    public static boolean available() {
        // All three methods are required: addBonus and clearBonus invoke them without null checks
        // and rely on this gate through handlerOf.
        boolean ok = GET_CURIOS_INVENTORY != null && ADD_TRANSIENT != null && REMOVE_MODIFIER != null;
        // The flag is shared with handlerOf, so only the first of either warning is ever logged.
        if (!ok && !diagnosed) {
            diagnosed = true;
            GenshinMoonOracle.LOGGER.warn("[Moon Oracle] Curios 栏位加成不可用（女祭司的护符栏位 +3 会静默失效）：" +
                    "getCuriosInventory={}, addTransientSlotModifier={}, removeSlotModifier={}",
                    GET_CURIOS_INVENTORY != null, ADD_TRANSIENT != null, REMOVE_MODIFIER != null);
        }
        return ok;
    }

    /** Replaces this mod's bonus for {@code slotId} with {@code amount} slots. */
    public static boolean addBonus(Player player, String slotId, String name, int amount) {
        // null covers both Curios being unavailable and the player having no handler; either way
        // nothing is changed.
        Object handler = handlerOf(player);
        if (handler == null) {
            return false;
        }
        try {
            // Removing first makes repeat grants replace, not stack: calling addBonus with 3 twice
            // leaves +3, not +6.
            REMOVE_MODIFIER.invoke(handler, slotId, MODIFIER_ID); // idempotent replace
            // amount is widened to double to match the resolved signature; ADD_VALUE adds it to
            // the slot count.
            ADD_TRANSIENT.invoke(handler, slotId, MODIFIER_ID, (double) amount, AttributeModifier.Operation.ADD_VALUE);
            GenshinMoonOracle.LOGGER.debug("[Moon Oracle] 已给栏位 {} 加上 {} 格（Curios 处理器 {}）",
                    slotId, amount, handler.getClass().getName());
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            GenshinMoonOracle.LOGGER.warn("[Moon Oracle] 给栏位 {} 加 {} 格失败（女祭司的护符栏位 +3 不会生效）",
                    slotId, amount, e);
            return false;
        }
    }

    /** Removes this mod's bonus for {@code slotId}, whatever it currently is. */
    public static boolean clearBonus(Player player, String slotId) {
        Object handler = handlerOf(player);
        if (handler == null) {
            return false;
        }
        try {
            // Returns true whenever the call doesn't throw; failures are swallowed without
            // logging, unlike addBonus.
            REMOVE_MODIFIER.invoke(handler, slotId, MODIFIER_ID);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Every call re-checks available(), which may log once through the shared flag.
     */
    private static Object handlerOf(Player player) {
        if (!available()) {
            return null;
        }
        try {
            // Optional<ICuriosItemHandler>
            Object inventory = GET_CURIOS_INVENTORY.invoke(null, player);
            Object handler = inventory instanceof Optional<?> optional ? optional.orElse(null) : null;
            // A missing handler would otherwise make every slot grant fail silently.
            if (handler == null && !diagnosed) {
                diagnosed = true;
                GenshinMoonOracle.LOGGER.warn("[Moon Oracle] Curios 说玩家身上没有饰品容器（getCuriosInventory 返回空）：{}", inventory);
            }
            return handler;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Logged on every failure, unlike the one-shot diagnostics above.
            GenshinMoonOracle.LOGGER.warn("[Moon Oracle] 取 Curios 容器失败", e);
            return null;
        }
    }

    /** Same quiet-null contract as {@link CuriosCompat}. */
    private static Method resolve(String className, String method, Class<?>... params) {
        try {
            return Class.forName(className).getMethod(method, params);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
