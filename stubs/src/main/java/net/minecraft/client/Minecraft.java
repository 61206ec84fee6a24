// Stand-in for Minecraft's client: the local player and the font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /**
     * Typed Player here; Minecraft's own field is a LocalPlayer.
     */
    public Player player;
    public Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
