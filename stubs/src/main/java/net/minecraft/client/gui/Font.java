// Stand-in for Minecraft's Font: every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /**
     * A 20-pixel limit keeps three characters here.
     */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int n = 0;
        while (n < text.length() && width(text.substring(0, n + 1)) <= maxWidth) n++;
        return text.substring(0, n);
    }
}
