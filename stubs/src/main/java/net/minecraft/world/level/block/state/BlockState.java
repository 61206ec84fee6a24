// Stand-in for Minecraft's BlockState: a block and its age; a random tick grows a crop by one.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock, int age) {
    public boolean is(Block block) {
        return getBlock == block;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(getBlock));
    }

    public boolean isRandomlyTicking() {
        return age < getBlock.getMaxAge();
    }

    /**
     * Grows on every call, unlike Minecraft's chance-based crop growth.
     */
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        if (isRandomlyTicking()) level.setBlock(pos, new BlockState(getBlock, age + 1), 2);
    }
}
