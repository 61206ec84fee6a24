// Stand-in for Minecraft's Attributes: the generic attributes the cards and effects touch.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20);
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 1);
    public static final Holder<Attribute> LUCK = register("generic.luck", 0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.1);
    public static final Holder<Attribute> GRAVITY = register("generic.gravity", 0.08);

    private Attributes() {
    }

    /**
     * Plain attributes, without the value ranges Minecraft's ranged attributes clamp to.
     */
    private static Holder<Attribute> register(String name, double defaultValue) {
        return Holder.direct(Registry.register(BuiltInRegistries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name),
                new Attribute(defaultValue)));
    }
}
