// Stand-in for the Forge 47 host: boots Forge and the game the way the real ones would, once per JVM.
package ru.cysavex.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Host {
    private static Host instance;

    private final ModContainer container;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Scan scan;
    private ClientHost clientHost;
    private final Map<ResourceLocation, List<ItemStack>> creativeTabs = new LinkedHashMap<>();

    /** The host of this JVM, booted on first use in the folder the survivalmod.gameDir property names (default run). */
    public static synchronized Host get() {
        if (instance == null) instance = new Host(Path.of(System.getProperty("survivalmod.gameDir", "run")), Boolean.getBoolean("survivalmod.client"));
        return instance;
    }

    public static synchronized Host boot(Path gameDir, boolean client) {
        if (instance != null) throw new IllegalStateException("The host is already running");
        instance = new Host(gameDir, client);
        return instance;
    }

    private Host(Path gameDir, boolean client) {
        try {
            Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        FMLPaths.loadAbsolutePaths(gameDir.toAbsolutePath());
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        BuiltInRegistries.bootstrap();

        // Forge: find the mod, construct it and register its automatic subscribers.
        URL modsToml = resource("META-INF/mods.toml");
        CommentedConfig toml = new TomlParser().parse(ClassPathData.read(modsToml));
        Config mod = toml.<List<Config>>get("mods").get(0);
        container = new ModContainer(mod.get("modId"), mod.get("version"));
        ModList.get().add(container);
        ModLoadingContext.get().setActiveContainer(container);
        scan = scan(modsToml, container.getModId());
        try {
            Class.forName(scan.modClass).getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Subscriber> entry : scan.subscribers.entrySet()) {
                Subscriber subscriber = entry.getValue();
                if (!subscriber.dists.contains(FMLEnvironment.dist.name())) continue;
                Class<?> type = Class.forName(entry.getKey());
                (subscriber.modBus ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot construct mod " + container.getModId(), exception);
        }
        for (MappedRegistry<?> registry : ForgeRegistries.all()) container.getEventBus().post(new RegisterEvent(registry));
        Path configDir = FMLPaths.CONFIGDIR.get();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, configDir);
        if (client) ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, configDir);
        container.getEventBus().post(new FMLCommonSetupEvent());
        if (client) clientHost = new ClientHost(container);

        // The game: a server with its data, then one player.
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("world").resolve("serverconfig"));
        buildCreativeTabs();
        // Recipes come only from data JSON on the class path; no data pack or world folder is
        // read.
        server.m_129894_().reload(jsonData("recipes"));
        loadLootModifiers();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        ServerLevel overworld = server.m_129783_();
        // A 17 by 17 square of one block at y 63, under the player's spawn, is the whole world; no
        // terrain is generated.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) overworld.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
        player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        player.m_6034_(0.5, 64, 0.5);
        if (client) clientHost.join(player, gameDir);
        new ServerGamePacketListenerImpl(new Connection(), player);
        overworld.m_7967_(player);
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
    }

    public ModContainer container() { return container; }
    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }

    /**
     * The game's client: started at boot in client mode, or joined here to a host booted as a server, as
     * tests do (the JVM becomes a client's: its client subscribers and config load, then the client joins).
     */
    public synchronized ClientHost client() {
        if (clientHost != null) return clientHost;
        FMLEnvironment.dist = Dist.CLIENT;
        try {
            for (Map.Entry<String, Subscriber> entry : scan.subscribers.entrySet())
                if (!entry.getValue().dists.contains(Dist.DEDICATED_SERVER.name()))
                    (entry.getValue().modBus ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(Class.forName(entry.getKey()));
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        clientHost = new ClientHost(container);
        clientHost.join(player, FMLPaths.GAMEDIR.get());
        return clientHost;
    }
    public ServerLevel level() { return server.m_129783_(); }
    public Map<ResourceLocation, List<ItemStack>> creativeTabs() { return creativeTabs; }

    public void tick() { server.m_5705_(() -> true); }
    public void tick(int times) { for (int i = 0; i < times; i++) tick(); }

    /** Runs a command as the player and hands each feedback line to the sink; returns the command's result. */
    public int run(String command, Consumer<String> sink) {
        CommandSourceStack source = new CommandSourceStack(server, (ServerLevel) player.m_9236_(), player, player.permissionLevel(),
                message -> sink.accept(message.getString()));
        return server.m_129892_().m_230957_(source, command);
    }

    public List<String> run(String command) {
        List<String> lines = new ArrayList<>();
        run(command, lines::add);
        return lines;
    }

    /** The data JSON files of one kind (data/<namespace>/<kind>/<path>.json), keyed by namespace:path. */
    public static Map<ResourceLocation, JsonElement> jsonData(String kind) {
        Map<ResourceLocation, JsonElement> data = new LinkedHashMap<>();
        ClassPathData.list("data").forEach((path, url) -> {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals(kind) && parts[3].endsWith(".json"))
                data.put(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)), JsonParser.parseString(ClassPathData.read(url)));
        });
        return data;
    }

    /** Forge's global loot modifiers: the list in forge's global_loot_modifiers.json, each decoded by its codec. */
    private void loadLootModifiers() {
        Map<ResourceLocation, JsonElement> files = jsonData("loot_modifiers");
        JsonElement global = files.get(new ResourceLocation("forge", "global_loot_modifiers"));
        if (global == null) return;
        // Only the entries list is read. The replace flag that Forge uses to merge
        // global_loot_modifiers.json across data packs is ignored, and only one file per id is
        // seen, since jsonData keeps the last match for each key.
        for (JsonElement entry : global.getAsJsonObject().getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(entry.getAsString());
            JsonObject json = files.get(id).getAsJsonObject();
            Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_7745_(new ResourceLocation(json.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type in " + id);
            LootModifierManager.modifiers().add(codec.decode(json));
        }
    }

    /** The two vanilla tabs the mod fills, with a few vanilla entries, passed through the tab event on the mod bus once a world is up. */
    private void buildCreativeTabs() {
        for (var key : List.of(CreativeModeTabs.f_256839_, CreativeModeTabs.f_256791_)) {
            MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = new MutableHashedLinkedMap<>();
            // Only the first tab key gets seed entries, three items and four potions, where the
            // game fills these tabs with all their vanilla contents; the other tab starts empty
            // and holds only what the mod's event handlers add.
            if (key == CreativeModeTabs.f_256839_) {
                for (var item : List.of(Items.f_42410_, Items.f_42406_, Items.f_42455_))
                    entries.put(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
                for (var potion : List.of(Potions.f_43599_, Potions.HEALING, Potions.f_43587_, Potions.f_43612_))
                    entries.put(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), potion), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
            container.getEventBus().post(new BuildCreativeModeTabContentsEvent(key, entries));
            List<ItemStack> stacks = new ArrayList<>();
            entries.forEach(entry -> stacks.add(entry.getKey()));
            creativeTabs.put(key.m_135782_(), stacks);
        }
    }

    private static URL resource(String name) {
        URL url = Host.class.getClassLoader().getResource(name);
        if (url == null) throw new IllegalStateException("No " + name + " on the class path");
        return url;
    }

    private record Subscriber(List<String> dists, boolean modBus) {}

    private static final class Scan {
        String modClass;
        final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    }

    /** Reads the annotations of every class beside mods.toml without loading them, as Forge's scanner does. */
    private static Scan scan(URL modsToml, String modId) {
        String root = modsToml.toString().substring(0, modsToml.toString().length() - "META-INF/mods.toml".length());
        Scan scan = new Scan();
        Map<String, URL> files;
        try {
            files = ClassPathData.under(new URL(root), "");
        } catch (java.net.MalformedURLException exception) {
            throw new IllegalStateException(exception);
        }
        for (Map.Entry<String, URL> entry : files.entrySet()) {
            if (!entry.getKey().endsWith(".class")) continue;
            try (InputStream input = entry.getValue().openStream()) {
                Map<String, Object> found = new HashMap<>();
                new ClassReader(input).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) return values(found, "mod:");
                        if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                            found.put("subscriber", true);
                            return values(found, "sub:");
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
                String name = entry.getKey().replace('/', '.').substring(0, entry.getKey().length() - 6);
                if (modId.equals(found.get("mod:value"))) scan.modClass = name;
                if (found.containsKey("subscriber") && modId.equals(found.getOrDefault("sub:modid", modId))) {
                    @SuppressWarnings("unchecked") List<String> dists = (List<String>) found.getOrDefault("sub:value", List.of("CLIENT", "DEDICATED_SERVER"));
                    scan.subscribers.put(name, new Subscriber(dists, "MOD".equals(found.get("sub:bus"))));
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        if (scan.modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
        return scan;
    }

    private static AnnotationVisitor values(Map<String, Object> found, String prefix) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override public void visit(String name, Object value) { found.put(prefix + name, value); }
            @Override public void visitEnum(String name, String descriptor, String value) { found.put(prefix + name, value); }
            @Override public AnnotationVisitor visitArray(String name) {
                List<String> list = new ArrayList<>();
                found.put(prefix + name, list);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visitEnum(String n, String descriptor, String value) { list.add(value); }
                };
            }
        };
    }
}
