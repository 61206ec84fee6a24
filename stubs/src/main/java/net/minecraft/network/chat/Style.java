// Stand-in for Minecraft's Style: the formats a component was given.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Changed in place by withStyle here, while the game's Style is immutable.
 */
public final class Style {
    final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
    ChatFormatting color;

    public ChatFormatting getColor() {
        return color;
    }

    public boolean isStrikethrough() {
        return formats.contains(ChatFormatting.STRIKETHROUGH);
    }

    public boolean isItalic() {
        return formats.contains(ChatFormatting.ITALIC);
    }
}
