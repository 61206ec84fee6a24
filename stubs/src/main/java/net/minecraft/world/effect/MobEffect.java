// Stand-in for Minecraft's MobEffect: an effect that may move one attribute per level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private Holder<Attribute> attribute;
    private AttributeModifier modifier;

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
            AttributeModifier.Operation operation) {
        // A second call replaces the first in this stub, where the game keeps a modifier for each
        // attribute given.
        this.attribute = attribute;
        this.modifier = new AttributeModifier(id, amount, operation);
        return this;
    }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        if (attribute != null) map.getInstance(attribute).addOrUpdateTransientModifier(
                new AttributeModifier(modifier.id(), modifier.amount() * (amplifier + 1), modifier.operation()));
    }

    public void removeAttributeModifiers(AttributeMap map) {
        if (attribute != null) map.getInstance(attribute).removeModifier(modifier.id());
    }
}
