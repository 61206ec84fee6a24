// The start: does NeoForge's part in loading this mod on the stand-in host (see shared/HOST.md), and no more.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import com.zalvaro.genshin_moonoracle.GenshinMoonOracle;
import com.zalvaro.genshin_moonoracle.client.ClientSetup;
import com.zalvaro.genshin_moonoracle.effect.CardEventHooks;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public static IEventBus modBus;
    public static ModContainer container;
    public static RegisterMenuScreensEvent screens;
    public static RegisterColorHandlersEvent.Item itemColors;
    /** The global loot modifiers, decoded from the mod's data in the order the list names them. */
    public static final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();

    private Host() {
    }

    public static synchronized void boot() {
        if (modBus != null) return;
        Bootstrap.bootStrap();
        String modId = GenshinMoonOracle.class.getAnnotation(Mod.class).value();
        Language.getInstance().load(modId);
        modBus = BusBuilder.builder().build();
        container = new ModContainer(modId);
        new GenshinMoonOracle(modBus, container);
        // A single RegisterEvent is posted here, whereas NeoForge fires one for each registry.
        modBus.post(new RegisterEvent());
        // Only these two subscriber classes are registered, whereas NeoForge finds every
        // @EventBusSubscriber class by scanning.
        for (Class<?> subscriber : List.of(CardEventHooks.class, ClientSetup.class)) {
            boolean mod = subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (mod ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        screens = modBus.post(new RegisterMenuScreensEvent());
        itemColors = modBus.post(new RegisterColorHandlersEvent.Item());
        // Read from the classpath with no data-pack merging, unlike NeoForge, which combines this
        // list across packs.
        for (JsonElement entry : readJson("data/neoforge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries")) {
            ResourceLocation id = ResourceLocation.parse(entry.getAsString());
            JsonObject json = readJson("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            MapCodec<? extends IGlobalLootModifier> codec =
                    NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
            lootModifiers.add(codec.decode(json));
        }
    }

    private static JsonObject readJson(String path) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        boot();
        System.out.println("Items: " + BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(container.getModId())).toList());
        System.out.println("Menus: " + BuiltInRegistries.MENU.keySet());
        System.out.println("Loot modifier serializers: " + NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.keySet());
        System.out.println("Loot modifiers decoded: " + lootModifiers.size() + "; common config registered: "
                + (container.getConfig(ModConfig.Type.COMMON) != null));
    }
}
