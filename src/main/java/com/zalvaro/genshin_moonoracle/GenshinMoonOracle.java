/*
 * Mod entry point: the constructor hands the mod event bus to the item, creative tab, menu and
 * loot modifier registers, attaches the common config spec, and subscribes a common-setup listener
 * that queues the Curios bootstrap onto the main thread. The static logger is shared by the card
 * and tier registries for their load messages, and cards() exposes the card registry singleton.
 */
package com.zalvaro.genshin_moonoracle;

import com.mojang.logging.LogUtils;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.compat.CuriosBootstrap;
import com.zalvaro.genshin_moonoracle.loot.ModLootModifiers;
import com.zalvaro.genshin_moonoracle.registry.ModCreativeTabs;
import com.zalvaro.genshin_moonoracle.registry.ModItems;
import com.zalvaro.genshin_moonoracle.registry.ModMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;

/**
 * 原神 · 月谕圣牌 —— NeoForge 1.21.1 线入口。
 *
 * <p>负责注册物品、创造标签页、菜单、战利品修饰器与通用配置，并在通用设置阶段引导 Curios 兼容。</p>
 */
@Mod(GenshinMoonOracle.MOD_ID)
public class GenshinMoonOracle {

    /**
     * The card registry also builds its resource directory from this value, so the card JSON must
     * sit under this namespace.
     */
    public static final String MOD_ID = "genshin_moonoracle";
    public static final Logger LOGGER = LogUtils.getLogger();

    public GenshinMoonOracle(IEventBus modBus, ModContainer modContainer) {
        ModItems.register(modBus);
        ModCreativeTabs.register(modBus);
        ModMenus.register(modBus);
        ModLootModifiers.register(modBus);

        // 通用设置：圣牌效果总开关、掉落开关与权重、四档套装张数。
        modContainer.registerConfig(ModConfig.Type.COMMON, MoonOracleConfig.SPEC);

        // FMLCommonSetupEvent 里跑一次 Curios 引导。
        modBus.addListener(this::onCommonSetup);

        LOGGER.info("[月谕圣牌] NeoForge 1.21.1 线加载完成");
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // 通过 enqueueWork 把注册动作移交到主线程。
        event.enqueueWork(CuriosBootstrap::registerIfPresent);
    }

    /** 全部圣牌的唯一注册中心，由此取得卡定义 {@link com.zalvaro.genshin_moonoracle.card.CardDef}。 */
    public static CardRegistry cards() {
        return CardRegistry.INSTANCE;
    }
}
