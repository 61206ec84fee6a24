// Stand-in for Minecraft's EntityTypeTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.of(Registries.ENTITY_TYPE, "undead", "zombie", "husk",
            "drowned", "zombie_villager", "skeleton", "stray", "wither_skeleton", "bogged", "phantom", "zombified_piglin",
            "zoglin", "skeleton_horse", "zombie_horse", "wither");
    public static final TagKey<EntityType<?>> ARTHROPOD = TagKey.of(Registries.ENTITY_TYPE, "arthropod", "spider",
            "cave_spider", "silverfish", "endermite", "bee");

    private EntityTypeTags() {
    }
}
