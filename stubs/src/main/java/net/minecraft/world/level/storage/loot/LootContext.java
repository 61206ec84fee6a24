// Stand-in for Minecraft's LootContext: the level, the table being rolled, its random and params.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final ResourceLocation lootTableId;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;

    /**
     * Public here; Minecraft creates a loot context only through its Builder, which checks the
     * required params.
     */
    public LootContext(ServerLevel level, ResourceLocation lootTableId, RandomSource random, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.lootTableId = lootTableId;
        this.random = random;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public ResourceLocation getQueriedLootTableId() {
        return lootTableId;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.containsKey(param);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }
}
