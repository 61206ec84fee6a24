/*
 * Draws the moon box GUI: the background texture, a centred title, the inventory label, and a text
 * block with the stored count and four tier entries. Each frame, renderTierLines reads the box
 * stack from the menu, tier definitions from TierRegistry and required counts from the config.
 * pickScale chooses one shared description scale by measuring the wrapped height of all four tiers
 * with the same wrap and lineHeight that drawTier uses, so measured and drawn heights agree.
 * drawTier returns the next y, which chains the entries downward.
 */
package com.zalvaro.genshin_moonoracle.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zalvaro.genshin_moonoracle.MoonOracleConfig;
import com.zalvaro.genshin_moonoracle.card.TierRegistry;
import com.zalvaro.genshin_moonoracle.item.MoonOracleBoxItem;
import com.zalvaro.genshin_moonoracle.menu.MoonBoxContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * 月匣 GUI：标题居中，左上列出已存数量与各阶位的进度和效果。
 *
 * <p>阶位文字用"阶位标签 → 缩进效果 → 间隔"结构，效果自动换行，
 * 并按内容预测自动选字号，实在排不下时在文字区底部截断。</p>
 */
public class MoonBoxScreen extends AbstractContainerScreen<MoonBoxContainer> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "genshin_moonoracle",
            "textures/gui/moon_box.png"
    );

    private static final int COLOR_TITLE = 0xFFE6A8;
    private static final int COLOR_TEXT = 0xD8D4F0;
    private static final int COLOR_DONE = 0xFF55FF55;
    private static final int COLOR_IDLE = 0x6E6A94;
    private static final int COLOR_HINT = 0x8A85A0;

    private static final int TEXT_X = 12;
    private static final int DESC_INDENT = 10;
    /**
     * Tried in order from largest to smallest; pickScale returns the first one under which the
     * whole block fits.
     */
    private static final float[] DESC_SCALES = {0.7F, 0.65F, 0.6F, 0.55F, 0.5F};
    private static final int NAME_LINE_H = 10;
    private static final int TIER_GAP = 2;
    private static final int TEXT_AREA_TOP = MoonBoxContainer.TEXT_Y;
    /**
     * Bottom limit used both by the fit test in pickScale and by the per-line cutoff in drawTier.
     */
    private static final int TEXT_AREA_BOTTOM = 152;

    public MoonBoxScreen(MoonBoxContainer menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Size comes from the container's constants, so the screen and the slot layout share one
        // size.
        this.imageWidth = MoonBoxContainer.GUI_WIDTH;
        this.imageHeight = MoonBoxContainer.GUI_HEIGHT;
        this.titleLabelX = 12;
        this.titleLabelY = 7;
        this.inventoryLabelX = 27;
        this.inventoryLabelY = 156;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Called after super.render so the tooltip is drawn above the slots and labels.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Centres the title, e.g. a 60px title in a 200px-wide image starts at x = 70.
        int titleX = (imageWidth - font.width(title)) / 2;
        graphics.drawString(font, title, titleX, titleLabelY, COLOR_TITLE, false);

        // 玩家背包区标题
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, COLOR_HINT, false);

        renderTierLines(graphics);
    }

    private void renderTierLines(GuiGraphics graphics) {
        ItemStack box = menu.getBox();
        int have = MoonOracleBoxItem.count(box);
        MoonOracleConfig cfg = MoonOracleConfig.INSTANCE;
        TierRegistry tiers = TierRegistry.INSTANCE;

        // Tiers 1 to 4 in display order; needs is indexed in parallel, so needs[i] belongs to
        // defs[i].
        TierRegistry.TierDef[] defs = {tiers.of(1), tiers.of(2), tiers.of(3), tiers.of(4)};
        int[] needs = {cfg.tierOneCount.get(), cfg.tierTwoCount.get(), cfg.tierThreeCount.get(), cfg.tierFourCount.get()};
        float scale = pickScale(defs);

        int y = TEXT_AREA_TOP;
        graphics.drawString(
                font,
                Component.translatable("genshin_moonoracle.tooltip.box.stored", have, MoonOracleBoxItem.CAPACITY).getString(),
                TEXT_X,
                y,
                COLOR_TEXT,
                false
        );
        // This 12 must match the stored-line height that pickScale starts its total with, or the
        // fit test will no longer match the drawn layout.
        y += 12;

        for (int i = 0; i < defs.length; i++) {
            y = drawTier(graphics, y, have, needs[i], defs[i], scale);
        }
    }

    /**
     * 自动字号：从大到小试各档，取首个 4 阶加总高度 <= 可用区 的档。
     * 全不满足取最小档作兜底；drawTier 内仍有 TEXT_AREA_BOTTOM 硬截断作最后防线。
     */
    private float pickScale(TierRegistry.TierDef[] defs) {
        for (float s : DESC_SCALES) {
            int total = 12; // 已存数量那一行的高度
            for (TierRegistry.TierDef def : defs) {
                // Mirrors drawTier: the name line, then the wrapped effect lines at this scale's
                // line height, then the gap.
                total += NAME_LINE_H + wrap(def.effectsText(), s).size() * lineHeight(s) + TIER_GAP;
            }
            if (TEXT_AREA_TOP + total <= TEXT_AREA_BOTTOM) {
                return s;
            }
        }
        // If even the smallest scale does not fit, it is still used, and drawTier cuts off the
        // overflowing lines.
        return DESC_SCALES[DESC_SCALES.length - 1];
    }

    private int drawTier(GuiGraphics graphics, int y, int have, int need, TierRegistry.TierDef tier, float scale) {
        // Done once have reaches need; the count is capped, so have 7 with need 5 shows "5 / 5".
        boolean done = have >= need;
        int color = done ? COLOR_DONE : COLOR_IDLE;
        String mark = done ? "◆ " : "◇ ";
        // 名行：阶位名 + "   min(have, need) / need"
        graphics.drawString(
                font,
                mark + tier.nameComponent().getString() + "   " + Math.min(have, need) + " / " + need,
                TEXT_X, y, color, false
        );
        y += NAME_LINE_H;
        int step = lineHeight(scale);
        for (String segment : wrap(tier.effectsText(), scale)) {
            // Checked before drawing, so a line that starts exactly at the bottom limit is still
            // drawn and can extend up to one line height past it.
            if (y > TEXT_AREA_BOTTOM) {
                break;
            }
            drawSmallText(graphics, segment, TEXT_X + DESC_INDENT, y, color, scale);
            y += step;
        }
        // The gap is added even when lines were cut, so the next tier still starts below this one.
        return y + TIER_GAP;
    }

    /** 效果串可用宽度（按原字号算像素）。 */
    private static final int EFFECT_AVAIL_PX = 188;

    /**
     * 按 {@link #EFFECT_AVAIL_PX} 把效果串软换行。
     * 按 " · " 分隔的片段组行，单个片段自身超宽时退化到按宽度硬切。
     */
    private List<String> wrap(String text, float scale) {
        List<String> out = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        // Width limit in unscaled font units: at scale 0.5 it is 188 / 0.5 = 376, which is drawn
        // as 188 screen pixels.
        int maxWidth = (int) (EFFECT_AVAIL_PX / scale);
        StringBuilder line = new StringBuilder();
        // Splits on " · " and rejoins with the same separator, so segments that fit together keep
        // their separator.
        for (String word : text.split(" \u00b7 ")) {
            String candidate = line.length() == 0 ? word : line + " \u00b7 " + word;
            if (font.width(candidate) <= maxWidth) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            // Flushes the current line before the segment that overflowed it starts a new one.
            if (line.length() > 0) {
                out.add(line.toString());
                line.setLength(0);
            }
            // 片段本身就宽于一行：按宽度硬切
            String rest = word;
            // A segment that fits alone skips this loop and starts the new line; a longer one is
            // cut into full-width pieces, and the remainder stays in line so the next segment can
            // join it.
            while (font.width(rest) > maxWidth) {
                String head = font.plainSubstrByWidth(rest, maxWidth);
                // Stops when not even one character fits, which would otherwise loop forever
                // without shortening rest.
                if (head.isEmpty()) {
                    break;
                }
                out.add(head);
                rest = rest.substring(head.length());
            }
            line.append(rest);
        }
        if (line.length() > 0) {
            out.add(line.toString());
        }
        return out;
    }

    private static int lineHeight(float scale) {
        // Scales the 9px font height and adds 1px spacing: 0.7 gives round(6.3) + 1 = 7, and 0.5
        // gives round(4.5) + 1 = 6.
        return Math.max(6, Math.round(9 * scale) + 1);
    }

    /** 以 (x, y) 为左上锚点按 scale 缩放绘制文字。 */
    private void drawSmallText(GuiGraphics graphics, String text, int x, int y, int color, float scale) {
        // Translating before scaling keeps the anchor in unscaled GUI coordinates; the push/pop
        // pair keeps the scale from affecting later draws.
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1.0F);
        graphics.drawString(font, text, 0, 0, color, false);
        pose.popPose();
    }

}
