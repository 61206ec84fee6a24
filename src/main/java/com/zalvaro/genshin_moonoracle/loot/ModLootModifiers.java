/*
 * Registers the codecs of both global loot modifiers under the genshin_moonoracle namespace as
 * card_addition and auto_smelt, so loot-modifier JSON can refer to them by those ids.
 */
package com.zalvaro.genshin_moonoracle.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "genshin_moonoracle");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<CardLootModifier>> CARD_ADDITION =
            SERIALIZERS.register("card_addition", () -> CardLootModifier.CODEC);

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AutoSmeltLootModifier>> AUTO_SMELT =
            SERIALIZERS.register("auto_smelt", () -> AutoSmeltLootModifier.CODEC);

    private ModLootModifiers() {}

    /**
     * This must be called with the mod event bus during setup; until then the CARD_ADDITION and
     * AUTO_SMELT holders are not bound.
     */
    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
