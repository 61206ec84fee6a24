// Stand-in for NeoForge's Tags: the common c: tags the mod uses.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {
    }

    public static final class Blocks {
        /**
         * Lacks several deepslate ores that NeoForge's c:ores tag holds, such as
         * deepslate_coal_ore.
         */
        public static final TagKey<Block> ORES = TagKey.of(Registries.BLOCK, "c:ores", "coal_ore", "iron_ore", "copper_ore",
                "gold_ore", "redstone_ore", "emerald_ore", "lapis_ore", "diamond_ore", "deepslate_iron_ore",
                "deepslate_diamond_ore", "nether_gold_ore", "nether_quartz_ore", "ancient_debris");

        private Blocks() {
        }
    }

    public static final class Items {
        public static final TagKey<Item> RAW_MATERIALS = TagKey.of(Registries.ITEM, "c:raw_materials", "raw_iron",
                "raw_gold", "raw_copper");

        private Items() {
        }
    }
}
