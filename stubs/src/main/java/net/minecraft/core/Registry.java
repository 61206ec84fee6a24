// Stand-in for Minecraft's Registry: ids to values in registration order, with holders and a by-name codec.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private static final Map<ResourceLocation, Registry<?>> ALL = new ConcurrentHashMap<>();
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new LinkedHashMap<>();

    /** The registry under {@code key}, made on first use (NeoForge makes its own registries the same way). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.computeIfAbsent(key.location(), k -> new Registry<>());
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        // Registration is allowed at any time in this stub, while the game freezes its registries
        // after loading and refuses later entries.
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        registry.ids.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Optional<Holder<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder::direct);
    }

    public Codec<T> byNameCodec() {
        return json -> {
            T value = byId.get(ResourceLocation.parse(json.getAsString()));
            // An unknown id throws in this stub, where the game's by-name codec returns an error
            // result instead.
            if (value == null) throw new IllegalArgumentException("Unknown registry key: " + json.getAsString());
            return value;
        };
    }
}
