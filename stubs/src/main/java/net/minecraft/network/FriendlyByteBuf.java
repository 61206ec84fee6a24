// Stand-in for Minecraft's FriendlyByteBuf (no networking here: menus open with no extra data).
package net.minecraft.network;

public class FriendlyByteBuf {
}
