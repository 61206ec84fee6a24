// Stand-in for Minecraft's Items: the vanilla items the mod and its tests use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item RAW_GOLD = register("raw_gold");
    public static final Item RAW_COPPER = register("raw_copper");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item STONE = register("stone");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item EMERALD = register("emerald");
    public static final Item BREAD = register("bread");

    private Items() {
    }

    /**
     * Every item gets default properties, so bread here has no food value, unlike Minecraft's.
     */
    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name),
                new Item(new Item.Properties()));
    }
}
