/*
 * Drives the moon box and card items through a TestWorld. A box is opened by calling use with it
 * in the main hand and taking the player's open MoonBoxContainer. quickMoveStack plays the part of
 * shift-clicks, and stored contents are read back from the box stack through MoonOracleBoxItem.
 * Tooltips come straight from appendHoverText and are checked as plain strings, plus the colour
 * and style of chosen lines. Expected tiers follow the number of cards in the carried box.
 */
package com.zalvaro.genshin_moonoracle.item;

import static org.junit.jupiter.api.Assertions.*;

import com.zalvaro.genshin_moonoracle.TestWorld;
import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.card.CardEffect;
import com.zalvaro.genshin_moonoracle.card.CardRegistry;
import com.zalvaro.genshin_moonoracle.effect.CardScanner;
import com.zalvaro.genshin_moonoracle.inventory.MoonBoxInventory;
import com.zalvaro.genshin_moonoracle.menu.MoonBoxContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** 任务 3–6：月匣的存放界面、提示与闪光，封印卡牌，卡牌提示与名称。 */
class BoxAndCardTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    private static final InteractionHand OFF = InteractionHand.OFF_HAND;

    /**
     * Collects only the lines the item's appendHoverText adds, using an empty tooltip context and
     * the normal, non-advanced flag.
     */
    private static List<Component> tip(ItemStack stack) {
        List<Component> out = new ArrayList<>();
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, out, TooltipFlag.NORMAL);
        return out;
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private static ChatFormatting color(List<Component> lines, int i) {
        return lines.get(i).getStyle().getColor();
    }

    /**
     * The box goes in the main hand because use is called with MAIN. The menu that use opened is
     * read off the player, and the cast fails if it is another menu type.
     */
    private static MoonBoxContainer open(TestWorld w, ItemStack box) {
        w.player.setItemInHand(MAIN, box);
        box.getItem().use(w.level, w.player, MAIN);
        return (MoonBoxContainer) w.player.containerMenu;
    }

    /** 任务 3：右键月匣打开界面，Shift 点击把卡放入其号位并存入月匣，关闭界面。 */
    @Test
    void rightClickOpensTheBoxMenuAndShiftClickStoresACard() {
        TestWorld w = new TestWorld();
        ItemStack box = TestWorld.box();
        w.give(box, TestWorld.card("the_devil"));
        MoonBoxContainer menu = open(w, box);
        // There are 22 card slots, then 36 player slots ending with inventory slots 0–8, so menu
        // slot 50 is inventory slot 1, where give put the card after the box.
        assertEquals(22 + 36, menu.slots.size());
        assertFalse(menu.quickMoveStack(w.player, 50).isEmpty());
        assertTrue(w.player.getInventory().getItem(1).isEmpty());
        // The card is in slot 14, the Devil's slot, not in the first free slot 0.
        assertEquals(TestWorld.card("the_devil").getItem(), menu.getSlot(14).getItem().getItem());
        assertEquals(List.of("the_devil"), MoonOracleBoxItem.getCardIds(box));
        w.player.closeContainer();
        assertNull(w.player.containerMenu);
        assertEquals(1, MoonOracleBoxItem.count(box));
    }

    /** 每个牌槽只收其号位的卡，其余卡与非卡一概拒收。 */
    @Test
    void eachCardSlotTakesOnlyTheCardOfItsNumber() {
        MoonBoxContainer menu = open(new TestWorld(), TestWorld.box());
        for (CardDef def : CardRegistry.INSTANCE.all()) {
            ItemStack card = TestWorld.card(def.id());
            // Every registered card is tried in all 22 slots, and only slot number − 1 accepts it.
            // A failure message names the card and the slot.
            for (int i = 0; i < 22; i++) assertEquals(i == def.number() - 1, menu.getSlot(i).mayPlace(card), def.id() + i);
        }
        assertFalse(menu.getSlot(0).mayPlace(TestWorld.box()));
    }

    /** Shift 点击：卡进其号位（已占或非卡不动），再取回背包，月匣随之更新。 */
    @Test
    void shiftClickMovesCardsToTheirSlotAndBack() {
        TestWorld w = new TestWorld();
        ItemStack box = TestWorld.box("the_devil");
        w.give(box, TestWorld.card("the_devil"), TestWorld.card("the_fool"));
        MoonBoxContainer menu = open(w, box);
        // The player's Devil in inventory slot 1 stays put, because slot 14 already holds the
        // Devil stored in the box.
        assertTrue(menu.quickMoveStack(w.player, 50).isEmpty());
        // Menu slot 49 is inventory slot 0, the box itself, which is not a card.
        assertTrue(menu.quickMoveStack(w.player, 49).isEmpty());
        // The Fool from inventory slot 2 goes to the last card slot, 21.
        assertFalse(menu.quickMoveStack(w.player, 51).isEmpty());
        assertTrue(menu.getSlot(21).hasItem());
        assertFalse(menu.quickMoveStack(w.player, 14).isEmpty());
        assertFalse(menu.getSlot(14).hasItem());
        // The returned Devil is expected in inventory slot 8, matched against the Devil still in
        // slot 1.
        assertTrue(w.player.getInventory().getItem(1).is(w.player.getInventory().getItem(8).getItem()));
        assertEquals(List.of("the_fool"), MoonOracleBoxItem.getCardIds(box));
    }

    /** 关闭后重开仍读回所存；封印的卡计入存放、不计入激活。 */
    @Test
    void storedCardsSurviveClosingAndSealedOnesAreNotActive() {
        TestWorld w = new TestWorld();
        ItemStack box = TestWorld.box();
        w.give(box, w.sealed("the_devil"), TestWorld.card("the_magician"));
        MoonBoxContainer menu = open(w, box);
        // Moves the sealed Devil from inventory slot 1, then the Magician from slot 2.
        menu.quickMoveStack(w.player, 50);
        menu.quickMoveStack(w.player, 51);
        w.player.closeContainer();
        // Reopening rebuilds the slots from the box stack, and the seal flag must survive that.
        assertTrue(MoonCardItem.isSealed(open(w, box).getSlot(14).getItem()));
        assertEquals(2, MoonOracleBoxItem.count(box));
        // The Magician comes first though it was stored second, so id order does not follow the
        // order of storing.
        assertEquals(List.of("the_magician", "the_devil"), MoonOracleBoxItem.getCardIds(box));
        assertEquals(List.of("the_magician"), MoonOracleBoxItem.getActiveCardIds(box));
    }

    /** 月匣离身后界面失效（副手仍算携带，另一只月匣不算）。 */
    @Test
    void menuIsInvalidOnceTheBoxIsNotCarried() {
        TestWorld w = new TestWorld();
        ItemStack box = TestWorld.box("the_devil");
        MoonBoxContainer menu = open(w, box);
        assertTrue(menu.stillValid(w.player));
        w.player.setItemInHand(MAIN, ItemStack.EMPTY);
        w.player.setItemInHand(OFF, box);
        assertTrue(menu.stillValid(w.player));
        w.player.setItemInHand(OFF, ItemStack.EMPTY);
        // A different box holding a card is carried now, yet the menu stays invalid, so validity
        // follows this box stack, not any box.
        w.give(TestWorld.box("the_fool"));
        assertFalse(menu.stillValid(w.player));
    }

    /** 任务 4：月匣提示（存放数、四档、操作提示、九行典故），装满 22 张才闪光。 */
    @Test
    void boxTooltipListsItsStateAndTheFullBoxGlints() {
        new TestWorld();
        ItemStack full = TestWorld.boxOf(22);
        List<Component> tip = tip(full);
        // Index 0 is the stored count, 1–4 are the four tiers, 5 is the use hint, and 16 is the
        // last lore line.
        assertEquals(17, tip.size());
        assertEquals("Stored: 22 / 22", tip.get(0).getString());
        assertEquals(ChatFormatting.LIGHT_PURPLE, color(tip, 0));
        assertEquals("◆ Full Moon  22/22", tip.get(4).getString());
        assertEquals("Right-click to open the box", tip.get(5).getString());
        assertEquals("Whoever holds the full moon holds the night sky.", tip.get(16).getString());
        assertTrue(text(tip).stream().noneMatch(s -> s.contains("genshin_moonoracle.")));
        // The glint needs all 22 cards; 21 gives none.
        assertTrue(full.hasFoil());
        assertFalse(TestWorld.boxOf(21).hasFoil());
    }

    /** 档位行在配置张数处由 ◇ 转 ◆；封印的卡计入存放数与档位，并注明封印数。 */
    @Test
    void tierLinesTurnActiveAtTheConfiguredCounts() {
        TestWorld w = new TestWorld();
        // Tier thresholds become 1, 2, 3 and 4 cards, one per tier line.
        TestWorld.tiers(1, 2, 3, 4);
        ItemStack box = TestWorld.box("the_magician", "the_empress");
        // Writes a sealed Devil straight into card slot 14 without the menu, so the box holds 2 +
        // 1 = 3 cards.
        new MoonBoxInventory(box, RegistryAccess.EMPTY).setStackInSlot(14, w.sealed("the_devil"));
        List<Component> tip = tip(box);
        assertEquals("Stored: 3 / 22 (1 sealed)", tip.get(0).getString());
        // With 3 stored, thresholds 1 to 3 are met (◆, green) and 4 is not (◇, dark grey).
        assertEquals(List.of("◆ New Moon  3/1", "◆ Crescent Moon  3/2", "◆ Half Moon  3/3", "◇ Full Moon  3/4"), text(tip.subList(1, 5)));
        assertEquals(ChatFormatting.GREEN, color(tip, 3));
        assertEquals(ChatFormatting.DARK_GRAY, color(tip, 4));
        w.give(box);
        // The scanner also reaches tier 3, so the sealed card counts there too.
        assertEquals(3, CardScanner.of(w.player).tier());
    }

    /** 任务 5：右键手持卡切换封印，动作栏提示，扫描缓存即时作废。 */
    @Test
    void usingAHeldCardTogglesItsSealAndRescans() {
        TestWorld w = new TestWorld();
        ItemStack card = TestWorld.card("the_devil");
        w.player.setItemInHand(MAIN, card);
        assertTrue(CardScanner.of(w.player).carries("the_devil"));
        // Each use flips the seal and the scanner is asked right after, so a stale cached scan
        // would fail the next check.
        card.getItem().use(w.level, w.player, MAIN);
        assertTrue(MoonCardItem.isSealed(card));
        assertEquals("Sealed: The Devil", w.player.messages.get(0).getString());
        assertEquals(ChatFormatting.RED, color(w.player.messages, 0));
        assertFalse(CardScanner.of(w.player).carries("the_devil"));
        card.getItem().use(w.level, w.player, MAIN);
        assertFalse(MoonCardItem.isSealed(card));
        assertEquals("Unsealed: The Devil", w.player.messages.get(1).getString());
        assertEquals(ChatFormatting.GREEN, color(w.player.messages, 1));
        assertTrue(CardScanner.of(w.player).carries("the_devil"));
    }

    /** 任务 6：0 档时恶魔牌的提示（标题、引言下的效果与颜色、典故）与名称；仙人掌伤不到卡；每张卡 0 档与 4 档的提示与名称都渲染得出，注释照 en_us.json 原文。 */
    @Test
    void cardTooltipAndNameAtTierZero() {
        // 22 cards should give tier 4 and an empty box tier 0. The 0 comes last so that the Devil
        // checks after the loop run in the tier-0 world.
        for (int n : new int[] {22, 0}) {
            new TestWorld().give(TestWorld.boxOf(n));
            int tier = n == 0 ? 0 : 4;
            for (CardDef def : CardRegistry.INSTANCE.all()) {
                ItemStack card = TestWorld.card(def.id());
                List<String> lines = text(tip(card));
                assertFalse(card.getHoverName().getString().contains("genshin_moonoracle."), def.id());
                for (CardEffect eff : def.effects()) {
                    // Only effects shown at this tier that carry a note are checked.
                    if (!eff.shownAtTier(tier) || eff.note().isEmpty()) continue;
                    // Each such note must appear as '· ' plus its translated text, and a failure
                    // names the card and the tier.
                    assertTrue(lines.contains("· " + Language.getInstance().getOrDefault(eff.fullKey(eff.note()))), def.id() + tier);
                }
            }
        }
        ItemStack devil = TestWorld.card("the_devil");
        List<Component> tip = tip(devil);
        assertEquals(List.of("XV · The Devil", "Bound by chains of your own choosing.", "· Undead ignore you unless provoked",
                "· -4 max health", "", "The ink on this card never quite dries."), text(tip));
        assertEquals(ChatFormatting.GOLD, color(tip, 0));
        assertTrue(tip.get(1).getStyle().isItalic());
        assertEquals(ChatFormatting.AQUA, color(tip, 2));
        assertEquals(ChatFormatting.RED, color(tip, 3));
        assertFalse(tip.get(3).getStyle().isStrikethrough());
        assertEquals("The Devil", devil.getHoverName().getString());
        assertFalse(devil.getItem().canBeHurtBy(devil, new DamageSource(DamageTypes.CACTUS)));
        assertTrue(devil.getItem().canBeHurtBy(devil, new DamageSource(DamageTypes.MOB_ATTACK)));
    }

    /** 3 档时恶魔的代价划去并归入 quoteAfter；封印的卡带徽记、整张变灰；愚者只有待觉醒一行。 */
    @Test
    void devilsCostIsLiftedAtTierThreeAndTheFoolAwaits() {
        // Fourteen stored cards are taken to mean tier 3.
        TestWorld w = new TestWorld().give(TestWorld.boxOf(14));
        List<Component> tip = tip(TestWorld.card("the_devil"));
        // At tier 3 the lifting line sits at index 3, before the cost, which is struck through and
        // dark grey.
        assertEquals("The chains fall away; the Devil's price is paid.", tip.get(3).getString());
        assertEquals("· -4 max health", tip.get(4).getString());
        assertTrue(tip.get(4).getStyle().isStrikethrough());
        assertEquals(ChatFormatting.DARK_GRAY, color(tip, 4));
        // A sealed Devil shows a 'Sealed' badge at index 1 and a dark grey line at index 3, with
        // nothing struck through at index 5.
        List<Component> seal = tip(w.sealed("the_devil"));
        assertEquals("Sealed", seal.get(1).getString());
        assertEquals(ChatFormatting.DARK_GRAY, color(seal, 3));
        assertFalse(seal.get(5).getStyle().isStrikethrough());
        List<Component> fool = tip(TestWorld.card("the_fool"));
        assertEquals(List.of("0 · The Fool", "Its power has yet to awaken"), text(fool.subList(0, 2)));
        assertEquals(ChatFormatting.DARK_GRAY, color(fool, 1));
    }
}
