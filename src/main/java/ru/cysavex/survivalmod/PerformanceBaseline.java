/*
 * Benchmarks the server tick across five fixed scenarios, run one after another inside a single
 * game test. reproducibleBaseline prepares the level and calls next, which clears the previous
 * scenario's cows, blocks and items and builds the next setup. The static active field connects
 * that instance to two tick listeners: begin takes a time and allocation reading at tick start,
 * and end takes the difference at tick end. Once a scenario has its samples, end appends a JSON
 * summary and calls next again. After the last scenario, next calls write, which saves every
 * summary with environment details to a JSON file.
 */
package ru.cysavex.survivalmod;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.sun.management.ThreadMXBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("survivalmod_benchmark")
@PrefixGameTestTemplate(false)
@Mod.EventBusSubscriber(modid = "survivalmod")
public final class PerformanceBaseline {
    /**
     * Ticks discarded at the start of each scenario before samples are kept, so each scenario runs
     * WARMUP + SAMPLES = 800 ticks.
     */
    private static final int WARMUP = 200;
    private static final int SAMPLES = 600;
    /**
     * The run in progress, reached by the static tick listeners. While it is null they return at
     * once, and next sets it back to null after the last scenario.
     */
    private static PerformanceBaseline active;

    private final GameTestHelper helper;
    private final List<Cow> cows = new ArrayList<>();
    private final List<BlockPos> blocks = new ArrayList<>();
    private final List<ServerPlayer> inventories = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private final List<Long> allocations = new ArrayList<>();
    /**
     * One summary object per scenario, added in scenario order and written out as a whole by
     * write.
     */
    private final JsonArray results = new JsonArray();
    /**
     * Indexed by phase. next builds the matching setup, and phase 0 builds nothing.
     */
    private final String[] scenarios = {
            "idle",
            "256_wild_cows",
            "128_fed_cows_16_hay",
            "128_closed_barrels_3456_raw_stacks",
            "64_smokers_64_campfires_4_inventories"};
    /**
     * The com.sun.management variant is needed for per-thread allocated byte counts.
     */
    private final ThreadMXBean memory = (ThreadMXBean) ManagementFactory.getThreadMXBean();
    /**
     * Starts at -1 so the first call to next moves it to 0, the idle scenario.
     */
    private int phase = -1;
    private int tick;
    private long start;
    private long allocated;
    /**
     * Collector count taken when a scenario is built, so the reported count includes its warmup
     * ticks.
     */
    private long gcStart;

    private PerformanceBaseline(GameTestHelper helper) {
        this.helper = helper;
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 5000, m_177043_ = "performance")
    public static void reproducibleBaseline(GameTestHelper helper) {
        active = new PerformanceBaseline(helper);
        ServerLevel level = helper.m_177100_();
        // Three game rules and m_8606_ are set once before any scenario, so every run measures
        // from the same settings.
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, level.m_7654_());
        level.m_46469_().m_46170_(GameRules.f_46143_).m_151489_(0, level.m_7654_());
        level.m_46469_().m_46170_(GameRules.f_46150_).m_46246_(false, level.m_7654_());
        level.m_8606_(60_000, 0, false, false);
        var origin = helper.m_177449_(BlockPos.f_121853_);
        // x >> 4 turns a block coordinate into its chunk index; for example, x = 37 gives 2. The
        // loops call m_8602_ for a 5 by 5 grid of chunks, from one before to three past the
        // origin's chunk.
        for (int chunkX = -1; chunkX <= 3; chunkX++)
            for (int chunkZ = -1; chunkZ <= 3; chunkZ++)
                level.m_8602_((origin.m_123341_() >> 4) + chunkX, (origin.m_123343_() >> 4) + chunkZ, true);
        // A 36 by 36 floor under the scenario layer at y 1. The furthest placement, the campfires,
        // reaches x = 7 * 2 + 18 = 32.
        for (int x = 0; x < 36; x++)
            for (int z = 0; z < 36; z++)
                level.m_46597_(origin.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
        active.next();
    }

    private BlockPos at(int x, int z) {
        return helper.m_177449_(new BlockPos(x, 1, z));
    }

    /**
     * Records the position so next can empty and replace it when the scenario ends.
     */
    private void block(BlockPos position, Block block) {
        helper.m_177100_().m_46597_(position, block.m_49966_());
        blocks.add(position);
    }

    /**
     * Spawns one cow at the origin offset by (x, 1, z) and keeps it in cows so next can discard
     * it.
     */
    private void cow(double x, double z) {
        ServerLevel level = helper.m_177100_();
        var origin = helper.m_177449_(BlockPos.f_121853_);
        var cow = EntityType.f_20557_.m_20615_(level);
        cow.m_6034_(origin.m_123341_() + x, origin.m_123342_() + 1, origin.m_123343_() + z);
        cow.m_21557_(true);
        cow.m_20331_(true);
        cow.m_21530_();
        level.m_7967_(cow);
        cows.add(cow);
    }

    /**
     * Containers are emptied before their block is replaced, and any item entities still in the
     * level are then discarded, so no cow, block or item carries into the next scenario.
     */
    private void next() {
        cows.forEach(Entity::m_146870_);
        cows.clear();
        inventories.clear();
        for (BlockPos position : blocks) {
            if (helper.m_177100_().m_7702_(position) instanceof Container container) container.m_6211_();
            helper.m_177100_().m_46597_(position, Blocks.f_50016_.m_49966_());
        }
        // Items are gathered first and discarded after the loop, so the level's entity collection
        // isn't changed while it is being walked.
        var residualItems = new ArrayList<ItemEntity>();
        for (var entity : helper.m_177100_().m_8583_())
            if (entity instanceof ItemEntity item) residualItems.add(item);
        residualItems.forEach(Entity::m_146870_);
        blocks.clear();
        phase++;
        // After the fifth scenario the report is written and active is cleared, which stops both
        // listeners.
        if (phase == scenarios.length) {
            write();
            active = null;
            helper.m_177412_();
            return;
        }
        tick = 0;
        times.clear();
        allocations.clear();
        gcStart = gcCount();
        var level = helper.m_177100_();
        if (phase == 1)
            for (int i = 0; i < 256; i++) cow(i % 16 * 2 + 0.5, i / 16 * 2 + 0.5);
        if (phase == 2)
            for (int i = 0; i < 16; i++) {
                // Sixteen blocks at x and z in 4, 12, 20 and 28. Each is flanked by eight cows at
                // x offsets -1.5 to 1.5 and z offsets -2 and 2, for 128 cows.
                int x = i % 4 * 8 + 4, z = i / 4 * 8 + 4;
                block(at(x, z), Blocks.f_50335_);
                for (int j = 0; j < 8; j++) cow(x + (j % 4 - 1.5), z + (j / 4 == 0 ? -2 : 2));
            }
        if (phase == 3)
            for (int i = 0; i < 128; i++) {
                // 128 barrels on a 16 by 8 grid with all 27 slots filled, giving 128 * 27 = 3456
                // stacks of 16 that alternate between two items.
                var position = at(i % 16 * 2, i / 16 * 2);
                block(position, Blocks.f_50618_);
                var barrel = (BarrelBlockEntity) level.m_7702_(position);
                for (int slot = 0; slot < 27; slot++)
                    barrel.m_6836_(slot, new ItemStack(slot % 2 == 0 ? Items.f_42526_ : Items.f_42619_, 16));
            }
        if (phase == 4) {
            // 64 smokers on an 8 by 8 grid, each with a campfire 18 blocks further along x so the
            // two groups don't overlap.
            for (int i = 0; i < 64; i++) {
                var position = at(i % 8 * 2, i / 8 * 2);
                block(position, Blocks.f_50619_);
                var smoker = (AbstractFurnaceBlockEntity) level.m_7702_(position);
                smoker.m_6836_(0, new ItemStack(Items.f_42579_, 16));
                smoker.m_6836_(1, new ItemStack(Items.f_42413_, 16));
                var fire = at(i % 8 * 2 + 18, i / 8 * 2);
                block(fire, Blocks.f_50683_);
                var campfire = (CampfireBlockEntity) level.m_7702_(fire);
                // The cooking time is the configured value for cod times 20, the same scaling
                // Provisions.cookingTime applies.
                for (int slot = 0; slot < 4; slot++)
                    campfire.m_238284_(null, new ItemStack(Items.f_42526_), ProvisionsConfig.CAMPFIRE.get("cod").get() * 20);
            }
            for (int i = 0; i < 4; i++) {
                // UUIDs are derived from fixed names, so the four players have the same profiles
                // on every run.
                FakePlayer p = FakePlayerFactory.get(level,
                        new GameProfile(UUID.nameUUIDFromBytes(("benchmark-" + i).getBytes(StandardCharsets.UTF_8)), "benchmark-" + i));
                inventories.add(p);
                for (int slot = 0; slot < 36; slot++)
                    p.m_150109_().m_6836_(slot, new ItemStack(slot % 2 == 0 ? Items.f_42526_ : Items.f_42619_, 16));
            }
        }
        System.out.println("SURVIVALMOD BENCHMARK SCENARIO " + scenarios[phase]);
    }

    private static long gcCount() {
        // getCollectionCount returns -1 when a collector has no count, so such collectors add 0.
        return ManagementFactory.getGarbageCollectorMXBeans().stream().mapToLong(bean -> Math.max(0, bean.getCollectionCount())).sum();
    }

    /**
     * Highest priority, so the start reading is taken before other listeners run. In phase 4, the
     * inventory maintenance and campfire refills every 20 ticks fall inside the measured tick.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void begin(TickEvent.ServerTickEvent event) {
        if (active == null || event.phase != TickEvent.Phase.START) return;
        active.start = System.nanoTime();
        active.allocated = active.memory.getThreadAllocatedBytes(Thread.currentThread().getId());
        if (active.phase == 4 && active.tick % 20 == 0)
            for (var player : active.inventories) SurvivalEvents.maintainInventory(player, false);
        // Keep every campfire slot loaded so cooking continues throughout the sample
        if (active.phase == 4 && active.tick % 20 == 0)
            for (var position : active.blocks)
                if (active.helper.m_177100_().m_7702_(position) instanceof CampfireBlockEntity campfire)
                    for (int slot = 0; slot < 4; slot++)
                        if (campfire.m_59065_().get(slot).m_41619_())
                            campfire.m_238284_(null, new ItemStack(Items.f_42526_), ProvisionsConfig.CAMPFIRE.get("cod").get() * 20);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void end(TickEvent.ServerTickEvent event) {
        // Lowest priority, so the end reading comes after other listeners have run.
        if (active == null || event.phase != TickEvent.Phase.END) return;
        long elapsed = System.nanoTime() - active.start;
        long allocated = active.memory.getThreadAllocatedBytes(Thread.currentThread().getId()) - active.allocated;
        // Ticks 0 to 199 are warmup. Tick 200 gives the first sample, and the 600th arrives at
        // tick 799.
        if (active.tick++ >= WARMUP) {
            active.times.add(elapsed);
            active.allocations.add(allocated);
        }
        if (active.times.size() != SAMPLES) return;
        long[] sorted = active.times.stream().mapToLong(Long::longValue).sorted().toArray();
        var result = new JsonObject();
        result.addProperty("scenario", active.scenarios[active.phase]);
        result.addProperty("samples", SAMPLES);
        result.addProperty("meanMs", Arrays.stream(sorted).average().orElseThrow() / 1e6);
        // Indices into the 600 sorted times: p50 reads 300, p95 reads 569, p99 reads 593 and max
        // reads 599.
        result.addProperty("p50Ms", sorted[SAMPLES / 2] / 1e6);
        result.addProperty("p95Ms", sorted[SAMPLES * 95 / 100 - 1] / 1e6);
        result.addProperty("p99Ms", sorted[SAMPLES * 99 / 100 - 1] / 1e6);
        result.addProperty("maxMs", sorted[SAMPLES - 1] / 1e6);
        // Counts sampled ticks longer than 50 ms, that is 50,000,000 ns.
        result.addProperty("over50ms", Arrays.stream(sorted).filter(n -> n > 50_000_000).count());
        result.addProperty("meanServerThreadAllocatedBytesPerTick", active.allocations.stream().mapToLong(Long::longValue).average().orElseThrow());
        result.addProperty("gcCollectionsIncludingWarmup", gcCount() - active.gcStart);
        active.results.add(result);
        // The next scenario is built inside this END handler, so its first tick is the following
        // server tick.
        active.next();
    }

    private void write() {
        var root = new JsonObject();
        root.addProperty("benchmarkSchema", 2);
        root.addProperty("version", ModList.get().getModContainerById("survivalmod").orElseThrow().getModInfo().getVersion().toString());
        root.addProperty("timestampUtc", Instant.now().toString());
        root.addProperty("minecraft", "1.20.1");
        root.addProperty("forge", "47.4.10");
        root.addProperty("scope", "Whole server START-to-END tick, includes GameTest framework; excludes tick sleep, client rendering and network clients.");
        root.addProperty("warmupTicksPerScenario", WARMUP);
        root.addProperty("samplesPerScenario", SAMPLES);
        root.addProperty("java", System.getProperty("java.runtime.version"));
        root.addProperty("jvm", System.getProperty("java.vm.name"));
        root.addProperty("jvmArguments", ManagementFactory.getRuntimeMXBean().getInputArguments().toString());
        root.addProperty("os", System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
        root.addProperty("processors", Runtime.getRuntime().availableProcessors());
        root.addProperty("cpu", System.getenv("PROCESSOR_IDENTIFIER"));
        root.addProperty("maxHeapBytes", Runtime.getRuntime().maxMemory());
        root.addProperty("configSha256", configHash());
        root.add("results", results);
        try {
            // The output path can be set with the survivalmod.benchmarkOutput system property;
            // otherwise a relative default is used. Missing parent directories are created.
            var destination = Path.of(System.getProperty("survivalmod.benchmarkOutput", "../performance/0.7.8-baseline.json"));
            Files.createDirectories(destination.toAbsolutePath().getParent());
            Files.writeString(destination, new GsonBuilder().setPrettyPrinting().create().toJson(root) + "\n");
            System.out.println("SURVIVALMOD BENCHMARK PASSED: " + destination.toAbsolutePath());
        } catch (IOException e) {
            // Write failures are rethrown unchecked so they propagate out of the tick handler.
            throw new IllegalStateException(e);
        }
    }

    // SHA-256 over the mod's config files, in file name order
    private String configHash() {
        try {
            var digest = MessageDigest.getInstance("SHA-256");
            // Only .toml files in the config directory whose name starts with the-cost-of-living
            // are read. Sorting by path keeps the digest independent of listing order.
            try (var files = Files.list(Path.of("config"))) {
                for (var file : files.filter(p -> p.getFileName().toString().startsWith("the-cost-of-living")
                        && p.toString().endsWith(".toml")).sorted().toList())
                    digest.update(Files.readAllBytes(file));
            }
            return HexFormat.of().formatHex(digest.digest());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
