/*
 * Static factories for player conditions: each returns an anonymous PlayerCondition whose test
 * reads live player or world state at call time, and whose describe gives a short label built from
 * its arguments. Apart from the captured arguments, the returned objects hold no state, so one
 * instance can be tested any number of times. Radius checks grow the player's bounding box by the
 * radius on every axis, so the search area is a box, not a sphere. Ally detection goes through the
 * private isAllyOf helper.
 */
package com.zalvaro.genshin_moonoracle.card.condition;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

/**
 * 条件组合子：常用的玩家条件集中在此维护。
 * 尚未实现的条件以 {@link #TODO} 占位。
 */
public final class Conditions {
    private Conditions() {
    }

    /**
     * Constant-true condition held as a single shared instance, so using it allocates nothing.
     */
    public static final PlayerCondition ALWAYS = new PlayerCondition() {
        @Override public boolean test(Player player) { return true; }
        @Override public String describe() { return "always"; }
    };

    /** 占位：恒为 false。 */
    public static final PlayerCondition TODO = new PlayerCondition() {
        @Override public boolean test(Player player) { return false; }
        @Override public String describe() { return "todo(not implemented)"; }
    };

    /** 血量比例（0~1）低于阈值。 */
    public static PlayerCondition healthBelow(float ratio) {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // Strict comparison of current to max health: 5 of 20 health is 0.25, which passes
                // for ratio 0.3 but not for ratio 0.25.
                return player.getHealth() / player.getMaxHealth() < ratio;
            }
            @Override public String describe() { return "health < " + ratio; }
        };
    }

    /** 血量比例高于阈值。 */
    public static PlayerCondition healthAbove(float ratio) {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // Also strict, so full health (ratio 1.0) never passes with a threshold of 1.0.
                return player.getHealth() / player.getMaxHealth() > ratio;
            }
            @Override public String describe() { return "health > " + ratio; }
        };
    }

    /** 周围 {@code radius} 格内存在其他实体。 */
    public static PlayerCondition hasNearbyEntity(double radius) {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // The player is passed as the excluded entity, so it never counts itself; any
                // entity type in the box counts, including dropped items and other players.
                return !player.level().getEntities(player, player.getBoundingBox().inflate(radius)).isEmpty();
            }
            @Override public String describe() { return "nearby entity within " + radius; }
        };
    }

    /** 周围 {@code radius} 格内无其他实体。 */
    public static PlayerCondition noNearbyEntity(double radius) {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // Exact negation of hasNearbyEntity for the same radius.
                return player.level().getEntities(player, player.getBoundingBox().inflate(radius)).isEmpty();
            }
            @Override public String describe() { return "no entity within " + radius; }
        };
    }

    /** 玩家背包空格比例高于阈值。 */
    public static PlayerCondition inventoryEmptierThan(float ratio) {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // Counts across every slot the inventory reports, not only the main grid.
                int size = player.getInventory().getContainerSize();
                // Keeps the division below from running with a zero size.
                if (size <= 0) {
                    return false;
                }
                int empty = 0;
                for (int i = 0; i < size; i++) {
                    if (player.getInventory().getItem(i).isEmpty()) {
                        empty++;
                    }
                }
                // Strict: 20 empty slots out of 40 is 0.5, which fails for ratio 0.5.
                return empty / (float) size > ratio;
            }
            @Override public String describe() { return "inventory empty ratio > " + ratio; }
        };
    }

    /** 白天。 */
    public static PlayerCondition daytime() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                return player.level().isDay();
            }
            @Override public String describe() { return "daytime"; }
        };
    }

    public static PlayerCondition nighttime() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                return player.level().isNight();
            }
            @Override public String describe() { return "nighttime"; }
        };
    }

    /** 泡水或淋雨。 */
    public static PlayerCondition submergedOrRaining() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                return player.isInWaterOrRain();
            }
            @Override public String describe() { return "in water or rain"; }
        };
    }

    /** 骑乘中。 */
    public static PlayerCondition riding() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                return player.isPassenger();
            }
            @Override public String describe() { return "riding"; }
        };
    }

    /** 在村庄内（服务端用 ServerLevel#isVillage 判定，客户端恒 false）。 */
    public static PlayerCondition inVillage() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // On the client the level is not a ServerLevel, so the pattern match fails and
                // false is returned without any village lookup.
                return player.level() instanceof ServerLevel serverLevel
                        && serverLevel.isVillage(player.blockPosition());
            }
            @Override public String describe() { return "in village"; }
        };
    }

    /** 蹲下。 */
    public static PlayerCondition sneaking() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                return player.isShiftKeyDown();
            }
            @Override public String describe() { return "sneaking"; }
        };
    }

    /** 在水中。 */
    public static PlayerCondition inWater() {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                return player.isInWater();
            }
            @Override public String describe() { return "in water"; }
        };
    }

    /** {@code radius} 格内有盟友（其他玩家，或已驯服的动物）。 */
    public static PlayerCondition hasAlly(double radius) {
        return new PlayerCondition() {
            @Override public boolean test(Player player) {
                // Only living entities in the grown box are searched, and the player is excluded;
                // one ally is enough to make the list non-empty.
                return !player.level().getEntitiesOfClass(
                        LivingEntity.class,
                        player.getBoundingBox().inflate(radius),
                        e -> e != player && isAllyOf(player, e)).isEmpty();
            }

            @Override public String describe() { return "ally within " + radius; }
        };
    }

    /**
     * Any other player counts, with no team check; a tamable animal counts once it is tame, with
     * no owner check; every other living entity is rejected.
     */
    private static boolean isAllyOf(Player player, LivingEntity other) {
        if (other instanceof Player) return true;
        if (other instanceof TamableAnimal pet) return pet.isTame();
        return false;
    }
}
