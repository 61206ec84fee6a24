package com.zalvaro.genshin_moonoracle.compat;

/**
 * Probes for Curios' {@code CurioEquipEvent} class by name when Curios is available. No
 * listener is registered.
 */
public final class CuriosEquipAllower {
    private static final String EVENT_CLASS = "top.theillusivec4.curios.api.event.CurioEquipEvent";

    private CuriosEquipAllower() {}

    /** Looks up the equip event class only when Curios is available. */
    public static void registerIfPresent() {
        if (!CuriosCompat.available()) {
            return;
        }
        try {
            // Only checks that the class loads; the result is discarded and no listener is
            // registered.
            Class.forName(EVENT_CLASS);
        } catch (ClassNotFoundException ignored) {
            // Event class not present; nothing to do.
        }
    }
}
