/*
 * Once every 20 ticks per server level, matches supported animals to nearby hay feed blocks, lets
 * them eat through Husbandry.feedFrom, and keeps a per-animal zone value synced through
 * SurvivalData. HAY is filled by HayFeedBlockEntity's register and unregister calls. run groups
 * still-available positions by section, queries animals in a box around each group, then feeds
 * animals in entity-id order with hay sorted by ORDER. A zone is 1 when available hay is in range,
 * 2 when in range but the open-sky rule fails, and 0 otherwise. PREVIOUS remembers animals with a
 * nonzero zone so those that leave range are reset; all three maps hold their keys weakly.
 */
package ru.cysavex.survivalmod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "survivalmod")
public final class HayFeeding {
    private static final Map<ServerLevel, Set<BlockPos>> HAY = new WeakHashMap<>();
    private static final Map<Entity, Integer> ZONES = new WeakHashMap<>();
    private static final Map<ServerLevel, Set<Animal>> PREVIOUS = new WeakHashMap<>();

    public static void register(HayFeedBlockEntity hay) {
        if (hay.m_58904_() instanceof ServerLevel level) {
            HAY.computeIfAbsent(level, ignored -> new HashSet<>()).add(hay.m_58899_().m_7949_());
        }
    }

    public static void unregister(HayFeedBlockEntity hay) {
        if (hay.m_58904_() instanceof ServerLevel level) {
            Set<BlockPos> positions = HAY.get(level);
            if (positions != null) positions.remove(hay.m_58899_());
        }
    }

    public static int zone(Entity animal) {
        return ZONES.getOrDefault(animal, 0);
    }

    /**
     * Zero is stored as absence, so zone() returns 0 for unknown animals and the map holds only
     * animals with a nonzero zone.
     */
    public static void acceptZone(Entity animal, int zone) {
        if (zone == 0) ZONES.remove(animal);
        else ZONES.put(animal, zone);
    }

    /**
     * Unchanged values return early, so SurvivalData.syncZone fires only on an actual change.
     */
    private static void setZone(Animal animal, int zone) {
        if (zone(animal) == zone) return;
        acceptZone(animal, zone);
        SurvivalData.syncZone(animal, zone);
    }

    @SubscribeEvent public static void tick(TickEvent.LevelTickEvent event) {
        // Runs only in the END phase and only when game time is a multiple of 20, that is one tick
        // in twenty.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level && level.m_46467_() % 20L == 0L) {
            run(level);
        }
    }

    /**
     * Returns null when m_46805_ is false, for other block entities, when m_58901_ is true, or
     * when the hay is exhausted (remaining 0).
     */
    static HayFeedBlockEntity available(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos)) return null;
        BlockEntity entity = level.m_7702_(pos);
        return entity instanceof HayFeedBlockEntity hay && !hay.m_58901_() && hay.remaining() > 0.0d ? hay : null;
    }

    /**
     * Orders by m_123343_, then m_123342_, then m_123341_, so every animal gets a fixed order of
     * hay to eat from.
     */
    static final Comparator<BlockPos> ORDER = Comparator.<BlockPos>comparingInt(BlockPos::m_123343_)
            .thenComparingInt(BlockPos::m_123342_)
            .thenComparingInt(BlockPos::m_123341_);

    public static void run(ServerLevel level) {
        int radius = HusbandryConfig.RADIUS.get();
        Map<Animal, List<BlockPos>> candidates = new HashMap<>();
        Set<BlockPos> positions = HAY.get(level);
        // Continues even with no hay when the level still has PREVIOUS animals, so their zones can
        // be reset to 0.
        if ((positions == null || positions.isEmpty()) && !PREVIOUS.containsKey(level)) return;
        Map<Long, List<BlockPos>> sections = new HashMap<>();
        if (positions != null) {
            for (BlockPos pos : List.copyOf(positions)) {
                if (available(level, pos) != null) {
                    // Grouping by the SectionPos.m_175568_ key lets each entity query cover one
                    // cluster of hay rather than the whole level.
                    sections.computeIfAbsent(SectionPos.m_175568_(pos), ignored -> new ArrayList<>()).add(pos);
                }
            }
        }
        for (List<BlockPos> hay : sections.values()) {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (BlockPos pos : hay) {
                minX = Math.min(minX, pos.m_123341_()); minY = Math.min(minY, pos.m_123342_()); minZ = Math.min(minZ, pos.m_123343_());
                maxX = Math.max(maxX, pos.m_123341_()); maxY = Math.max(maxY, pos.m_123342_()); maxZ = Math.max(maxZ, pos.m_123343_());
            }
            // The box spans the group's extents padded by radius, with +1 on the far side to
            // include the last block; for example, hay at x 10 to 12 with radius 4 gives x 6 to
            // 17.
            AABB box = new AABB(minX - radius, minY - radius, minZ - radius, maxX + radius + 1.0d, maxY + radius + 1.0d, maxZ + radius + 1.0d);
            for (Animal animal : level.m_6443_(Animal.class, box, entity -> entity.m_6084_()
                    && level.m_143340_(entity.m_20183_()) && Husbandry.supported(entity))) {
                BlockPos center = animal.m_20183_();
                for (BlockPos pos : hay) {
                    // Squared-distance test: with radius 4, a hay block counts when m_123331_ is
                    // at most 16; an animal found from several sections collects hay from each of
                    // them.
                    if (center.m_123331_(pos) <= (double) radius * radius) {
                        candidates.computeIfAbsent(animal, ignored -> new ArrayList<>()).add(pos);
                    }
                }
            }
        }
        Map<Animal, Boolean> sky = new HashMap<>();
        ArrayList<Animal> animals = new ArrayList<>(candidates.keySet());
        // Sorting by m_19879_ makes the feeding order independent of HashMap iteration.
        animals.sort(Comparator.comparingInt(Entity::m_19879_));
        for (Animal animal : animals) {
            List<BlockPos> hay = candidates.get(animal);
            hay.sort(ORDER);
            // positions cannot be null here, because candidates stays empty when it is null. If
            // feedFrom changes this level's HAY set, the size check discards every cached sky
            // result so later animals recompute theirs.
            int count = positions.size();
            if (!HusbandryConfig.OPEN_SKY.get() || sky.computeIfAbsent(animal, entity -> Husbandry.hasOpenSky(level, entity))) {
                Husbandry.feedFrom(level, animal, hay);
            }
            if (positions.size() != count) sky.clear();
        }
        Set<Animal> previous = PREVIOUS.get(level);
        if (previous != null) {
            // Animals that had a zone last pass but have no hay candidates now are reset to 0.
            for (Animal animal : previous) {
                if (!candidates.containsKey(animal)) setZone(animal, 0);
            }
        }
        Set<Animal> next = Collections.newSetFromMap(new WeakHashMap<>());
        for (Animal animal : animals) {
            // Availability is rechecked after feeding, so an animal whose only hay was just
            // emptied gets zone 0; sky results already cached above are reused.
            boolean inRange = candidates.get(animal).stream().anyMatch(hayPos -> available(level, hayPos) != null);
            int zone = !inRange ? 0 : HusbandryConfig.OPEN_SKY.get()
                    && !sky.computeIfAbsent(animal, entity -> Husbandry.hasOpenSky(level, entity)) ? 2 : 1;
            setZone(animal, zone);
            if (zone != 0) next.add(animal);
        }
        // Dropping the entry when no animal has a zone lets the early return in run apply on later
        // passes once hay is gone.
        if (next.isEmpty()) PREVIOUS.remove(level);
        else PREVIOUS.put(level, next);
    }
}
