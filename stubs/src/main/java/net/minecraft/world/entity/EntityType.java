// Stand-in for Minecraft's EntityType: an id whose tags are looked up by TagKey.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Two instances with the same id are equal here, unlike Minecraft's identity-compared types.
 */
public record EntityType<T extends Entity>(ResourceLocation id) {
    public static final EntityType<Entity> PLAYER = of("player");
    public static final EntityType<Entity> ZOMBIE = of("zombie");
    public static final EntityType<Entity> SPIDER = of("spider");
    public static final EntityType<Entity> CREEPER = of("creeper");
    public static final EntityType<Entity> VILLAGER = of("villager");
    public static final EntityType<Entity> COW = of("cow");
    public static final EntityType<Entity> WOLF = of("wolf");
    public static final EntityType<Entity> ARROW = of("arrow");
    public static final EntityType<Entity> EXPERIENCE_ORB = of("experience_orb");

    private static EntityType<Entity> of(String name) {
        return new EntityType<>(ResourceLocation.withDefaultNamespace(name));
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(id);
    }
}
