// Stand-in for Minecraft's RecipeManager, holding vanilla's raw-ore and cobblestone smelting recipes.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /**
     * A fixed list of four smelting recipes, where Minecraft's manager loads every recipe from
     * data packs.
     */
    private final List<RecipeHolder<?>> recipes = List.of(smelting("iron_ingot", Items.RAW_IRON, Items.IRON_INGOT),
            smelting("gold_ingot", Items.RAW_GOLD, Items.GOLD_INGOT),
            smelting("copper_ingot", Items.RAW_COPPER, Items.COPPER_INGOT),
            smelting("stone", Items.COBBLESTONE, Items.STONE));

    private static RecipeHolder<?> smelting(String id, Item in, Item out) {
        return new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), new SmeltingRecipe(in, new ItemStack(out)));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input,
            Level level) {
        return recipes.stream().filter(h -> h.value().getType() == type && ((T) h.value()).matches(input, level))
                .map(h -> (RecipeHolder<T>) h).findFirst();
    }
}
