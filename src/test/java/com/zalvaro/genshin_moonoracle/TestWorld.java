/*
 * Shared fixture. Each instance boots the host and resets the mod config to fixed values. It also
 * adds a fresh player to a new overworld level and installs that player and a default Font on the
 * client singleton. Static helpers build card and box stacks from ids. Instance helpers give
 * items, seal a card and advance time, where each tick steps the game time and then posts
 * PlayerTickEvent.Post. Config lives in MoonOracleConfig.INSTANCE, so a test that changes it keeps
 * that change until the next TestWorld resets it.
 */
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** 测试用世界：启动宿主（一次），配置复位，一个新的主世界与一名生存模式玩家。 */
public class TestWorld {
    /**
     * Each TestWorld gets its own level and player, so entities and blocks placed by one test stay
     * out of another's world.
     */
    public final ServerLevel level = new ServerLevel(Level.OVERWORLD);
    public final ServerPlayer player = new ServerPlayer(level);

    public TestWorld() {
        Host.boot();
        MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
        cfg.effectsEnabled.set(true);
        cfg.lootEnabled.set(true);
        cfg.lootWeight.set(8);
        // Default thresholds: tier one opens at 3 stored cards, tier two at 7, tier three at 14
        // and tier four at all 22.
        tiers(3, 7, 14, 22);
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        // Points the client singleton at this player so client-side rendering reads this world.
        // ClientTest replaces the Font after construction to control text widths.
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().font = new Font();
    }

    /** 设定四档的开档张数。 */
    public static void tiers(int one, int two, int three, int four) {
        MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
        cfg.tierOneCount.set(one);
        cfg.tierTwoCount.set(two);
        cfg.tierThreeCount.set(three);
        cfg.tierFourCount.set(four);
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
            // Box slots start at 0 and card numbers at 1, so card n goes to slot n-1; for example,
            // the_devil (15) lands in slot 14. Writing through MoonBoxInventory stores the
            // contents on the box stack itself.
            inv.setStackInSlot(def.number() - 1, card(id));
        }
        return box;
    }

    /** 月匣装入前 n 张卡（按编号）。 */
    public static ItemStack boxOf(int n) {
        // Takes cards in the order all() returns them; the tests treat this as numbering order, so
        // boxOf(3) holds cards 1 to 3.
        return box(GenshinMoonOracle.cards().all().stream().limit(n).map(CardDef::id).toArray(String[]::new));
    }

    /** 玩家在副手右键一张卡将其封印，再拿开；返回该卡。 */
    public ItemStack sealed(String id) {
        ItemStack card = card(id);
        player.setItemInHand(InteractionHand.OFF_HAND, card);
        // Calls the item's use logic directly, as a right-click would, which seals the card held
        // in the off hand.
        card.getItem().use(level, player, InteractionHand.OFF_HAND);
        // Empties the hand afterwards, so the sealed card is returned without being carried.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        return card;
    }

    public TestWorld give(ItemStack... stacks) {
        // Each stack goes into the player's inventory through Inventory.add. Returning this lets
        // calls chain onto the constructor.
        for (ItemStack s : stacks) player.getInventory().add(s);
        return this;
    }

    /** 推进 n 个 tick：游戏时间 +1，再发 PlayerTickEvent.Post。 */
    public TestWorld tick(int n) {
        for (int i = 0; i < n; i++) {
            // Time advances before the event, so handlers keyed to the game time, such as the
            // ten-tick period, see the new value.
            level.setGameTime(level.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        return this;
    }

    public static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }
}
