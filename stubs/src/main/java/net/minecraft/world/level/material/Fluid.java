// Stand-in for Minecraft's Fluid (only named by fluid tags; water is a block here).
package net.minecraft.world.level.material;

public class Fluid {
}
