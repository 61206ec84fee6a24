// Stand-in for Minecraft's TagKey: a tag is a set of ids, declared with the key (vanilla) or read from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CONTENTS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** A vanilla tag with its ids. */
    public static <T> TagKey<T> of(ResourceKey<? extends Registry<T>> registry, String location, String... ids) {
        TagKey<T> tag = create(registry, ResourceLocation.parse(location));
        Set<ResourceLocation> set = new HashSet<>();
        for (String id : ids) set.add(ResourceLocation.parse(id));
        // A data file for a tag declared here is never read, since its ids are already cached,
        // while the game adds such files to the vanilla tag.
        CONTENTS.put(tag, set);
        return tag;
    }

    public boolean contains(ResourceLocation id) {
        return id != null && CONTENTS.computeIfAbsent(this, TagKey::load).contains(id);
    }

    private static Set<ResourceLocation> load(TagKey<?> tag) {
        Set<ResourceLocation> set = new HashSet<>();
        String path = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath() + "/"
                + tag.location.getPath() + ".json";
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return set;
            // Only the first matching file on the classpath is read and entries must be plain ids,
            // where the game merges the tag files of every pack and also follows #tag references
            // and object entries.
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("values")) {
                set.add(ResourceLocation.parse(e.getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tag file " + path, e);
        }
        return set;
    }
}
