// Stand-in for Minecraft's Blocks: the blocks the mod's jobs touch.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block AIR = register("air", null, 0);
    public static final Block STONE = register("stone", Items.COBBLESTONE, 0);
    public static final Block WATER = register("water", null, 0);
    public static final Block IRON_ORE = register("iron_ore", Items.RAW_IRON, 0);
    /**
     * Always drops seeds alone; Minecraft's ripe wheat also drops wheat.
     */
    public static final Block WHEAT = register("wheat", Items.WHEAT_SEEDS, 7);

    private Blocks() {
    }

    private static Block register(String name, Item drop, int maxAge) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(drop, maxAge));
    }
}
