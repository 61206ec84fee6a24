// Stand-in for Minecraft's Entity: type, level, position and box, water, fire, riding, sneaking and NeoForge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

public class Entity {
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean onGround, shiftKeyDown;
    private int remainingFireTicks;
    private Entity vehicle;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Eye height is a fixed 1.62 for every type, where Minecraft uses the type's and pose's
     * dimensions.
     */
    public double getEyeY() {
        return y + 1.62;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /**
     * A fixed 0.6 by 1.8 box for every type, unlike Minecraft's per-type sizes.
     */
    public AABB getBoundingBox() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return inFluid(fluid, getEyeY());
    }

    public boolean isInWater() {
        return inFluid(FluidTags.WATER, y);
    }

    private boolean inFluid(TagKey<Fluid> fluid, double atY) {
        return fluid.contains(BuiltInRegistries.BLOCK.getKey(level.getBlockState(BlockPos.containing(x, atY, z)).getBlock()));
    }

    /**
     * Any rain in the level counts, where Minecraft needs rain reaching the entity's position.
     */
    public boolean isInWaterOrRain() {
        return isInWater() || level.isRaining();
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    /**
     * Always succeeds and only records the vehicle, without Minecraft's checks or passenger links.
     */
    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
