package com.zalvaro.genshin_moonoracle.compat;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The default {@link ICurioItem} used for the mod's items. It overrides nothing and relies on
 * the interface's default behavior. It is only loaded reflectively by {@link CuriosBootstrap}.
 */
public final class CurioItemImpl implements ICurioItem {
    /** Shared instance — curio behavior has no per-stack state. */
    public static final CurioItemImpl INSTANCE = new CurioItemImpl();

    /**
     * Private so INSTANCE stays the only instance; CuriosBootstrap reads it reflectively through
     * that public field.
     */
    private CurioItemImpl() {}
}
