// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = TagKey.of(Registries.DAMAGE_TYPE, "is_fire", "in_fire", "on_fire",
            "lava", "hot_floor", "campfire", "fireball", "unattributed_fireball");
    public static final TagKey<DamageType> WITCH_RESISTANT_TO = TagKey.of(Registries.DAMAGE_TYPE, "witch_resistant_to",
            "magic", "indirect_magic", "sonic_boom", "thorns");

    private DamageTypeTags() {
    }
}
