/*
 * Opens the moon box screen through the menu type and the screen factory registered on the host,
 * renders it once and compares the recorded text draws. The asserted layout starts with a title,
 * then the stored count at index 2, then for each tier a header line followed by an effects line.
 * The tests check text, position, colour and scale. Two tests replace the client Font with a fixed
 * per-character width to push the effects text through its wrapping and cutting paths. The last
 * test checks the item colour handler the host has registered for cards.
 */
package com.zalvaro.genshin_moonoracle.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;
import com.zalvaro.genshin_moonoracle.TestWorld;
import com.zalvaro.genshin_moonoracle.card.CardDef;
import com.zalvaro.genshin_moonoracle.registry.ModItems;
import com.zalvaro.genshin_moonoracle.registry.ModMenus;

import host.Host;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** 任务 21、22：月匣界面与封印卡染色。 */
class ClientTest {
    /**
     * Colour expected for a tier the box has reached; IDLE is the colour for tiers not yet
     * reached.
     */
    private static final int DONE = 0xFF55FF55;
    private static final int IDLE = 0x6E6A94;

    /** 以注册的界面构造器打开玩家所带月匣的界面并绘制。 */
    private static List<Text> render(TestWorld w) {
        // The menu is created with window id 1 from the player's inventory before the screen is
        // built on it.
        var menu = ModMenus.MOON_BOX.get().create(1, w.player.getInventory());
        GuiGraphics g = new GuiGraphics();
        Host.screens.get(ModMenus.MOON_BOX.get())
                .create(menu, w.player.getInventory(), ((MenuProvider) ModItems.MOON_ORACLE_BOX.get()).getDisplayName())
                .render(g, 0, 0, 0);
        return g.texts;
    }

    @Test
    void theBoxScreenDrawsTitleCountAndTiers() {
        List<Text> texts = render(new TestWorld().give(TestWorld.boxOf(3)));
        assertEquals(new Text("Moon Oracle Box", 62, 7, 0xFFE6A8, 1), texts.get(0));
        // With 3 cards only New Moon is reached (3 / 3) and gets the filled diamond; the other
        // three tiers keep the hollow one.
        assertEquals(List.of("Stored: 3 / 22", "◆ New Moon   3 / 3", "The Moon grants Night Vision at night",
                "◇ Crescent Moon   3 / 7", "Strength's extra damage against enemies", "◇ Half Moon   3 / 14",
                "The Devil's cost (-4 max health) is lifted", "◇ Full Moon   3 / 22",
                "Flight in Survival · The World's +6 max health"), texts.subList(2, 11).stream().map(Text::text).toList());
    }

    /** 各档 有/需（封顶于需），达成档用完成色；0.7 时第 4 档折成两行放不下，改用 0.65 且不折行。 */
    @Test
    void tierLinesShowProgressInTheirColourAtAFittingScale() {
        List<Text> texts = render(new TestWorld().give(TestWorld.boxOf(8)));
        assertEquals(List.of(new Text("Stored: 8 / 22", 12, 62, 0xD8D4F0, 1),
                new Text("◆ New Moon   3 / 3", 12, 74, DONE, 1),
                new Text("The Moon grants Night Vision at night", 22, 84, DONE, 0.65F),
                new Text("◆ Crescent Moon   7 / 7", 12, 93, DONE, 1),
                new Text("Strength's extra damage against enemies", 22, 103, DONE, 0.65F),
                new Text("◇ Half Moon   8 / 14", 12, 112, IDLE, 1),
                new Text("The Devil's cost (-4 max health) is lifted", 22, 122, IDLE, 0.65F),
                new Text("◇ Full Moon   8 / 22", 12, 131, IDLE, 1),
                new Text("Flight in Survival · The World's +6 max health", 22, 141, IDLE, 0.65F)), texts.subList(2, 11));
    }

    private static void charWidth(int px) {
        // Replaces the client font with one where every character is px wide, which makes widths
        // predictable. At 8 px, the 46-character Full Moon text "Flight in Survival · The World's
        // +6 max health" measures 368 px.
        Minecraft.getInstance().font = new Font() {
            @Override
            public int width(String text) {
                return text.length() * px;
            }
        };
    }

    /** 字宽时效果串按 " · " 换行并换小字号；再宽则超宽片段硬切、取最小字号、文字区底部截断。 */
    @Test
    void wideTextWrapsOnSeparatorsThenIsCutAtTheSmallestScale() {
        TestWorld w = new TestWorld().give(TestWorld.boxOf(3));
        charWidth(8);
        List<Text> texts = render(w);
        // At 8 px the Full Moon text splits at " · " into two lines drawn at scale 0.55, 6 px
        // apart; these are the last two draws.
        assertEquals(List.of(new Text("Flight in Survival", 22, 138, IDLE, 0.55F),
                new Text("The World's +6 max health", 22, 144, IDLE, 0.55F)), texts.subList(texts.size() - 2, texts.size()));
        charWidth(16);
        texts = render(w);
        // At 16 px even an unsplit segment overflows, so the New Moon text is cut mid-word at
        // scale 0.5 and continues on the next row.
        assertEquals(List.of(new Text("The Moon grants Night V", 22, 84, DONE, 0.5F),
                new Text("ision at night", 22, 90, DONE, 0.5F)), texts.subList(4, 6));
        // The last draw is the Full Moon header, so its effects lines fell below the text area and
        // were not drawn.
        assertEquals("◇ Full Moon   3 / 22", texts.get(texts.size() - 1).text());
    }

    /** 封印卡第 0 层染灰，其它层与未封印卡（每张）都不染色。 */
    @Test
    void onlyLayerZeroOfASealedCardIsTintedGrey() {
        TestWorld w = new TestWorld();
        ItemStack sealed = w.sealed("the_star");
        // -1 from an item colour handler means no tint. Layer 0 of the sealed card gets a colour,
        // while layer 1 does not.
        assertEquals(0xFF4C4C4C, Host.itemColors.get(sealed.getItem()).getColor(sealed, 0));
        assertEquals(-1, Host.itemColors.get(sealed.getItem()).getColor(sealed, 1));
        // Every card, unsealed, returns -1 on layer 0.
        for (CardDef def : GenshinMoonOracle.cards().all()) {
            ItemStack card = TestWorld.card(def.id());
            assertEquals(-1, Host.itemColors.get(card.getItem()).getColor(card, 0), def.id());
        }
    }
}
