// Stand-in for Minecraft's AgeableMob: age below zero is a baby; ageUp moves it toward adult.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class AgeableMob extends Mob {
    private int age;

    public AgeableMob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isBaby() {
        return age < 0;
    }

    /**
     * Ignores forced; vanilla tracks forced age.
     */
    public void ageUp(int seconds, boolean forced) {
        if (age < 0) setAge(Math.min(0, age + seconds * 20));
    }
}
