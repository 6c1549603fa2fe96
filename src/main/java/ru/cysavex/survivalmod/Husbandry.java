/*
 * Keeps a per-animal feed meter from 0 to 4 in SurvivalData under ANIMAL_FEED, and lets hay,
 * products, breeding, conversion and death drops read or change it. feed and setFeed are the only
 * access points, and both pass values through FeedEconomy.bounded with a cap of 4.0. Server ticks
 * call feedNearby, which collects hay block entities at the cached sphere offsets and hands them
 * to feedFrom; feedFrom eats from each one in turn until the per-call request is met. register
 * must receive the mod bus so that HAY_ENTITY exists. The annotated handlers are found through the
 * class annotation.
 */
package ru.cysavex.survivalmod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Feed model, breeding, drops, and hay interaction. */
@Mod.EventBusSubscriber(modid = "survivalmod")
public final class Husbandry {
    /**
     * Holds the hay block entity type until register attaches it to a bus; HAY_ENTITY cannot be
     * resolved before that.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.f_256922_, "survivalmod");
    /**
     * The type is tied to one block, so HayFeeding.available finds a HayFeedBlockEntity only at
     * positions holding that block.
     */
    public static final RegistryObject<BlockEntityType<HayFeedBlockEntity>> HAY_ENTITY =
        BLOCK_ENTITIES.register("hay_feed", () -> BlockEntityType.Builder.m_155273_(
            HayFeedBlockEntity::new, Blocks.f_50335_).m_58966_(null));

    private Husbandry() {
    }

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }

    /**
     * Any Animal with an Integrations rule counts, as do the four vanilla classes; MushroomCow
     * extends Cow, so mooshrooms pass as cows.
     */
    public static boolean supported(Entity entity) {
        return entity instanceof Animal && Integrations.animal(entity) != null
            || entity instanceof Cow
            || entity instanceof Sheep
            || entity instanceof Chicken
            || entity instanceof Pig;
    }

    public static double feed(Entity entity) {
        return FeedEconomy.bounded(SurvivalData.get(entity, SurvivalMod.ANIMAL_FEED), 4.0);
    }

    public static void setFeed(Entity entity, double value) {
        SurvivalData.set(entity, SurvivalMod.ANIMAL_FEED, FeedEconomy.bounded(value, 4.0));
    }

    public static boolean full(Entity entity) {
        return feed(entity) >= 4.0;
    }

    /**
     * A product needs one complete division, so a meter of 0.99 cannot pay, while 1.0 can.
     */
    public static boolean hasProduct(Entity entity) {
        return FeedEconomy.divisions(feed(entity)) >= 1;
    }

    /**
     * Only when f_46443_ is false does the meter drop; otherwise true is returned without a
     * change, so both sides agree on success. Example: 2.5 becomes 1.5.
     */
    public static boolean spend(Entity entity) {
        if (!hasProduct(entity)) return false;
        if (!entity.m_9236_().f_46443_) setFeed(entity, feed(entity) - 1.0);
        return true;
    }

    /**
     * An Integrations rule replaces the whole formula, multiplier included; any supported animal
     * that is not a cow, sheep or chicken falls through to the pig duration. Example: cow 3 ×
     * multiplier 2 = 6.
     */
    public static double fullDays(Animal animal) {
        Integrations.AnimalRule adapter = Integrations.animal(animal);
        if (adapter != null) return adapter.days();
        return HusbandryConfig.DAYS_MULTIPLIER.get() * (animal instanceof Cow ? HusbandryConfig.COW_DAYS.get()
            : animal instanceof Sheep ? HusbandryConfig.SHEEP_DAYS.get()
            : animal instanceof Chicken ? HusbandryConfig.CHICKEN_DAYS.get()
            : HusbandryConfig.PIG_DAYS.get());
    }

    /**
     * Hay bales for a full meter; unlike fullDays, no global multiplier applies.
     */
    public static double fullCost(Entity entity) {
        Integrations.AnimalRule adapter = Integrations.animal(entity);
        if (adapter != null) return adapter.hay();
        return entity instanceof Cow ? HusbandryConfig.COW.get()
            : entity instanceof Sheep ? HusbandryConfig.SHEEP.get()
            : entity instanceof Chicken ? HusbandryConfig.CHICKEN.get()
            : HusbandryConfig.PIG.get();
    }

    /** Feeds the animal from hay within the configured radius; open sky is required when configured. */
    public static void feedNearby(ServerLevel level, Animal animal) {
        if (!supported(animal) || full(animal)) return;
        // The open-sky test runs before the scan, so a covered animal costs no block lookups.
        if (HusbandryConfig.OPEN_SKY.get() && !hasOpenSky(level, animal)) return;
        int radius = HusbandryConfig.RADIUS.get();
        BlockPos animalPos = animal.m_20183_();
        List<BlockPos> candidates = new ArrayList<>();
        BlockPos.MutableBlockPos position = new BlockPos.MutableBlockPos();
        // Offsets are in the cached list's order, which becomes the order feedFrom draws hay.
        for (BlockPos offset : feedOffsets(radius)) {
            position.m_122178_(animalPos.m_123341_() + offset.m_123341_(), animalPos.m_123342_() + offset.m_123342_(),
                animalPos.m_123343_() + offset.m_123343_());
            if (HayFeeding.available(level, position) != null) candidates.add(position.m_7949_());
        }
        feedFrom(level, animal, candidates);
    }

    /** Candidates are consumed in the supplied order. */
    static void feedFrom(ServerLevel level, Animal animal, List<BlockPos> candidates) {
        if (full(animal)) return;
        // At most an 80-tick share of the full feeding duration per call.
        double requested = Math.min(4.0 - feed(animal), 80.0 / (fullDays(animal) * 24000.0));
        double gained = 0.0;
        // The starting value plus gained so far gives FeedEconomy.eat the current meter for each
        // successive hay source.
        double initial = feed(animal);
        double cost = fullCost(animal);
        for (BlockPos pos : candidates) {
            // The small tolerance stops the loop once rounding leaves only a negligible amount
            // unmet.
            if (gained >= requested - 1e-12) break;
            HayFeedBlockEntity hay = HayFeeding.available(level, pos);
            // The block is checked again, because an earlier step in this same call may have
            // removed it.
            if (hay == null) continue;
            FeedEconomy.Meal meal = FeedEconomy.eat(initial + gained, requested - gained, hay.remaining(), cost);
            gained += meal.gained();
            hay.setRemaining(meal.remainingHay());
            // Emptied hay is removed without drops.
            if (meal.remainingHay() <= 1e-9) level.m_7471_(pos, false);
        }
        // Written once at the end, and only if something was eaten, to avoid needless data writes.
        if (gained > 0.0) setFeed(animal, feed(animal) + gained);
    }

    /**
     * -1 can never match a configured radius (1 to 16), so the first call always builds the list.
     */
    private static int offsetRadius = -1;
    private static List<BlockPos> offsets = List.of();

    /**
     * Builds and caches the offsets for one radius; a different radius rebuilds the list and
     * replaces the shared cache.
     */
    static List<BlockPos> feedOffsets(int radius) {
        if (offsetRadius != radius) {
            List<BlockPos> rows = new ArrayList<>();
            // Walks the full cube and keeps only offsets whose m_123331_ value against the origin
            // is within radius squared.
            for (BlockPos offset : BlockPos.m_121976_(-radius, -radius, -radius, radius, radius, radius)) {
                if (offset.m_123331_(BlockPos.f_121853_) <= (double) radius * radius) rows.add(offset.m_7949_());
            }
            offsets = List.copyOf(rows);
            offsetRadius = radius;
        }
        return offsets;
    }

    public static boolean hasOpenSky(ServerLevel level, Animal animal) {
        // Column at the animal's x and z, with y taken from its bounding box.
        BlockPos pos = BlockPos.m_274561_(animal.m_20185_(), animal.m_20191_().f_82292_, animal.m_20189_());
        // Both dimension flags must pass, and the WORLD_SURFACE height of that column must not
        // exceed the animal's y.
        return level.m_6042_().f_223549_() && !level.m_6042_().f_63856_()
            && level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    /** Returns null when the interaction is not handled here. */
    public static InteractionResult interact(Animal animal, Player player, net.minecraft.world.InteractionHand hand) {
        // null means no decision was made here, so the caller goes on with its own handling.
        if (!supported(animal)) return null;
        ItemStack held = player.m_21120_(hand);
        // Sneaking with an empty hand is always passed, so no eggs can be taken that way.
        if (held.m_41619_() && player.m_6144_()) return InteractionResult.PASS;
        // Only adult chickens qualify, through an empty main hand (egg path) or the held item
        // Items.f_42574_ (feather path).
        if (animal instanceof Chicken && !animal.m_6162_()
            && ((held.m_41619_() && hand == InteractionHand.MAIN_HAND) || held.m_150930_(Items.f_42574_))) {
            // FAIL is returned when fewer than one complete division remains.
            if (!spend(animal)) return InteractionResult.FAIL;
            // Items spawn only on a ServerLevel; other sides just report SUCCESS after spend.
            if (animal.m_9236_() instanceof ServerLevel level) {
                boolean feathers = held.m_150930_(Items.f_42574_);
                animal.m_19983_(new ItemStack(feathers ? Items.f_42402_ : Items.f_42521_,
                    feathers ? HusbandryConfig.FEATHER_COUNT.get() : HusbandryConfig.EGG_COUNT.get()));
                animal.m_5496_(feathers ? SoundEvents.f_12344_ : SoundEvents.f_11752_, 1f, 1f);
                // The held item loses one durability, and the callback runs if it breaks.
                if (feathers) held.m_41622_(1, player, p -> p.m_21190_(hand));
            }
            return InteractionResult.SUCCESS;
        }
        return null;
    }

    /**
     * At LOWEST priority this runs after other listeners, so a cancelled birth leaves every meter
     * untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void child(BabyEntitySpawnEvent event) {
        if (event.isCanceled() || event.getChild() == null || !supported(event.getChild())) return;
        setFeed(event.getChild(), 0);
        // Each parent is reset only if it is itself supported.
        if (supported(event.getParentA())) setFeed(event.getParentA(), 0);
        if (supported(event.getParentB())) setFeed(event.getParentB(), 0);
    }

    @SubscribeEvent
    public static void converted(LivingConversionEvent.Post event) {
        if (!supported(event.getEntity()) || !supported(event.getOutcome())) return;
        double value = feed(event.getEntity());
        // A mooshroom turning into EntityType.f_20557_ loses one unit. Example: 3.2 becomes 2.2;
        // setFeed applies the bound.
        if (event.getEntity() instanceof MushroomCow && event.getOutcome().m_6095_() == EntityType.f_20557_) value -= 1.0;
        setFeed(event.getOutcome(), value);
    }

    @SubscribeEvent
    public static void newborn(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !supported(event.getEntity())
            || !(event.getEntity() instanceof Animal animal)) return;
        // Only babies without a saved value are set to 0, which also covers babies that did not
        // come from BabyEntitySpawnEvent.
        if (animal.m_6162_() && !SurvivalData.has(animal, SurvivalMod.ANIMAL_FEED)) setFeed(animal, 0);
    }

    @SubscribeEvent
    public static void inspectHay(PlayerInteractEvent.RightClickBlock event) {
        // Handles sneaking, empty-handed right-clicks on a hay block entity; any other click
        // continues normally.
        if (!event.getEntity().m_6144_() || !event.getItemStack().m_41619_()
            || !(event.getLevel().m_7702_(event.getPos()) instanceof HayFeedBlockEntity hay)) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            // Shows the remaining hay as a percentage with one decimal, e.g. 0.375 → "37.5".
            player.m_5661_(Component.m_237110_("survivalmod.hay.feed",
                String.format(Locale.ROOT, "%.1f", hay.remaining() * 100d)), true);
        }
        // Cancelled on every side, so the block's own interaction does not run.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void drops(LivingDropsEvent event) {
        if (event.isCanceled() || !supported(event.getEntity()) || !(event.getEntity() instanceof Animal animal)
            || !(animal.m_9236_() instanceof ServerLevel level)) return;
        // Meat is cooked when the m_6060_ check passes, when the damage is in the tag, or when any
        // cooked vanilla meat was already dropped.
        boolean cooked = animal.m_6060_() || event.getSource().m_269533_(DamageTypeTags.f_268745_)
            || event.getDrops().stream().anyMatch(d -> isCookedMeat(d.m_32055_()));
        Integrations.AnimalRule adapter = Integrations.animal(animal);
        if (adapter != null) {
            // Meat from the rule's items is also checked, then removed, so only the yield computed
            // here remains.
            cooked = cooked || event.getDrops().stream().anyMatch(d -> d.m_32055_().m_150930_(adapter.cookedMeat()));
            event.getDrops().removeIf(d -> d.m_32055_().m_150930_(adapter.rawMeat())
                || d.m_32055_().m_150930_(adapter.cookedMeat()));
        }
        // Vanilla meat is always removed; Items.f_42402_ and wool are removed only when the animal
        // has no complete division.
        event.getDrops().removeIf(d -> isMeat(d.m_32055_())
            || !hasProduct(animal) && (d.m_32055_().m_150930_(Items.f_42402_) || isWool(d.m_32055_())));
        // Babies, or a false game rule, drop no meat at all, because the meat was already stripped
        // above.
        if (animal.m_6162_() || !level.m_46469_().m_46207_(GameRules.f_46135_)) return;
        // The index is the complete division count. Example: 1.9 → MEAT[1], default 0; 3.0 →
        // MEAT[3], default 2.
        int amount = HusbandryConfig.MEAT[FeedEconomy.divisions(feed(animal))].get();
        if (amount <= 0) return;
        Item item = animal instanceof Cow ? cooked ? Items.f_42580_ : Items.f_42579_
            : animal instanceof Sheep ? cooked ? Items.f_42659_ : Items.f_42658_
            : animal instanceof Chicken ? cooked ? Items.f_42582_ : Items.f_42581_
            : cooked ? Items.f_42486_ : Items.f_42485_;
        // Items from an Integrations rule replace the species choice above.
        if (adapter != null) item = cooked ? adapter.cookedMeat() : adapter.rawMeat();
        event.getDrops().add(new ItemEntity(level, animal.m_20185_(), animal.m_20186_(), animal.m_20189_(),
            new ItemStack(item, amount)));
    }

    private static boolean isWool(ItemStack item) {
        return item.m_204117_(ItemTags.f_13167_);
    }

    /**
     * The four raw items plus every cooked item from isCookedMeat.
     */
    private static boolean isMeat(ItemStack item) {
        return isCookedMeat(item) || item.m_150930_(Items.f_42579_) || item.m_150930_(Items.f_42485_)
            || item.m_150930_(Items.f_42658_) || item.m_150930_(Items.f_42581_);
    }

    private static boolean isCookedMeat(ItemStack item) {
        return item.m_150930_(Items.f_42580_) || item.m_150930_(Items.f_42486_)
            || item.m_150930_(Items.f_42659_) || item.m_150930_(Items.f_42582_);
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        // Sends the saved feed data to a player who starts tracking a supported entity, so that
        // player's side has a current value.
        if (event.getEntity() instanceof ServerPlayer player && supported(event.getTarget())) {
            SurvivalData.syncTo(event.getTarget(), player);
        }
    }
}
