// Stand-in for Minecraft's ServerLevel: players, shared spawn and villages.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<BlockPos> villages = new ArrayList<>();
    private BlockPos sharedSpawn = new BlockPos(0, 64, 0);

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public BlockPos getSharedSpawnPos() {
        return sharedSpawn;
    }

    /**
     * The angle is dropped in this stub, where the game also stores it.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        sharedSpawn = pos;
    }

    /** Marks a village centre; positions within 32 blocks of one are in the village. */
    public void addVillage(BlockPos centre) {
        villages.add(centre);
    }

    public boolean isVillage(BlockPos pos) {
        return villages.stream().anyMatch(v -> v.distSqr(pos) <= 32 * 32);
    }
}
