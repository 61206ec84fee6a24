// Stand-in for the Curios API: registered curio items and each entity's slots (a charm slot to start, sized by slot modifiers).
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static Optional<ICurioItem> getCurio(ItemStack stack) {
        return Optional.ofNullable(CURIOS.get(stack.getItem()));
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Any entity gets an inventory here, with one charm slot, unlike Curios, which gives an
        // empty Optional for entities without curio slots.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> new Inventory()));
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, Integer> baseSizes = new LinkedHashMap<>(Map.of("charm", 1));
        private final Map<String, Map<ResourceLocation, AttributeModifier>> modifiers = new HashMap<>();
        private final Map<String, List<ItemStack>> stacks = new HashMap<>();

        @Override
        public int getSlots(String identifier) {
            double size = baseSizes.getOrDefault(identifier, 0);
            // Each modifier adds its amount whatever its operation, unlike Curios, which applies
            // multiply operations as attributes do.
            for (AttributeModifier m : modifiers.getOrDefault(identifier, Map.of()).values()) size += m.amount();
            return Math.max(0, (int) size);
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            List<ItemStack> list = stacks.computeIfAbsent(identifier, k -> new ArrayList<>());
            while (list.size() <= index) list.add(ItemStack.EMPTY);
            list.set(index, stack);
            baseSizes.putIfAbsent(identifier, 0);
        }

        @Override
        public IItemHandlerModifiable getEquippedCurios() {
            List<ItemStack> worn = new ArrayList<>();
            for (String id : baseSizes.keySet()) {
                List<ItemStack> list = stacks.getOrDefault(id, List.of());
                for (int i = 0; i < getSlots(id); i++) worn.add(i < list.size() ? list.get(i) : ItemStack.EMPTY);
            }
            ItemStackHandler handler = new ItemStackHandler(worn.size());
            for (int i = 0; i < worn.size(); i++) handler.setStackInSlot(i, worn.get(i));
            return handler;
        }

        @Override
        public void addTransientSlotModifier(String slot, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
            modifiers.computeIfAbsent(slot, k -> new HashMap<>()).put(id, new AttributeModifier(id, amount, operation));
        }

        @Override
        public void removeSlotModifier(String slot, ResourceLocation id) {
            modifiers.getOrDefault(slot, new HashMap<>()).remove(id);
        }
    }
}
