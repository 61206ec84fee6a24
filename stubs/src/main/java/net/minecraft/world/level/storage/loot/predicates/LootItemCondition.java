// Stand-in for Minecraft's LootItemCondition: decodes the condition types the mod's JSON uses (any_of, neoforge:loot_table_id).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /**
     * Knows only the loot_table_id and any_of conditions and throws on any other, where Minecraft
     * decodes all condition types.
     */
    Codec<LootItemCondition> DIRECT_CODEC = json -> {
        JsonObject o = json.getAsJsonObject();
        String type = ResourceLocation.parse(o.get("condition").getAsString()).toString();
        switch (type) {
            case "neoforge:loot_table_id" -> {
                ResourceLocation id = ResourceLocation.parse(o.get("loot_table_id").getAsString());
                return ctx -> id.equals(ctx.getQueriedLootTableId());
            }
            case "minecraft:any_of" -> {
                List<LootItemCondition> terms = LootItemCondition.DIRECT_CODEC.listOf().decode(o.get("terms"));
                return ctx -> terms.stream().anyMatch(t -> t.test(ctx));
            }
            default -> throw new IllegalArgumentException("Unknown loot condition " + type);
        }
    };
}
