// Stand-in for Minecraft's CreativeModeTab: the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final DisplayItemsGenerator generator;

    CreativeModeTab(Builder b) {
        generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs the generator on each call, where Minecraft returns contents built earlier.
     */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public static final class ItemDisplayParameters {
    }

    public interface Output {
        void accept(ItemLike item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output output);
    }

    public static class Builder {
        private DisplayItemsGenerator generator = (p, o) -> { };

        /**
         * Title and icon are dropped here.
         */
        public Builder title(Component value) {
            return this;
        }

        public Builder icon(Supplier<ItemStack> value) {
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator value) {
            generator = value;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
