/*
 * Boots the mod through TestWorld, then checks that its registrations, config and shipped card and
 * tier data are in place. The first test walks the card creative tab and matches each card
 * definition to the stack at its number, checking that Curios treats it as a curio. It then looks
 * up the menu and loot-modifier registries, the registered common config and the load messages in
 * the log file. The second test reads specific cards and tiers through CardRegistry and
 * TierRegistry and checks that every translation key they point to resolves in the loaded
 * Language.
 */
package com.zalvaro.genshin_moonoracle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardEffect;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.card.EffectKind;
import com.zalvaro.genshin_moonoracle.card.TierRegistry;
import com.zalvaro.genshin_moonoracle.registry.ModCreativeTabs;
import com.zalvaro.genshin_moonoracle.registry.ModItems;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** 任务 1、2：模组加载，卡牌与档位数据。 */
class ModLoadTest {
    /**
     * Builds an id in the mod's namespace, so the registry lookups below only find the mod's own
     * entries.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(GenshinMoonOracle.MOD_ID, path);
    }

    @Test
    void hostLoadsTheModWithItsRegistrationsAndSetup() throws Exception {
        // Constructing a TestWorld boots the host, so registries, config and data files are loaded
        // before anything is read.
        new TestWorld();
        List<ItemStack> tab = ModCreativeTabs.CARDS.get().getDisplayItems();
        // 23 entries: the box at index 0, then the 22 cards the log reports, so a card's number
        // doubles as its index in the tab.
        assertEquals(23, tab.size());
        assertEquals(ModItems.MOON_ORACLE_BOX.get(), tab.get(0).getItem());
        for (CardDef def : CardRegistry.INSTANCE.all()) {
            // Uses def.number() as the tab index. This holds only while numbers run 1 to 22 with
            // the box ahead of them.
            assertEquals(def, CardRegistry.INSTANCE.of(tab.get(def.number()).getItem()).orElseThrow());
            assertTrue(CuriosApi.getCurio(tab.get(def.number())).isPresent());
        }
        assertTrue(CuriosApi.getCurio(tab.get(0)).isPresent());
        assertTrue(BuiltInRegistries.MENU.containsKey(id("moon_box")));
        assertTrue(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.containsKey(id("card_addition")));
        assertTrue(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.containsKey(id("auto_smelt")));
        assertEquals(MoonOracleConfig.SPEC, Host.container.getConfig(ModConfig.Type.COMMON));
        // The log path comes from the SimpleLogger system property set by the build. The whole log
        // is the failure message, so a miss shows what was actually logged.
        String log = Files.readString(Path.of(System.getProperty("org.slf4j.simpleLogger.logFile")));
        // 22 definitions but only 21 with finalized effects: one card carries no effects, which
        // fits the_fool's empty effect list checked in the next test.
        assertTrue(log.contains("loaded 22 card definitions, 21 with finalized effects"), log);
        assertTrue(log.contains("tier text loaded"), log);
    }

    @Test
    void cardsAndTiersAreReadFromTheShippedData() {
        new TestWorld();
        CardDef devil = CardRegistry.INSTANCE.byId("the_devil").orElseThrow();
        assertEquals(devil, CardRegistry.INSTANCE.byNumber(15).orElseThrow());
        assertEquals(devil, CardRegistry.INSTANCE.of(TestWorld.card("the_devil")).orElseThrow());
        // Effect index 1 of the_devil is its cost: an attribute change of -4 that is on through
        // tier 2 and off from tier 3. From tier 3 its quote also switches to the "after" key.
        CardEffect cost = devil.effects().get(1);
        assertEquals(EffectKind.ATTRIBUTE, cost.kind());
        assertEquals(-4, cost.amount());
        assertTrue(cost.enabledAtTier(2) && !cost.enabledAtTier(3));
        assertEquals("genshin_moonoracle.quote.the_devil.after", cost.quoteAtTier(3));
        CardEffect judgement = CardRegistry.INSTANCE.byId("judgement").orElseThrow().effects().get(1);
        // Reads the chance parameter of judgement's second effect, which the shipped data sets to
        // 0.5.
        assertEquals(0.5, judgement.param("chance", 1));
        assertTrue(CardRegistry.INSTANCE.byId("the_hermit").orElseThrow().effects().get(0).condition().describe().contains("16"));
        assertTrue(CardRegistry.INSTANCE.byId("the_fool").orElseThrow().effects().isEmpty());
        for (CardDef def : CardRegistry.INSTANCE.all()) {
            // def.id() is the failure message, so a missing key names its card.
            assertTrue(Language.getInstance().has(def.itemKey()) && Language.getInstance().has(def.numeralKey()), def.id());
            for (CardEffect eff : def.effects()) {
                // note and quote hold short keys; fullKey expands each one before the Language
                // lookup.
                assertTrue(Language.getInstance().has(eff.fullKey(eff.note())) && Language.getInstance().has(eff.fullKey(eff.quote())), def.id());
            }
        }
        // Four tiers, matching the four tier counts that TestWorld configures.
        assertEquals(4, TierRegistry.INSTANCE.all().size());
        for (TierRegistry.TierDef tier : TierRegistry.INSTANCE.all()) {
            assertTrue(Language.getInstance().has(CardDef.withNamespace(tier.nameKey())), tier.nameKey());
            // The text must be non-empty and must not contain the mod's key prefix, which would
            // mean an untranslated key leaked into the resolved text.
            assertTrue(!tier.effectsText().isEmpty() && !tier.effectsText().contains("genshin_moonoracle."), tier.effectsText());
        }
    }
}
