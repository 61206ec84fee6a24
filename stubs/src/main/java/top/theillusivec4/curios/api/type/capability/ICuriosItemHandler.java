// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots by slot type.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface ICuriosItemHandler {
    IItemHandlerModifiable getEquippedCurios();

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    /** Stand-in only: the current size of a slot type. */
    int getSlots(String identifier);

    void addTransientSlotModifier(String slot, ResourceLocation id, double amount, AttributeModifier.Operation operation);

    void removeSlotModifier(String slot, ResourceLocation id);
}
