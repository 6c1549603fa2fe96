/*
 * Exercises the animal feed meter from several sides: hay bales feeding animals on the server tick
 * and telling the players watching, the arithmetic that bounds the meter and splits a bale, and
 * products that each cost one division. It also covers breeding that needs full parents, meat and
 * product drops on death, and per-animal values read from the integrations file. Helpers spawn
 * animals at block centres, collect and discard dropped items so later counts start from nothing,
 * and wipe a test's area in finally. Config values a test changes are put back in finally too, and
 * runGameTests drives the husbandry methods of PortGameTests.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import ru.cysavex.stubs.Host;

/** Each test works in its own corner of the overworld, far from the others and the player. */
class HusbandryTest {
    /** Spawns the entity at the centre of the block at pos. */
    static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, BlockPos pos) {
        T entity = type.m_20615_(level);
        entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        level.m_7967_(entity);
        return entity;
    }

    /** Discards the entities and blocks within 24 blocks of the centre. */
    static void clear(ServerLevel level, BlockPos centre) {
        AABB box = new AABB(centre).m_82400_(24.0);
        level.m_45976_(Entity.class, box).forEach(Entity::m_146870_);
        // The key set is copied because clearing blocks changes the map during the loop; a block
        // is cleared when its centre lies inside the box.
        for (BlockPos pos : List.copyOf(level.blocks().keySet())) if (box.m_82390_(Vec3.m_82512_(pos))) level.m_7471_(pos, false);
    }

    /** The item stacks lying within two blocks of the animal; they are discarded. */
    static List<ItemStack> items(Entity near) {
        return items(near.m_9236_(), near.m_20191_().m_82400_(2.0));
    }

    static List<ItemStack> items(Level level, AABB box) {
        List<ItemStack> stacks = new ArrayList<>();
        // Each item entity is discarded once its stack is taken, so a second call around the same
        // spot cannot count the same drop twice.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, box)) {
            stacks.add(item.m_32055_());
            item.m_146870_();
        }
        return stacks;
    }

    static int count(List<ItemStack> stacks, Item item) {
        // Sums stack sizes rather than stacks, and gives 0 when none match.
        return stacks.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    static void runGameTests(Class<?> holder, BlockPos base, String... names) throws Exception {
        ServerLevel level = TestHost.host().level();
        List<String> failed = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Game tests sit 64 blocks apart along x so their areas do not overlap.
            BlockPos origin = base.m_7918_(64 * i, 0, 0);
            GameTestHelper helper = new GameTestHelper(level, origin);
            try {
                // Each name must be a public static method taking a GameTestHelper; a missing name
                // throws NoSuchMethodException and aborts the whole run.
                holder.getMethod(names[i], GameTestHelper.class).invoke(null, helper);
                if (!helper.succeeded()) failed.add(names[i] + ": did not succeed");
            } catch (InvocationTargetException exception) {
                // Failures are gathered instead of thrown so every test runs, and the cause is
                // unwrapped so the message shows the real error.
                failed.add(names[i] + ": " + exception.getCause());
            } finally {
                // The area is cleared even on failure, so a broken test leaves nothing behind at
                // its origin.
                clear(level, origin);
            }
        }
        // A single assertion lists every failure at once.
        assertTrue(failed.isEmpty(), failed.toString());
    }

    @Test
    void j8HayFeedsAnimalsOnTheServerTickAndTellsTheViewers() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        ServerPlayer player = host.player();
        BlockPos hay = new BlockPos(2000, 64, 2000);
        try {
            level.m_46597_(hay, Blocks.f_50335_.m_49966_());
            HayFeedBlockEntity bale = assertInstanceOf(HayFeedBlockEntity.class, level.m_7702_(hay));
            Cow cow = spawn(EntityType.f_20557_, level, hay.m_7918_(2, 0, 0));
            // A fresh cow beside the bale starts at 0.
            assertEquals(0.0, Husbandry.feed(cow));
            host.tick(20);
            // The expected share after 20 ticks is 80 / (3 × 24000) = 1/900 ≈ 0.00111.
            double share = 80.0 / (3 * 24000.0);
            assertEquals(share, Husbandry.feed(cow), 1e-12, "one 80-tick share per 20 ticks");
            // The bale loses a quarter of that share, 1/3600, because a full meter is 4 points and
            // costs one bale.
            assertEquals(1.0 - share / 4.0, bale.remaining(), 1e-12, "a cow pays one bale for a full meter");
            assertEquals(1, HayFeeding.zone(cow));
            String zone = "ZonePacket[entity=" + cow.m_19879_() + ", zone=1]";
            // The zone change reaches the watching player as the newest ZonePacket.
            assertEquals(zone, last(player, "ZonePacket"));

            // The list is emptied so only what StartTracking sends gets compared: the state packet
            // with the feed, then the zone packet, in that order.
            player.f_8906_.received.clear();
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, cow));
            assertEquals(List.of("Packet[entity=" + cow.m_19879_() + ", state=null, feed=" + share + "]", zone),
                    player.f_8906_.received.stream().map(Object::toString).toList());

            player.m_20260_(true);
            PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, hay, Direction.UP);
            // A sneaking right-click on the bale is cancelled with SUCCESS and shows the bale left
            // as a percentage with one decimal. The ROOT locale keeps the decimal mark the same on
            // any machine, and here 99.97… prints as 100.0.
            assertTrue(MinecraftForge.EVENT_BUS.post(click));
            assertEquals(InteractionResult.SUCCESS, click.getCancellationResult());
            Component shown = player.messages().get(player.messages().size() - 1);
            assertEquals("survivalmod.hay.feed", shown.key());
            assertEquals(List.of(String.format(java.util.Locale.ROOT, "%.1f", bale.remaining() * 100)), shown.args());

            // A bale that has been eaten from drops nothing, and after setRemaining(1.0) it drops
            // one of its own block item again.
            assertEquals(List.of(), Block.m_49874_(level.m_8055_(hay), level, hay, bale, player, ItemStack.f_41583_), "a started bale drops nothing");
            bale.setRemaining(1.0);
            assertEquals(1, count(Block.m_49874_(level.m_8055_(hay), level, hay, bale, player, ItemStack.f_41583_), Blocks.f_50335_.m_5456_()));
        } finally {
            player.m_20260_(false);
            clear(level, hay);
        }
    }

    @Test
    void j8TheHusbandryGameTestsPass() throws Exception {
        runGameTests(PortGameTests.class, new BlockPos(3000, 64, 3000), "groupedHayRadius", "consumedHayRoof", "hayDrivenFeeding",
                "hayRegistryLifecycle", "hayDepletionBudget", "feedAndRoof", "animalProducts", "breeding", "spentHayLoot",
                "mooshroomConversion", "meatLoot");
    }

    @Test
    void feedMeterBoundsDivisionsAndStartingValues() {
        // bounded maps NaN and negatives to 0 and values above the limit to the limit, and it
        // takes a value 1e-10 below the limit as the limit.
        assertEquals(0.0, FeedEconomy.bounded(Double.NaN, 4.0));
        assertEquals(0.0, FeedEconomy.bounded(-0.5, 4.0));
        assertEquals(4.0, FeedEconomy.bounded(3.9999999999, 4.0));
        assertEquals(4.0, FeedEconomy.bounded(9.0, 4.0));
        // divisions counts whole units with the same tolerance: 2.9999999999 gives 3 and 1.9 gives
        // 1.
        assertEquals(3, FeedEconomy.divisions(2.9999999999));
        assertEquals(1, FeedEconomy.divisions(1.9));
        assertEquals(0, FeedEconomy.divisions(Double.POSITIVE_INFINITY), "non-finite counts as empty");

        ServerLevel level = TestHost.host().level();
        BlockPos at = new BlockPos(4000, 64, 4000);
        double initial = HusbandryConfig.INITIAL.get();
        // INITIAL is raised to 2.0 so a wild spawn's starting meter is visible; it is restored in
        // finally.
        HusbandryConfig.INITIAL.set(2.0);
        try {
            Sheep wild = spawn(EntityType.f_20520_, level, at);
            assertEquals(2.0, Husbandry.feed(wild));
            // The meter is stored in the entity's persistent data, inside the compound under the
            // mod ID, as animal_feed.
            assertEquals(2.0, wild.getPersistentData().m_128469_(SurvivalMod.ID).m_128459_("animal_feed"));
            Husbandry.setFeed(wild, 7.0);
            // setFeed clamps 7.0 to the maximum of 4.0.
            assertEquals(4.0, Husbandry.feed(wild));
            Husbandry.setFeed(wild, 0.99);
            // 0.99 is less than one division, so there is no product.
            assertFalse(Husbandry.hasProduct(wild));

            Chicken baby = EntityType.f_20555_.m_20615_(level);
            // A newborn added to the level ignores INITIAL and starts at 0, while a meter set
            // before the add survives it.
            baby.m_146762_(-24000);
            level.m_7967_(baby);
            assertEquals(0.0, Husbandry.feed(baby), "a newborn starts empty");
            Chicken saved = EntityType.f_20555_.m_20615_(level);
            saved.m_146762_(-24000);
            Husbandry.setFeed(saved, 3.0);
            level.m_7967_(saved);
            assertEquals(3.0, Husbandry.feed(saved), "a saved meter is kept");
            // Husbandry.supported is false for the player.
            assertFalse(Husbandry.supported(TestHost.host().player()));
        } finally {
            HusbandryConfig.INITIAL.set(initial);
            clear(level, at);
        }
    }

    @Test
    void mealArithmetic() {
        // In all three cases the hay left equals the third argument minus gained × the fourth
        // argument / 4: 0.5 − 1 × 2 / 4 = 0, 1 − 0.5 × 1 / 4 = 0.875, and 1 − 0.1 × 0.25 / 4. The
        // amount gained is the smallest of what the hay pays for, the room up to 4, and the
        // request.
        FeedEconomy.Meal paid = FeedEconomy.eat(0.0, 1.0, 0.5, 2.0);
        assertEquals(1.0, paid.gained(), 1e-12, "the hay pays for it");
        assertEquals(0.0, paid.remainingHay(), 1e-12);
        FeedEconomy.Meal room = FeedEconomy.eat(3.5, 1.0, 1.0, 1.0);
        assertEquals(0.5, room.gained(), 1e-12, "the room left limits it");
        assertEquals(0.875, room.remainingHay(), 1e-12);
        FeedEconomy.Meal asked = FeedEconomy.eat(0.0, 0.1, 1.0, 0.25);
        assertEquals(0.1, asked.gained(), 1e-12, "the request limits it");
        assertEquals(1.0 - 0.1 * 0.25 / 4.0, asked.remainingHay(), 1e-12);
    }

    @Test
    void scarceHayFeedsTheLowerIdFirstAndVanishesWithoutDrops() {
        ServerLevel level = TestHost.host().level();
        BlockPos hay = new BlockPos(5000, 64, 5000);
        try {
            Cow first = EntityType.f_20557_.m_20615_(level), second = EntityType.f_20557_.m_20615_(level), third = EntityType.f_20557_.m_20615_(level);
            // The cows are added in reverse order, so the outcome follows the order of creation,
            // not the order of adding.
            for (Cow cow : List.of(third, second, first)) {
                cow.m_6034_(hay.m_123341_() + 1.5, hay.m_123342_(), hay.m_123343_() + 0.5);
                level.m_7967_(cow);
            }
            level.m_46597_(hay, Blocks.f_50335_.m_49966_());
            ((HayFeedBlockEntity) level.m_7702_(hay)).setRemaining(1e-4);
            // A single direct feeding pass replaces ticking: the 1e-4 bale left buys the first cow
            // 4e-4, a quarter-bale per point, and nothing is left for the others.
            HayFeeding.run(level);
            assertEquals(4e-4, Husbandry.feed(first), 1e-12);
            assertEquals(0.0, Husbandry.feed(second) + Husbandry.feed(third));
            // The exhausted bale is gone and left no item entities within three blocks.
            assertTrue(level.m_8055_(hay).m_60795_());
            assertEquals(List.of(), level.m_45976_(ItemEntity.class, new AABB(hay).m_82400_(3.0)));
        } finally {
            clear(level, hay);
        }
    }

    @Test
    void productsCostOneDivisionOnEveryPath() {
        Host host = TestHost.host();
        ServerLevel level = host.level();
        ServerPlayer player = host.player();
        BlockPos at = new BlockPos(6000, 64, 6000);
        // The product counts are set to 3 and 2 so the laid totals below are known; the old values
        // come back in finally.
        int eggs = HusbandryConfig.EGG_COUNT.get(), feathers = HusbandryConfig.FEATHER_COUNT.get();
        HusbandryConfig.EGG_COUNT.set(3);
        HusbandryConfig.FEATHER_COUNT.set(2);
        try {
            Sheep sheep = spawn(EntityType.f_20520_, level, at);
            // Below one division (0.9), shears do nothing by either path: the interaction passes
            // and onSheared drops nothing.
            Husbandry.setFeed(sheep, 0.9);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42574_));
            assertEquals(InteractionResult.PASS, sheep.m_6071_(player, InteractionHand.MAIN_HAND));
            assertEquals(List.of(), sheep.onSheared(player, new ItemStack(Items.f_42574_), level, sheep.m_20183_(), 0));
            assertFalse(sheep.m_29875_());
            Husbandry.setFeed(sheep, 1.5);
            // At 1.5, shearing succeeds and costs exactly one division, leaving 0.5.
            assertEquals(InteractionResult.CONSUME, sheep.m_6071_(player, InteractionHand.MAIN_HAND));
            assertTrue(sheep.m_29875_());
            assertEquals(0.5, Husbandry.feed(sheep), 1e-12);
            assertTrue(count(items(sheep), Items.f_41870_) > 0);

            Chicken chicken = spawn(EntityType.f_20555_, level, at);
            // Two divisions allow two collections, and the third attempt fails; sneaking and the
            // off hand pass without spending a division.
            Husbandry.setFeed(chicken, 2.0);
            assertEquals(InteractionResult.SUCCESS, chicken.m_6071_(player, InteractionHand.MAIN_HAND));
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            player.m_20260_(true);
            assertEquals(InteractionResult.PASS, chicken.m_6071_(player, InteractionHand.MAIN_HAND), "sneaking passes");
            player.m_20260_(false);
            assertEquals(InteractionResult.PASS, chicken.m_6071_(player, InteractionHand.OFF_HAND), "the off hand collects nothing");
            assertEquals(InteractionResult.SUCCESS, chicken.m_6071_(player, InteractionHand.MAIN_HAND));
            assertEquals(InteractionResult.FAIL, chicken.m_6071_(player, InteractionHand.MAIN_HAND));
            List<ItemStack> laid = items(chicken);
            // The laid totals are the counts configured above, 2 and 3.
            assertEquals(2, count(laid, Items.f_42402_));
            assertEquals(3, count(laid, Items.f_42521_));

            MushroomCow mooshroom = spawn(EntityType.f_20504_, level, at.m_7918_(8, 0, 0));
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42399_));
            assertEquals(InteractionResult.FAIL, mooshroom.m_6071_(player, InteractionHand.MAIN_HAND));
            assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42399_), "the bowl stays");
            Husbandry.setFeed(mooshroom, 0.5);
            mooshroom.m_5851_(SoundSource.PLAYERS);
            // At 0.5, less than one division, shearing drops nothing and the mooshroom is not
            // removed.
            assertEquals(List.of(), mooshroom.onSheared(player, new ItemStack(Items.f_42574_), level, mooshroom.m_20183_(), 0));
            assertFalse(mooshroom.m_213877_(), "no shearing without a division");
            Husbandry.setFeed(mooshroom, 2.5);
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42574_));
            // At 2.5 the mooshroom becomes an ordinary cow; the conversion costs one division, and
            // the cow keeps the rest, 1.5.
            mooshroom.m_6071_(player, InteractionHand.MAIN_HAND);
            List<Cow> cows = level.m_6443_(Cow.class, mooshroom.m_20191_(), cow -> !(cow instanceof MushroomCow));
            assertEquals(1, cows.size());
            assertEquals(1.5, Husbandry.feed(cows.get(0)), 1e-12);
        } finally {
            HusbandryConfig.EGG_COUNT.set(eggs);
            HusbandryConfig.FEATHER_COUNT.set(feathers);
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            clear(level, at);
        }
    }

    @Test
    void onlyFullParentsBreedAndTheFamilyEndsEmpty() {
        ServerLevel level = TestHost.host().level();
        BlockPos at = new BlockPos(7000, 64, 7000);
        try {
            Cow a = spawn(EntityType.f_20557_, level, at), b = spawn(EntityType.f_20557_, level, at);
            Husbandry.setFeed(a, 4.0);
            Husbandry.setFeed(b, 3.9);
            // Only a full meter of 4.0 allows love mode; 3.9 does not.
            assertTrue(a.m_5957_());
            assertFalse(b.m_5957_(), "not full, no love");
            a.m_27595_(null);
            b.m_27595_(null);
            // Even after the calls on both, mating is refused while b is below full, and the breed
            // call adds no calf.
            assertFalse(a.m_7848_(b));
            assertFalse(b.m_7848_(a));
            a.m_27563_(level, b);
            assertEquals(2, level.m_45976_(Cow.class, new AABB(at).m_82400_(2.0)).size(), "no child");
            Husbandry.setFeed(b, 4.0);
            // With both parents full the breed call adds one calf, and all three meters end at 0.
            assertTrue(a.m_7848_(b));
            a.m_27563_(level, b);
            List<Cow> family = level.m_45976_(Cow.class, new AABB(at).m_82400_(2.0));
            assertEquals(3, family.size());
            for (Cow cow : family) assertEquals(0.0, Husbandry.feed(cow));
        } finally {
            clear(level, at);
        }
    }

    @Test
    void deathDropsMeatByDivisionsCookedByFireAndProductsOnlyWithADivision() {
        ServerLevel level = TestHost.host().level();
        BlockPos at = new BlockPos(8000, 64, 8000);
        DamageSource generic = level.m_269111_().m_269425_();
        // MEAT[4] is set to 5 so the yield at a full meter is distinct; it is restored in finally.
        int meatAtFour = HusbandryConfig.MEAT[4].get();
        HusbandryConfig.MEAT[4].set(5);
        try {
            // Feed 3.0 gives 2 raw and 0 cooked, while the burning cow at 4.0 gives 5, all cooked.
            assertEquals(List.of(2, 0), deathCounts(spawn(EntityType.f_20557_, level, at), 3.0, generic, Items.f_42579_, Items.f_42580_));
            Cow burning = spawn(EntityType.f_20557_, level, at);
            burning.m_20254_(5);
            assertEquals(List.of(0, 5), deathCounts(burning, 4.0, generic, Items.f_42579_, Items.f_42580_));
            // Killed by another damage source, the pig's 5 at full feed all come out as the second
            // item.
            assertEquals(List.of(0, 5), deathCounts(spawn(EntityType.f_20510_, level, at), 4.0, level.m_269111_().m_269233_(), Items.f_42485_, Items.f_42486_));
            Cow calf = spawn(EntityType.f_20557_, level, at);
            // A young animal drops nothing even at full feed.
            calf.m_146762_(-1000);
            assertEquals(List.of(0, 0), deathCounts(calf, 4.0, generic, Items.f_42579_, Items.f_42580_));
            // With this game rule off nothing drops; an inner finally turns it back on so later
            // cases see it on.
            level.m_46469_().m_46170_(GameRules.f_46135_).m_46246_(false, null);
            try {
                assertEquals(List.of(0, 0), deathCounts(spawn(EntityType.f_20557_, level, at), 4.0, generic, Items.f_42579_, Items.f_42580_));
            } finally {
                level.m_46469_().m_46170_(GameRules.f_46135_).m_46246_(true, null);
            }
            // Products need a full division: a sheep at 0.9 gives none and at 1.0 one, and a
            // chicken at 0 gives nothing but at 4.0 gives 1 and 5.
            assertEquals(List.of(0, 0), deathCounts(spawn(EntityType.f_20520_, level, at), 0.9, generic, Items.f_41870_, Items.f_42658_));
            assertEquals(List.of(1, 0), deathCounts(spawn(EntityType.f_20520_, level, at), 1.0, generic, Items.f_41870_, Items.f_42658_));
            assertEquals(List.of(0, 0), deathCounts(spawn(EntityType.f_20555_, level, at), 0.0, generic, Items.f_42402_, Items.f_42581_));
            assertEquals(List.of(1, 5), deathCounts(spawn(EntityType.f_20555_, level, at), 4.0, generic, Items.f_42402_, Items.f_42581_));
        } finally {
            HusbandryConfig.MEAT[4].set(meatAtFour);
            clear(level, at);
        }
    }

    /**
     * Sets the meter, lets the animal die from the given source, gathers what fell within two
     * blocks, and returns the counts of the two items in order.
     */
    private static List<Integer> deathCounts(Animal animal, double feed, DamageSource source, Item first, Item second) {
        Husbandry.setFeed(animal, feed);
        animal.m_6667_(source);
        List<ItemStack> drops = items(animal);
        return List.of(count(drops, first), count(drops, second));
    }

    @Test
    void anAdapterAnimalUsesItsOwnDaysHayAndMeat() throws Exception {
        ServerLevel level = TestHost.host().level();
        BlockPos at = new BlockPos(9000, 64, 9000);
        var file = FMLPaths.CONFIGDIR.get().resolve("the-cost-of-living-integrations.json");
        // The file is read first so it can be written back, and audit reruns after each write so
        // the change takes effect.
        String saved = Files.readString(file);
        // The pig entry gives days 0.5 and hay 2, with beef and cooked beef as its meats.
        Files.writeString(file, "{\"animals\":{\"minecraft:pig\":{\"days\":0.5,\"hay\":2,\"rawMeat\":\"minecraft:beef\",\"cookedMeat\":\"minecraft:cooked_beef\"}}}");
        try {
            Integrations.audit();
            var pig = spawn(EntityType.f_20510_, level, at);
            assertEquals(0.5, Husbandry.fullDays(pig));
            assertEquals(2.0, Husbandry.fullCost(pig));
            // Feed 3.0 yields 2 of the configured beef and none of the other item.
            assertEquals(List.of(2, 0), deathCounts(pig, 3.0, level.m_269111_().m_269425_(), Items.f_42579_, Items.f_42485_));
        } finally {
            Files.writeString(file, saved);
            Integrations.audit();
            clear(level, at);
        }
        // Once the file is restored, the pig has no adapter entry.
        assertNull(Integrations.animal(EntityType.f_20510_.m_20615_(level)));
    }

    private static String last(ServerPlayer player, String kind) {
        List<Object> received = player.f_8906_.received;
        // Scans from the newest entry back and returns the first whose text starts with kind
        // followed by "[", or null when none does.
        for (int i = received.size() - 1; i >= 0; i--) if (received.get(i).toString().startsWith(kind + "[")) return received.get(i).toString();
        return null;
    }
}
