// Stand-in for Minecraft's Block: its drop, an optional crop age, and popping resources into the level's drops.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Item drop;
    private final int maxAge;

    public Block(Item drop, int maxAge) {
        this.drop = drop;
        this.maxAge = maxAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, 0);
    }

    /**
     * Gives one fixed drop, ignoring tool and entity; Minecraft rolls the block's loot table.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
            Entity entity, ItemStack tool) {
        Item item = state.getBlock().drop;
        return item == null ? List.of() : List.of(new ItemStack(item));
    }

    /**
     * Minecraft spawns an item entity here.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide() && !stack.isEmpty()) level.drops.add(stack);
    }
}
