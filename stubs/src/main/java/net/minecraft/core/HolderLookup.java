// Stand-in for Minecraft's HolderLookup: the registry lookups that saving and loading are given.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
