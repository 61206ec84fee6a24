// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * An unknown id gives null from these two registries in this stub, unlike the game, where they
     * fall back to air.
     */
    public static final Registry<Item> ITEM = Registry.of(Registries.ITEM);
    public static final Registry<Block> BLOCK = Registry.of(Registries.BLOCK);
    public static final Registry<Attribute> ATTRIBUTE = Registry.of(Registries.ATTRIBUTE);
    public static final Registry<MobEffect> MOB_EFFECT = Registry.of(Registries.MOB_EFFECT);
    public static final Registry<MenuType<?>> MENU = Registry.of(Registries.MENU);

    private BuiltInRegistries() {
    }
}
