// Stand-in for Minecraft's MobEffects: the effects the cards name.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed", new MobEffect().addAttributeModifier(
            Attributes.MOVEMENT_SPEED, ResourceLocation.withDefaultNamespace("effect.speed"), 0.2,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness", new MobEffect().addAttributeModifier(
            Attributes.MOVEMENT_SPEED, ResourceLocation.withDefaultNamespace("effect.slowness"), -0.15,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect());
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect());
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect());
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect());
    public static final Holder<MobEffect> POISON = register("poison", new MobEffect());

    private MobEffects() {
    }

    /**
     * Wraps the registered effect in a direct holder, where Minecraft returns the registry's
     * reference holder.
     */
    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Holder.direct(Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.withDefaultNamespace(name), effect));
    }
}
