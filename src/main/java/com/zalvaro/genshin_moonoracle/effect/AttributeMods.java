package com.zalvaro.genshin_moonoracle.effect;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/** Reversible, self-cleaning attribute modifiers owned by this mod. */
public final class AttributeMods {

    private static final String NAMESPACE = "genshin_moonoracle";
    /** Every modifier this mod applies lives under this {@code namespace:path} prefix. */
    public static final String PREFIX = NAMESPACE + ":";

    private AttributeMods() {}

    /**
     * Removes every modifier this mod owns from every syncable attribute on {@code player} —
     * never anyone else's. Modifiers are matched by the mod's id prefix, so no keys need to
     * be known.
     */
    public static void clearAll(Player player) {
        // Both lists are copied because removeModifier changes the collections being iterated.
        // Only syncable attributes are scanned.
        for (AttributeInstance instance : List.copyOf(player.getAttributes().getSyncableAttributes())) {
            for (AttributeModifier modifier : List.copyOf(instance.getModifiers())) {
                if (isOurs(modifier)) {
                    instance.removeModifier(modifier);
                }
            }
        }
    }

    /** {@code true} when {@code modifier}'s id lives under this mod's namespace/prefix. */
    private static boolean isOurs(AttributeModifier modifier) {
        // Matches on the full "genshin_moonoracle:" text including the colon, so an id in a
        // namespace that merely starts with the same letters is not ours.
        return modifier.id().toString().startsWith(PREFIX);
    }

    /**
     * Apply (or replace) a transient modifier under the id derived from {@code key} (see
     * {@link #idFor}), so the id always identifies the owner, never the current value.
     */
    public static void apply(Player player, Holder<Attribute> attribute, String key, double amount,
            AttributeModifier.Operation operation) {
        // Players without this attribute are skipped silently.
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        ResourceLocation id = idFor(key);
        // Removing first means a repeat call with the same key replaces the old amount instead of
        // meeting an existing id.
        if (instance.getModifier(id) != null) {
            instance.removeModifier(id);
        }
        instance.addTransientModifier(new AttributeModifier(id, amount, operation));
    }

    /** The modifier id for {@code key}: this mod's namespace with the key's UUID as path. */
    public static ResourceLocation idFor(String key) {
        // UUID.toString gives lowercase hex and dashes, which is valid as a resource path.
        return ResourceLocation.fromNamespaceAndPath(NAMESPACE, uuidFor(key).toString());
    }

    /** The deterministic name-based UUID for {@code key}. */
    public static UUID uuidFor(String key) {
        // Name-based (MD5) UUID of PREFIX plus key: the same key yields the same id on every run,
        // so later calls find and replace it.
        return UUID.nameUUIDFromBytes((PREFIX + key).getBytes(StandardCharsets.UTF_8));
    }
}
