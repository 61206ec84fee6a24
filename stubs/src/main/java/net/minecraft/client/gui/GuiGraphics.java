// Stand-in for Minecraft's GuiGraphics: records each string and blit with its on-screen position, and the frame's one blur (no rendering).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Text(String text, float x, float y, int color, float scale) {
    }

    public record Blit(ResourceLocation texture, float x, float y, int width, int height) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private boolean blurred;

    public PoseStack pose() {
        return pose;
    }

    public void blurBeforeThisStratum() {
        if (blurred) throw new IllegalStateException("Can only blur once per frame");
        blurred = true;
    }

    /**
     * dropShadow is ignored.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        float[] p = pose.last();
        texts.add(new Text(text, p[0] + x * p[2], p[1] + y * p[2], color, p[2]));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /**
     * u and v are not kept, and width and height are stored without the pose scale that real
     * drawing would apply.
     */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        float[] p = pose.last();
        blits.add(new Blit(texture, p[0] + x * p[2], p[1] + y * p[2], width, height));
    }
}
