// Stand-in for Minecraft's DamageType (named only by keys and tags here).
package net.minecraft.world.damagesource;

public class DamageType {
}
