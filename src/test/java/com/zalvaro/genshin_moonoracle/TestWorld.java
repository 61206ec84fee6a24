package com.zalvaro.genshin_moonoracle;

import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.inventory.MoonBoxInventory;
import com.zalvaro.genshin_moonoracle.registry.ModItems;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** 测试用世界：启动宿主（一次），配置复位，一个新的主世界与一名生存模式玩家。 */
public class TestWorld {
    public final ServerLevel level = new ServerLevel(Level.OVERWORLD);
    public final ServerPlayer player = new ServerPlayer(level);

    public TestWorld() {
        Host.boot();
        MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
        cfg.effectsEnabled.set(true);
        cfg.lootEnabled.set(true);
        cfg.lootWeight.set(8);
        cfg.tierOneCount.set(3);
        cfg.tierTwoCount.set(7);
        cfg.tierThreeCount.set(14);
        cfg.tierFourCount.set(22);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().font = new Font();
    }

    /** 按 id 取一张卡。 */
    public static ItemStack card(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(GenshinMoonOracle.MOD_ID, id)));
    }

    /** 一个已装入这些卡（各在其号位）的月匣。 */
    public static ItemStack box(String... ids) {
        ItemStack box = new ItemStack(ModItems.MOON_ORACLE_BOX.get());
        MoonBoxInventory inv = new MoonBoxInventory(box, RegistryAccess.EMPTY);
        for (String id : ids) {
            CardDef def = GenshinMoonOracle.cards().byId(id).orElseThrow();
            inv.setStackInSlot(def.number() - 1, card(id));
        }
        return box;
    }

    /** 月匣装入前 n 张卡（按编号）。 */
    public static ItemStack boxOf(int n) {
        return box(GenshinMoonOracle.cards().all().stream().limit(n).map(CardDef::id).toArray(String[]::new));
    }

    public TestWorld give(ItemStack... stacks) {
        for (ItemStack s : stacks) player.getInventory().add(s);
        return this;
    }

    /** 推进 n 个 tick：游戏时间 +1，再发 PlayerTickEvent.Post。 */
    public TestWorld tick(int n) {
        for (int i = 0; i < n; i++) {
            level.setGameTime(level.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        return this;
    }

    public static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }
}
