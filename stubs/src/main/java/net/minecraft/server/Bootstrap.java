// Stand-in for Minecraft's Bootstrap: registers the vanilla items, blocks, attributes and effects the stand-in holds.
package net.minecraft.server;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        for (String name : new String[]{"world.item.Items", "world.level.block.Blocks", "world.entity.ai.attributes.Attributes",
                "world.effect.MobEffects"}) {
            try {
                Class.forName("net.minecraft." + name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
