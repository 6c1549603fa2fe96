/*
 * Forge game tests for the survival mod, each registered with the "empty" template and run on a
 * live server level through GameTestHelper. Each test builds a situation directly (a fake player,
 * a SurvivalState written with SurvivalData.set, blocks and entities at ANIMAL or HAY), calls mod
 * entry points such as SurvivalEvents.tick, HayFeeding.run or RecoveryMedicine.pulse, and compares
 * results with near or a boolean check. Tests that change config values, the balance cache, day
 * time or game rules restore them in a finally block. Item use goes through finish(), which also
 * posts the Forge use-finish event so mod handlers run.
 */
package ru.cysavex.survivalmod;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("survivalmod")
@PrefixGameTestTemplate(false)
public final class PortGameTests {
    /**
     * Drinks a recovery dose and then drives RecoveryMedicine by hand. A fourth SurvivalState
     * argument of 50 reads back as stamina(100.0) = 50. The expected charge per healed point is
     * 0.5 food, 0.5 water and 1 stamina: one point takes food and water from 20 to 19.5 and
     * stamina from 50 to 49.
     */
    @GameTest(m_177046_ = "empty")
    public static void paidRecoveryDrink(GameTestHelper h) {
        ServerPlayer p = player(h);
        p.m_21153_(10.0F);
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 20.0, 0.0, 50.0, 0));
        ItemStack rem = finish(p, new ItemStack(Drinks.RECOVERY_DRINK.get()), h);
        h.m_246336_(rem.m_150930_(Items.f_42590_), "Recovery dose returns glass bottle");
        h.m_246336_(p.m_21023_(Drinks.RECOVERY.get()), "Recovery effect is visible and timed");
        // Fourteen ticks after the dose must leave health at 10. The fifteenth tick is the first
        // pulse.
        for (int i = 0; i < 14; i++) {
            RecoveryMedicine.tick(p);
        }
        near(h, p.m_21223_(), 10.0, "No instant healing before fifteen seconds");
        RecoveryMedicine.tick(p);
        near(h, p.m_21223_(), 11.0, "Pulse heals one health point");
        SurvivalState paid = SurvivalData.get(p, SurvivalMod.STATE);
        near(h, paid.food(), 19.5, "Pulse charges food");
        near(h, paid.water(), 19.5, "Pulse charges water");
        near(h, paid.stamina(100.0), 49.0, "Pulse charges stamina");
        // Fourteen more ticks bring the next pulse to its edge. consume() before the fifteenth
        // tick must restart the count, so that tick heals nothing and health stays at 11.
        for (int i = 0; i < 14; i++) {
            RecoveryMedicine.tick(p);
        }
        RecoveryMedicine.consume(p);
        RecoveryMedicine.tick(p);
        near(h, p.m_21223_(), 11.0, "Repeat resets pulse and refreshes duration");
        // A second dose must leave the effect's m_19564_ at 0 instead of raising it.
        h.m_246336_(p.m_21124_(Drinks.RECOVERY.get()).m_19564_() == 0, "Doses do not stack potency");
        // At 19.75 only 0.25 is missing, so the pulse charges a quarter point: food 19.5 − 0.25 ×
        // 0.5 = 19.375.
        p.m_21153_(19.75F);
        RecoveryMedicine.pulse(p);
        near(h, p.m_21223_(), 20.0, "Partial missing health restored");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).food(), 19.375, "Only actual quarter health charged");
        // At full health a pulse must leave the state record equal to this snapshot.
        SurvivalState full = SurvivalData.get(p, SurvivalMod.STATE);
        RecoveryMedicine.pulse(p);
        h.m_246336_(full.equals(SurvivalData.get(p, SurvivalMod.STATE)), "Full health costs nothing");
        p.m_21153_(10.0F);
        // Each blocked state puts one resource at its limit: food 10, water 10, or fourth argument
        // 100 (stamina 0). A pulse must neither heal nor charge in any of them.
        for (SurvivalState blocked : new SurvivalState[]{new SurvivalState(10.0, 20.0, 0.0, 50.0, 0),
                new SurvivalState(20.0, 10.0, 0.0, 50.0, 0), new SurvivalState(20.0, 20.0, 0.0, 100.0, 0)}) {
            SurvivalData.set(p, SurvivalMod.STATE, blocked);
            RecoveryMedicine.pulse(p);
            near(h, p.m_21223_(), 10.0, "Red need or no stamina pauses paid healing");
            h.m_246336_(blocked.equals(SurvivalData.get(p, SurvivalMod.STATE)), "Paused pulse charges nothing");
        }
        // Drinking Items.f_42455_ through finish must remove the recovery effect.
        finish(p, new ItemStack(Items.f_42455_), h);
        h.m_246336_(!p.m_21023_(Drinks.RECOVERY.get()), "Milk removes recovery");
        h.m_177412_();
    }

    /**
     * Unlocks the mod's recipes for a new player and checks nine recipe ids. Each must be visible
     * in the book (not m_5598_, with ingredients and a non-empty result) and known to the player.
     * A VisibleDrinkRecipe must also survive a write and read through its network serializer with
     * the same ingredient count and result.
     */
    @GameTest(m_177046_ = "empty")
    public static void visibleModRecipes(GameTestHelper h) {
        ServerPlayer p = player(h);
        RecipeDiscovery.unlock(p);
        String[] ids = {"iron_bottle", "clean_water_bucket", "cushion", "energy_drink", "glass_clean_water",
                "glass_water", "iron_clean_water", "iron_water", "recovery_drink"};
        for (String s : ids) {
            // orElseThrow fails the test with an exception when a listed id is missing from the
            // recipe manager.
            Recipe<?> recipe = p.f_8924_.m_129894_().m_44043_(new ResourceLocation("survivalmod", s)).orElseThrow();
            h.m_246336_(!recipe.m_5598_() && !recipe.m_7527_().isEmpty()
                    && !recipe.m_8043_(h.m_177100_().m_9598_()).m_41619_(), "Book-visible recipe: " + s);
            h.m_246336_(p.m_8952_().m_12709_(recipe), "Player learns recipe: " + s);
            if (recipe instanceof VisibleDrinkRecipe visible) {
                // The buffer is released in finally, so a failed check during the round trip still
                // frees it.
                FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
                try {
                    RecipeSerializer<VisibleDrinkRecipe> serializer = Drinks.VISIBLE_RECIPE.get();
                    serializer.m_6178_(buffer, visible);
                    VisibleDrinkRecipe copied = serializer.m_8005_(recipe.m_6423_(), buffer);
                    h.m_246336_(copied.m_7527_().size() == recipe.m_7527_().size(), "Ingredients synchronized: " + s);
                    h.m_246336_(ItemStack.m_150942_(copied.m_8043_(h.m_177100_().m_9598_()),
                            recipe.m_8043_(h.m_177100_().m_9598_())), "Book output synchronized: " + s);
                } finally {
                    buffer.release();
                }
            }
        }
        CraftingRecipe recovery = (CraftingRecipe) p.f_8924_.m_129894_()
                .m_44043_(new ResourceLocation("survivalmod", "recovery_drink")).orElseThrow();
        // A one-sip glass of clean water from Drinks.bottle is the liquid ingredient for the
        // recovery checks below.
        ItemStack water = Drinks.bottle(false, DrinkContents.CLEAN, 0, 1);
        // The first display stack of the first ingredient must hold sips, so the book shows a
        // filled bottle.
        h.m_246336_(Drinks.contents(recovery.m_7527_().get(0).m_43908_()[0]).sips() > 0,
                "Book ingredient displays filled clean water");
        // The short grid overload is 2x2. The same three ingredients must match only in the 3x3
        // grid built next.
        CraftingContainer small = grid(water, new ItemStack(Items.f_42677_), new ItemStack(Items.f_42410_));
        h.m_246336_(!recovery.m_5818_(small, h.m_177100_()), "Recovery requires workbench");
        CraftingContainer crafting = grid(3, 3, water, new ItemStack(Items.f_42677_), new ItemStack(Items.f_42410_));
        h.m_246336_(recovery.m_5818_(crafting, h.m_177100_()), "Clean water recovery recipe works");
        h.m_246336_(recovery.m_5874_(crafting, h.m_177100_().m_9598_()).m_150930_(Drinks.RECOVERY_DRINK.get()),
                "Recovery recipe output");
        // Slot 0 holds the water. Replacing it with an energy drink or ordinary water must break
        // the match, so the recipe checks the drink contents and not only the item.
        crafting.m_6836_(0, Drinks.bottle(false, DrinkContents.ENERGY, 1, 1));
        h.m_246336_(!recovery.m_5818_(crafting, h.m_177100_()), "Energy drink cannot replace clean water");
        crafting.m_6836_(0, Drinks.bottle(false, DrinkContents.WATER, 0, 1));
        h.m_246336_(!recovery.m_5818_(crafting, h.m_177100_()), "Ordinary water cannot replace clean water");
        h.m_177412_();
    }

    /**
     * Checks that resting still restores stamina while the third SurvivalState value is at 100. On
     * the cushion with water 0, stamina goes from 50 to 50.4 and exertion stays at 100. In a bed
     * with water 20, stamina goes from 50 to 51.9 and exertion drops from 100 to 98 in the same
     * tick.
     */
    @GameTest(m_177046_ = "empty")
    public static void concurrentRestRecovery(GameTestHelper h) {
        // The block under ANIMAL gives the cushion entity a surface to stand on.
        h.m_177245_(ANIMAL.m_7495_(), Blocks.f_50069_);
        CushionEntity chair = h.m_177176_(Cushions.ENTITY.get(), ANIMAL);
        ServerPlayer p = player(h);
        h.m_246336_(p.m_20329_(chair), "Player sits on cushion");
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 0.0, 100.0, 50.0, 0));
        // The tick count is set before each SurvivalEvents.tick call, as in the other tests that
        // drive it. The bed phase uses 40.
        p.f_19797_ = 20;
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        SurvivalState cushion = SurvivalData.get(p, SurvivalMod.STATE);
        near(h, cushion.stamina(100.0), 50.4, "Cushion recovers despite maximum uncleared fatigue");
        near(h, cushion.exertion(), 100.0, "No water means no fatigue clearing");
        p.m_8127_();
        h.m_177245_(ANIMAL, Blocks.f_50066_);
        p.m_5802_(h.m_177449_(ANIMAL));
        // Water here is 20, against 0 in the cushion phase. That difference is what separates the
        // two exertion results.
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 20.0, 100.0, 50.0, 0));
        p.f_19797_ = 40;
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        SurvivalState bed = SurvivalData.get(p, SurvivalMod.STATE);
        near(h, bed.stamina(100.0), 51.9, "Actual sleeping restores stamina before fatigue clears");
        near(h, bed.exertion(), 98.0, "Sleeping clears fatigue concurrently");
        p.m_5796_();
        h.m_177412_();
    }

    /**
     * Reads Forge's ConfigTracker file map. It requires all four the-cost-of-living names and
     * neither survivalmod name. After Integrations.audit(), both integration JSON files must exist
     * as regular files in Forge's config directory. Only their existence is checked.
     */
    @GameTest(m_177046_ = "empty")
    public static void brandedConfigFilenames(GameTestHelper h) {
        ConcurrentHashMap<String, ModConfig> configs = ConfigTracker.INSTANCE.fileMap();
        for (String file : new String[]{"the-cost-of-living.toml", "the-cost-of-living-food.toml",
                "the-cost-of-living-husbandry.toml", "the-cost-of-living-client.toml"}) {
            h.m_246336_(configs.containsKey(file), "Branded configuration registered: " + file);
        }
        h.m_246336_(!configs.containsKey("survivalmod-synced.toml") && !configs.containsKey("survivalmod-client.toml"),
                "Old filenames are not registered");
        Path dir = FMLPaths.CONFIGDIR.get();
        Integrations.audit();
        h.m_246336_(Files.isRegularFile(dir.resolve("the-cost-of-living-integrations.json")),
                "Branded integrations file created");
        h.m_246336_(Files.isRegularFile(dir.resolve("the-cost-of-living-integration-report.json")),
                "Branded integration report created");
        h.m_177412_();
    }

    /**
     * Runs against a fresh in-memory SurvivalConfig filled with spec defaults. For each level 0 to
     * 3 it sets that APPLE_CHANCES entry to 0 and then to 1. Over 64 seeded attempts, 0 must give
     * no apples and 1 exactly 64 for both leaf blocks. After the loop every level is at 1.0, and
     * another leaf table, Items.f_42574_ and the f_44985_ tool must still give none.
     */
    @GameTest(m_177046_ = "empty")
    public static void configuredAppleChances(GameTestHelper h) {
        ServerPlayer p = player(h);
        CommentedConfig originalConfig = ConfigTracker.INSTANCE.fileMap().get("the-cost-of-living.toml")
                .getConfigData();
        // Work on a throwaway in-memory copy so the real config file is never touched.
        CommentedConfig isolated = CommentedConfig.inMemory();
        SurvivalConfig.SPEC.correct(isolated);
        SurvivalConfig.SPEC.setConfig(isolated);
        // invalidateBalance runs after the swap and again after the restore, so no Balance cached
        // from the other config is used.
        SurvivalConfig.invalidateBalance();
        try {
            for (int level = 0; level < 4; level++) {
                ItemStack tool = new ItemStack(Items.f_42387_);
                // Level 0 keeps the tool plain. Levels 1 to 3 add f_44987_ at that level, pairing
                // each APPLE_CHANCES index with its own tool.
                if (level > 0) {
                    tool.m_41663_(Enchantments.f_44987_, level);
                }
                SurvivalConfig.APPLE_CHANCES[level].set(0.0);
                int zero = leafApples(h, p, Blocks.f_50050_, tool, 64);
                h.m_246336_(zero == 0,
                        "Config 0 removes original vanilla apple roll: level=" + level + ", chance="
                        + SurvivalConfig.APPLE_CHANCES[level].get() + ", drops=" + zero);
                SurvivalConfig.APPLE_CHANCES[level].set(1.0);
                h.m_246336_(leafApples(h, p, Blocks.f_50050_, tool, 64) == 64,
                        "Config 1 produces exactly one apple per leaf");
                h.m_246336_(leafApples(h, p, Blocks.f_50055_, tool, 64) == 64, "Dark oak uses same configured chance");
            }
            h.m_246336_(leafApples(h, p, Blocks.f_50052_, ItemStack.f_41583_, 128) == 0,
                    "Other leaf tables remain untouched");
            h.m_246336_(leafApples(h, p, Blocks.f_50050_, new ItemStack(Items.f_42574_), 128) == 0,
                    "Shears still excluded at 100 percent");
            ItemStack silk = new ItemStack(Items.f_42387_);
            silk.m_41663_(Enchantments.f_44985_, 1);
            h.m_246336_(leafApples(h, p, Blocks.f_50050_, silk, 128) == 0, "Silk still excluded at 100 percent");
        } finally {
            // The original config object is restored even if a check throws. The in-memory copy is
            // dropped.
            SurvivalConfig.SPEC.setConfig(originalConfig);
            SurvivalConfig.invalidateBalance();
        }
        h.m_177412_();
    }

    /**
     * Rolls 4096 seeded drops for f_50050_ and f_50055_ with an empty hand, a plain tool and one
     * with f_44987_ at level 3. Each must give some apples but fewer than 170, 170 and 250, which
     * is about 4.2%, 4.2% and 6.1% of attempts. With 512 attempts, the f_44985_ tool and
     * Items.f_42574_ must give none. The counts are printed to standard output.
     */
    @GameTest(m_177046_ = "empty")
    public static void oakAppleLoot(GameTestHelper h) {
        ServerPlayer player = player(h);
        ItemStack hoe = new ItemStack(Items.f_42387_);
        ItemStack fortune = new ItemStack(Items.f_42387_);
        fortune.m_41663_(Enchantments.f_44987_, 3);
        ItemStack silk = new ItemStack(Items.f_42387_);
        silk.m_41663_(Enchantments.f_44985_, 1);
        for (Block leaf : new Block[]{Blocks.f_50050_, Blocks.f_50055_}) {
            int handApples = leafApples(h, player, leaf, ItemStack.f_41583_, 4096);
            int hoeApples = leafApples(h, player, leaf, hoe, 4096);
            int fortuneApples = leafApples(h, player, leaf, fortune, 4096);
            h.m_246336_(handApples > 0 && hoeApples > 0 && fortuneApples > 0, "Apples drop by hand and hoes: " + leaf);
            h.m_246336_(handApples < 170 && hoeApples < 170 && fortuneApples < 250,
                    "Configured apple rate remains bounded");
            h.m_246336_(leafApples(h, player, leaf, silk, 512) == 0, "Silk touch gives no apples");
            h.m_246336_(leafApples(h, player, leaf, new ItemStack(Items.f_42574_), 512) == 0, "Shears give no apples");
            System.out.println("APPLE LOOT " + leaf + " /4096: hand=" + handApples + ", hoe=" + hoeApples
                    + ", fortuneIII=" + fortuneApples);
        }
        h.m_177412_();
    }

    /**
     * Counts apples in the loot of a leaf block state over the given number of rolls. The rolls
     * use ANIMAL's absolute position, no block entity, and the given player and tool. The level
     * random is reseeded on every call, so equal arguments give equal counts and different tools
     * start from the same sequence. Stack sizes are summed, so a roll that drops two apples adds
     * 2.
     */
    private static int leafApples(GameTestHelper h, ServerPlayer player, Block leaf, ItemStack tool, int attempts) {
        // Fixed seed keeps the loot rolls reproducible between runs.
        h.m_177100_().f_46441_.m_188584_(724771L);
        int apples = 0;
        for (int index = 0; index < attempts; index++) {
            for (ItemStack drop : Block.m_49874_(leaf.m_49966_(), h.m_177100_(), h.m_177449_(ANIMAL), null, player,
                    tool)) {
                if (drop.m_150930_(Items.f_42410_)) {
                    apples += drop.m_41613_();
                }
            }
        }
        return apples;
    }

    /**
     * Counts apples from block code paths rather than a loot roll. Each tool gets 4096 calls of
     * the block's m_6240_. Decay is 4096 rounds of setting the leaf state and calling m_213898_
     * with the level random. Apples are counted as item entities in a box grown by 2 around the
     * position, so handlers acting on spawned drops are included.
     */
    @GameTest(m_177046_ = "empty")
    public static void oakAppleDropEntities(GameTestHelper h) {
        ServerPlayer player = player(h);
        ServerLevel level = h.m_177100_();
        BlockPos pos = h.m_177449_(ANIMAL);
        AABB box = new AABB(pos).m_82400_(2.0);
        BlockState state = Blocks.f_50050_.m_49966_();
        // Item entities from the previous tool are discarded first, so each count covers one tool
        // only.
        for (ItemStack tool : new ItemStack[]{ItemStack.f_41583_, new ItemStack(Items.f_42387_)}) {
            for (ItemEntity item : level.m_45976_(ItemEntity.class, box)) {
                item.m_146870_();
            }
            level.f_46441_.m_188584_(724771L);
            for (int i = 0; i < 4096; i++) {
                state.m_60734_().m_6240_(level, player, pos, state, null, tool);
            }
            int apples = level.m_45976_(ItemEntity.class, box).stream()
                    .filter(e -> e.m_32055_().m_150930_(Items.f_42410_)).mapToInt(e -> e.m_32055_().m_41613_()).sum();
            h.m_246336_(apples > 0, "Actual leaf breaking spawns apple entities after mod handlers");
            System.out.println("APPLE ENTITIES /4096: tool=" + tool + ", apples=" + apples);
        }
        for (ItemEntity item : level.m_45976_(ItemEntity.class, box)) {
            item.m_146870_();
        }
        // Reseeding makes the decay count repeatable, like the break counts.
        level.f_46441_.m_188584_(724771L);
        for (int i = 0; i < 4096; i++) {
            level.m_7731_(pos, state, 18);
            state.m_60734_().m_213898_(state, level, pos, level.f_46441_);
        }
        int decayApples = level.m_45976_(ItemEntity.class, box).stream()
                .filter(e -> e.m_32055_().m_150930_(Items.f_42410_)).mapToInt(e -> e.m_32055_().m_41613_()).sum();
        h.m_246336_(decayApples > 0, "Natural leaf decay spawns apples after mod handlers");
        System.out.println("APPLE DECAY /4096: apples=" + decayApples);
        // This last cleanup leaves no item entities in the box after the test.
        for (ItemEntity item : level.m_45976_(ItemEntity.class, box)) {
            item.m_146870_();
        }
        h.m_177412_();
    }

    /**
     * Hay bales sit at offsets (−3,0,−3) and (3,0,3) from the cow. Each is at squared distance 9 +
     * 9 = 18, above the 16 of a radius-4 sphere, so neither sphere contains the cow even though a
     * box spanning both bales would. The test expects no feed and zone 0, then removes the bales.
     */
    @GameTest(m_177046_ = "empty")
    public static void groupedHayRadius(GameTestHelper h) {
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        cow.m_21557_(true);
        // The column from 3 to 7 above ANIMAL is set to f_50016_, so only blocks the test places
        // there later act as a roof.
        for (int y = 3; y < 8; y++) {
            h.m_177245_(ANIMAL.m_6630_(y), Blocks.f_50016_);
        }
        BlockPos left = ANIMAL.m_7918_(-3, 0, -3);
        BlockPos right = ANIMAL.m_7918_(3, 0, 3);
        h.m_177245_(left, Blocks.f_50335_);
        h.m_177245_(right, Blocks.f_50335_);
        ((HayFeedBlockEntity) h.m_177347_(left)).onLoad();
        ((HayFeedBlockEntity) h.m_177347_(right)).onLoad();
        // Both bales get onLoad before the run, since hayRegistryLifecycle shows that hay does not
        // feed after onChunkUnloaded. The zero result therefore comes from distance alone.
        HayFeeding.run(h.m_177100_());
        near(h, Husbandry.feed(cow), 0.0, "Combined query never widens spherical feed radius");
        h.m_246336_(HayFeeding.zone(cow) == 0, "Outside spheres has no bar");
        h.m_177245_(left, Blocks.f_50016_);
        h.m_177245_(right, Blocks.f_50016_);
        h.m_177412_();
    }

    /**
     * One cow stands at ANIMAL and another at dryPos next to it. Above dryPos the only block is a
     * hay bale at height 3 holding 1e-6, and a second bale sits at spare. In a single
     * HayFeeding.run the first cow must eat the roof bale away. The dry cow, now under open sky,
     * then feeds from the remaining bale in the same batch and shows zone 1, not 2.
     */
    @GameTest(m_177046_ = "empty")
    public static void consumedHayRoof(GameTestHelper h) {
        Cow first = h.m_177176_(EntityType.f_20557_, ANIMAL);
        BlockPos dryPos = ANIMAL.m_122029_();
        Cow dry = h.m_177176_(EntityType.f_20557_, dryPos);
        first.m_21557_(true);
        dry.m_21557_(true);
        for (int y = 2; y < 8; y++) {
            h.m_177245_(ANIMAL.m_6630_(y), Blocks.f_50016_);
            h.m_177245_(dryPos.m_6630_(y), Blocks.f_50016_);
        }
        BlockPos roof = dryPos.m_6630_(3);
        BlockPos spare = ANIMAL.m_122019_();
        h.m_177245_(roof, Blocks.f_50335_);
        h.m_177245_(spare, Blocks.f_50335_);
        HayFeedBlockEntity roofEntity = (HayFeedBlockEntity) h.m_177347_(roof);
        roofEntity.onLoad();
        roofEntity.setRemaining(1e-06);
        ((HayFeedBlockEntity) h.m_177347_(spare)).onLoad();
        HayFeeding.run(h.m_177100_());
        h.m_246336_(h.m_177232_(roof).m_60795_(), "First animal consumes hay roof");
        h.m_246336_(Husbandry.feed(dry) > 0.0, "Later animal feeds after roof disappears in same batch");
        h.m_246336_(HayFeeding.zone(dry) == 1, "Removed hay roof does not leave dimmed bar");
        h.m_177245_(spare, Blocks.f_50016_);
        h.m_177412_();
    }

    /**
     * Checks object identity: balance() returns the same object until invalidateBalance is called,
     * and balance(1) and balance(8) share it. After FOOD_DRAIN is raised by 0.001 and the cache is
     * invalidated, exactly one new object carrying the new drain is built and then reused. The
     * finally block restores the old value and invalidates again.
     */
    @GameTest(m_177046_ = "empty")
    public static void balanceCacheReload(GameTestHelper h) {
        Balance first = SurvivalConfig.balance();
        h.m_246336_(first == SurvivalConfig.balance(), "Unchanged balance reused");
        h.m_246336_(SurvivalConfig.balance(1) == SurvivalConfig.balance(8), "Energy uses same cached balance");
        double old = SurvivalConfig.FOOD_DRAIN.get();
        try {
            SurvivalConfig.FOOD_DRAIN.set(old + 0.001);
            SurvivalConfig.invalidateBalance();
            Balance reloaded = SurvivalConfig.balance();
            near(h, reloaded.foodDrain(), old + 0.001, "Invalidation applies changed config");
            h.m_246336_(first != reloaded && reloaded == SurvivalConfig.balance(), "Reload rebuilds cache once");
        } finally {
            SurvivalConfig.FOOD_DRAIN.set(old);
            SurvivalConfig.invalidateBalance();
        }
        h.m_177412_();
    }

    /**
     * Two stacked bales, at HAY and directly below it, feed one open-air cow for one run. The
     * expected gain is 80 / (fullDays × 24000), which equals 20 × 4 / (fullDays × 24000); with
     * fullDays 2 that is 80 / 48000 ≈ 0.00167. The lower bale must be used while the upper stays
     * at 1.0. The zone is 1 in the open, 2 under a roof, 1 again at feed 4.0, and 0 once both
     * bales are gone.
     */
    @GameTest(m_177046_ = "empty")
    public static void hayDrivenFeeding(GameTestHelper h) {
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        cow.m_21557_(true);
        for (int y = 3; y < 8; y++) {
            h.m_177245_(ANIMAL.m_6630_(y), Blocks.f_50016_);
        }
        h.m_177245_(HAY, Blocks.f_50335_);
        h.m_177245_(HAY.m_7495_(), Blocks.f_50335_);
        HayFeedBlockEntity first = (HayFeedBlockEntity) h.m_177347_(HAY);
        HayFeedBlockEntity second = (HayFeedBlockEntity) h.m_177347_(HAY.m_7495_());
        first.onLoad();
        second.onLoad();
        HayFeeding.run(h.m_177100_());
        double expected = 80.0 / (Husbandry.fullDays(cow) * 24000.0);
        near(h, Husbandry.feed(cow), expected, "Multiple bales give only one second of feed");
        near(h, first.remaining(), 1.0, "Original hay priority preserved");
        h.m_246336_(second.remaining() < 1.0, "Lower bale consumed first");
        h.m_246336_(HayFeeding.zone(cow) == 1, "Open animal in feed radius shows normal bar");
        // Feed is compared with the same expected value, so a run under the f_50058_ roof must add
        // nothing.
        h.m_177245_(ANIMAL.m_6630_(3), Blocks.f_50058_);
        HayFeeding.run(h.m_177100_());
        near(h, Husbandry.feed(cow), expected, "Roof stops hay-driven feeding");
        h.m_246336_(HayFeeding.zone(cow) == 2, "Roofed animal gets dimmed bar state");
        h.m_177245_(ANIMAL.m_6630_(3), Blocks.f_50016_);
        Husbandry.setFeed(cow, 4.0);
        HayFeeding.run(h.m_177100_());
        h.m_246336_(HayFeeding.zone(cow) == 1, "Full animals remain visible near hay");
        h.m_177245_(HAY, Blocks.f_50016_);
        h.m_177245_(HAY.m_7495_(), Blocks.f_50016_);
        HayFeeding.run(h.m_177100_());
        h.m_246336_(HayFeeding.zone(cow) == 0, "Removing last hay hides bar");
        h.m_177412_();
    }

    /**
     * Takes one bale through onLoad, onChunkUnloaded and onLoad again. Feed must stop and the zone
     * must read 0 while the bale is unloaded, and feed must grow again after reload. Moving the
     * cow 6 blocks further along x puts it outside the feed sphere, so the next run leaves feed
     * unchanged and the zone at 0.
     */
    @GameTest(m_177046_ = "empty")
    public static void hayRegistryLifecycle(GameTestHelper h) {
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        cow.m_21557_(true);
        for (int y = 3; y < 8; y++) {
            h.m_177245_(ANIMAL.m_6630_(y), Blocks.f_50016_);
        }
        h.m_177245_(HAY, Blocks.f_50335_);
        HayFeedBlockEntity hay = (HayFeedBlockEntity) h.m_177347_(HAY);
        hay.onLoad();
        HayFeeding.run(h.m_177100_());
        double feed = Husbandry.feed(cow);
        hay.onChunkUnloaded();
        HayFeeding.run(h.m_177100_());
        near(h, Husbandry.feed(cow), feed, "Unloaded hay does not feed");
        h.m_246336_(HayFeeding.zone(cow) == 0, "Unloaded hay hides zone");
        hay.onLoad();
        HayFeeding.run(h.m_177100_());
        h.m_246336_(Husbandry.feed(cow) > feed, "Reloaded hay resumes feeding");
        cow.m_6034_(cow.m_20185_() + 6.0, cow.m_20186_(), cow.m_20189_());
        feed = Husbandry.feed(cow);
        HayFeeding.run(h.m_177100_());
        near(h, Husbandry.feed(cow), feed, "Animal outside sphere not fed");
        h.m_246336_(HayFeeding.zone(cow) == 0, "Leaving radius hides bar");
        h.m_177412_();
    }

    /**
     * A bale holding 1e-6 must pass all of it on: the expected feed is 4e-6 / fullCost(cow), four
     * times the remaining hay over the cow's full cost. In that same run the bale block must
     * vanish and the zone must read 0. A second run with no hay adds nothing.
     */
    @GameTest(m_177046_ = "empty")
    public static void hayDepletionBudget(GameTestHelper h) {
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        cow.m_21557_(true);
        for (int y = 3; y < 8; y++) {
            h.m_177245_(ANIMAL.m_6630_(y), Blocks.f_50016_);
        }
        h.m_177245_(HAY, Blocks.f_50335_);
        HayFeedBlockEntity hay = (HayFeedBlockEntity) h.m_177347_(HAY);
        hay.onLoad();
        hay.setRemaining(1e-06);
        HayFeeding.run(h.m_177100_());
        near(h, Husbandry.feed(cow), 4e-06 / Husbandry.fullCost(cow), "Last hay portion conserved");
        h.m_246336_(h.m_177232_(HAY).m_60795_(), "Consumed hay disappears");
        h.m_246336_(HayFeeding.zone(cow) == 0, "Exhausted hay hides bar immediately at batch end");
        double feed = Husbandry.feed(cow);
        HayFeeding.run(h.m_177100_());
        near(h, Husbandry.feed(cow), feed, "No feeding without hay");
        h.m_177412_();
    }

    /**
     * Calls maintainInventory first with false, then with true. With false, the f_43623_ potion
     * keeps its type but the iron bottle holding ENERGY still becomes CLEAN, so that conversion
     * runs in both modes. With true, f_43623_ potions in slot 0 and the offhand become f_43599_,
     * CustomPotionEffects is stripped from a non-potion item, an untagged item stays untagged and
     * the f_43612_ potion is kept.
     */
    @GameTest(m_177046_ = "empty")
    public static void optimizedInventory(GameTestHelper h) {
        ServerPlayer p = player(h);
        ItemStack strong = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43623_);
        ItemStack drink = new ItemStack(Drinks.IRON_BOTTLE.get());
        Drinks.setContents(drink, new DrinkContents(DrinkContents.ENERGY, 5, 8));
        p.m_150109_().m_6836_(0, strong);
        p.m_150109_().m_6836_(1, drink);
        SurvivalEvents.maintainInventory(p, false);
        h.m_246336_(PotionUtils.m_43579_(strong) == Potions.f_43623_, "Inactive mode leaves potions unchanged");
        h.m_246336_(Drinks.contents(drink).type() == DrinkContents.CLEAN, "Legacy bottle migration retained");
        ItemStack custom = new ItemStack(Items.f_42410_);
        PotionUtils.m_43552_(custom, List.of(new MobEffectInstance(MobEffects.f_19601_, 1)));
        p.m_150109_().m_6836_(2, custom);
        ItemStack offhand = PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43587_);
        // Slot 40 is the offhand slot of the player inventory.
        p.m_150109_().m_6836_(40, offhand);
        ItemStack ordinary = new ItemStack(Items.f_42410_);
        p.m_150109_().m_6836_(3, ordinary);
        ItemStack allowed = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43612_);
        p.m_150109_().m_6836_(4, allowed);
        SurvivalEvents.maintainInventory(p, true);
        h.m_246336_(PotionUtils.m_43579_(strong) == Potions.f_43599_, "Forbidden potion neutralized");
        h.m_246336_(PotionUtils.m_43579_(offhand) == Potions.f_43599_, "Offhand included in single inventory pass");
        h.m_246336_(!custom.m_41783_().m_128441_("CustomPotionEffects"),
                "Custom effects on non-potion vanilla items still checked");
        h.m_246336_(!ordinary.m_41782_(), "Ordinary items untouched");
        h.m_246336_(PotionUtils.m_43579_(allowed) == Potions.f_43612_, "Allowed brewing potion preserved");
        h.m_177412_();
    }

    /**
     * Builds the expected offsets by walking the cube from −r to r in m_121976_ order and keeping
     * positions whose squared distance from the origin is at most r². feedOffsets(r) must equal
     * that list, order included, because order sets hay priority. Radius 4 is requested again
     * after 16, so a repeated request must still match. At r = 4 the cube holds 9³ = 729 positions
     * and 257 pass, leaving 472 outside.
     */
    @GameTest(m_177046_ = "empty")
    public static void optimizedHaySearch(GameTestHelper h) {
        for (int radius : new int[]{1, 4, 16, 4}) {
            ArrayList<BlockPos> expected = new ArrayList<>();
            for (BlockPos pos : BlockPos.m_121976_(-radius, -radius, -radius, radius, radius, radius)) {
                if (pos.m_123331_(BlockPos.f_121853_) <= (double) radius * radius) {
                    expected.add(pos.m_7949_());
                }
            }
            h.m_246336_(expected.equals(Husbandry.feedOffsets(radius)),
                    "Hay candidates and priority preserved for radius " + radius);
        }
        h.m_246336_(Husbandry.feedOffsets(4).size() == 257, "Default search skips 472 outside-sphere positions");
        h.m_177412_();
    }

    /**
     * Checks that the three server config files are GlobalServerConfig instances of type SERVER,
     * with full paths in Forge's config directory. It then builds a temporary game directory under
     * config-migration-tests in the working directory. legacySource must pick the world with the
     * newest level.dat, and prepare must copy that file's values and add RU: and EN: comments. A
     * second prepare must not overwrite the destination, and a level named in server.properties
     * takes precedence.
     */
    @GameTest(m_177046_ = "empty")
    public static void globalConfiguration(GameTestHelper h) throws IOException {
        for (String file : new String[]{"the-cost-of-living.toml", "the-cost-of-living-food.toml",
                "the-cost-of-living-husbandry.toml"}) {
            ModConfig cfg = ConfigTracker.INSTANCE.fileMap().get(file);
            h.m_246336_(cfg instanceof GlobalServerConfig, "Registered global config: " + file);
            h.m_246336_(cfg.getType() == ModConfig.Type.SERVER, "Forge server synchronization retained");
            h.m_246336_(cfg.getFullPath().toAbsolutePath().normalize()
                    .equals(FMLPaths.CONFIGDIR.get().resolve(file).toAbsolutePath().normalize()),
                    "Loaded from global config folder: " + file);
            h.m_246336_(cfg.getConfigData() != null, "Server config data available for synchronization");
        }
        Path base = Files.createDirectories(Path.of("config-migration-tests"));
        Path game = Files.createTempDirectory(base, "global-");
        Path oldWorld = game.resolve("saves/old");
        Path newWorld = game.resolve("saves/new");
        Path oldFile = oldWorld.resolve("serverconfig/the-cost-of-living-food.toml");
        Path newFile = newWorld.resolve("serverconfig/the-cost-of-living-food.toml");
        Files.createDirectories(oldFile.getParent());
        Files.createDirectories(newFile.getParent());
        Files.writeString(oldFile, "[foods.carrot]\nfood = 2.75\n");
        Files.writeString(newFile, "[foods.carrot]\nfood = 7.25\n");
        Files.writeString(oldWorld.resolve("level.dat"), "old");
        Files.writeString(newWorld.resolve("level.dat"), "new");
        // Modification times of 1000 and 2000 ms make the new world the more recent one, whatever
        // order the files were written in.
        Files.setLastModifiedTime(oldWorld.resolve("level.dat"), FileTime.fromMillis(1000L));
        Files.setLastModifiedTime(newWorld.resolve("level.dat"), FileTime.fromMillis(2000L));
        h.m_246336_(GlobalServerConfig.legacySource(game, "the-cost-of-living-food.toml").equals(newFile),
                "Most recently played world supplies migration");
        Path dest = game.resolve("config/the-cost-of-living-food.toml");
        GlobalServerConfig.prepare(dest, newFile, FoodConfig.SPEC);
        try (CommentedFileConfig migrated = CommentedFileConfig.builder(dest).sync().build()) {
            migrated.load();
            near(h, ((Number) migrated.get("foods.carrot.food")).doubleValue(), 7.25,
                    "Custom old-world food value migrated");
            h.m_246336_(migrated.getComment("foods.carrot.food").contains("RU:")
                    && migrated.getComment("foods.carrot.food").contains("EN:"), "Migration adds bilingual help");
        }
        // The old world holds 2.75, so reading back 7.25 shows the existing destination file was
        // kept.
        GlobalServerConfig.prepare(dest, oldFile, FoodConfig.SPEC);
        try (CommentedFileConfig unchanged = CommentedFileConfig.builder(dest).sync().build()) {
            unchanged.load();
            near(h, ((Number) unchanged.get("foods.carrot.food")).doubleValue(), 7.25,
                    "Existing global settings win over another world");
        }
        h.m_246336_(Files.readString(newFile).contains("7.25"), "Old world file remains untouched");
        // server.properties names the level dedicated, so dedicated/serverconfig must win over
        // both saves.
        Files.writeString(game.resolve("server.properties"), "level-name=dedicated\n");
        Path dedicated = game.resolve("dedicated/serverconfig/the-cost-of-living-food.toml");
        Files.createDirectories(dedicated.getParent());
        Files.writeString(dedicated, "[foods.carrot]\nfood = 4.5\n");
        h.m_246336_(GlobalServerConfig.legacySource(game, "the-cost-of-living-food.toml").equals(dedicated),
                "Dedicated server world takes priority for migration");
        h.m_177412_();
    }

    /**
     * Fills in-memory configs with a few non-default values and runs each spec's correct on them.
     * The values must survive while comments are added: food sections named in two languages,
     * units in value comments, climate and health descriptions, and species names for feeding
     * times. No foods.foods path may appear, so food entries keep their original nesting.
     */
    @GameTest(m_177046_ = "empty")
    public static void readableConfigs(GameTestHelper h) {
        CommentedConfig food = CommentedConfig.inMemory();
        food.set("foods.carrot.food", 7.25);
        food.set("medicine.appleHealth", 3.25);
        FoodConfig.SPEC.correct(food);
        near(h, ((Number) food.get("foods.carrot.food")).doubleValue(), 7.25,
                "Custom carrot value survives comment update");
        near(h, ((Number) food.get("medicine.appleHealth")).doubleValue(), 3.25,
                "Custom medicine value survives comment update");
        h.m_246336_(food.getComment("foods.carrot").contains("Carrot")
                && food.getComment("foods.carrot").contains("\u041c\u043e\u0440\u043a\u043e\u0432\u044c"),
                "Food section has both Russian and English names");
        h.m_246336_(food.getComment("foods.carrot.food").contains("points"), "Food value explains units");
        h.m_246336_(!food.contains("foods.foods"), "Food paths retain original nesting");
        CommentedConfig survival = CommentedConfig.inMemory();
        survival.set("climate.hot.waterDrainFactor", 2.75);
        survival.set("activity.placementEffort", 0.73);
        SurvivalConfig.SPEC.correct(survival);
        near(h, ((Number) survival.get("climate.hot.waterDrainFactor")).doubleValue(), 2.75,
                "Custom climate multiplier survives comment update");
        near(h, ((Number) survival.get("activity.placementEffort")).doubleValue(), 0.73,
                "Custom activity value survives comment update");
        h.m_246336_(survival.getComment("climate.hot").contains("HOT"), "Nested climate section has description");
        h.m_246336_(survival.getComment("health.autoHealLimit").contains("hearts"), "Health value explains hearts");
        CommentedConfig husbandry = CommentedConfig.inMemory();
        husbandry.set("feeding.cowDays", 4.5);
        HusbandryConfig.SPEC.correct(husbandry);
        near(h, ((Number) husbandry.get("feeding.cowDays")).doubleValue(), 4.5,
                "Custom feeding time survives comment update");
        h.m_246336_(husbandry.getComment("feeding.cowDays").contains("Cow"), "Animal value has species name");
        h.m_177412_();
    }

    /**
     * Creates a FakePlayer for the test level with a new random UUID on each call, so
     * nightAcceleration's two calls give separate players. It sets GameType.SURVIVAL; climate()
     * later switches a player to creative to test the exemption.
     */
    private static ServerPlayer player(GameTestHelper h) {
        FakePlayer p = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "survivalmod-test"));
        p.m_143403_(GameType.SURVIVAL);
        return p;
    }

    /**
     * Positions passed to GameTestHelper calls. HAY is one block from ANIMAL along x, so a cow at
     * ANIMAL lies within the feed sphere of a bale at HAY or directly below it.
     */
    private static final BlockPos ANIMAL = new BlockPos(2, 1, 2);
    private static final BlockPos HAY = new BlockPos(1, 1, 2);

    /**
     * Uses an absolute tolerance of 1e-7, so derived values such as 19.375 or 50.4 compare despite
     * rounding. The message includes both numbers.
     */
    private static void near(GameTestHelper h, double actual, double expected, String msg) {
        h.m_246336_(Math.abs(actual - expected) < 1e-07, msg + " actual=" + actual + " expected=" + expected);
    }

    /**
     * Builds a 2x2 grid filled from slot 0 in argument order. Three stacks leave the last slot
     * empty.
     */
    private static CraftingContainer grid(ItemStack... stacks) {
        return grid(2, 2, stacks);
    }

    /**
     * The anonymous menu supplies the AbstractContainerMenu that TransientCraftingContainer takes,
     * with a null menu type and two overrides that return fixed values. stacks[i] goes into slot
     * i, so the first argument is slot 0.
     */
    private static CraftingContainer grid(int width, int height, ItemStack... stacks) {
        AbstractContainerMenu menu = new AbstractContainerMenu(null, 0) {
            public ItemStack m_7648_(Player p, int slot) {
                return ItemStack.f_41583_;
            }

            public boolean m_6875_(Player p) {
                return true;
            }
        };
        TransientCraftingContainer c = new TransientCraftingContainer(menu, width, height);
        for (int i = 0; i < stacks.length; i++) {
            c.m_6836_(i, stacks[i]);
        }
        return c;
    }

    /**
     * A DrinkRecipe with id drink_crafting in the MISC book category. bottlesAndRecipes calls
     * assemble on it directly, without the recipe manager.
     */
    private static DrinkRecipe recipe() {
        return new DrinkRecipe(new ResourceLocation("survivalmod", "drink_crafting"), CraftingBookCategory.MISC);
    }

    /**
     * Consumes a stack the way a finished use does. before is taken from s with m_41777_ ahead of
     * m_41671_. It goes into LivingEntityUseItemEvent.Finish with the result, so handlers see the
     * stack as it was before use. The event's result stack is returned because handlers may
     * replace it; the glass bottle after a recovery dose is one example.
     */
    private static ItemStack finish(ServerPlayer p, ItemStack s, GameTestHelper h) {
        ItemStack before = s.m_41777_();
        ItemStack result = s.m_41671_(h.m_177100_(), p);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(p, before, 0, result);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResultStack();
    }

    /**
     * Calls DrinkRecipe.assemble on 2x2 grids. f_42590_ with f_42446_ gives an empty iron bottle,
     * and filling it from the clean bucket gives capacity(true) sips with f_42446_ left in slot 1.
     * f_42590_ with f_42447_ gives an ordinary water potion. A one-sip clean glass with three more
     * items gives one ENERGY sip, but the filled iron bottle with them gives an empty stack.
     */
    @GameTest(m_177046_ = "empty")
    public static void bottlesAndRecipes(GameTestHelper h) {
        DrinkRecipe r = recipe();
        ItemStack iron = r.assemble(grid(new ItemStack(Items.f_42590_), new ItemStack(Items.f_42446_)),
                h.m_177100_().m_9598_());
        h.m_246336_(iron.m_150930_(Drinks.IRON_BOTTLE.get()) && Drinks.contents(iron).empty(), "Iron crafting");
        ItemStack clean = r.assemble(grid(iron, new ItemStack(Drinks.CLEAN_BUCKET.get())), h.m_177100_().m_9598_());
        h.m_246336_(Drinks.contents(clean).sips() == Drinks.capacity(true), "Iron refill capacity");
        h.m_246336_(r.getRemainingItems(grid(iron, new ItemStack(Drinks.CLEAN_BUCKET.get()))).get(1)
                .m_150930_(Items.f_42446_), "Refill returns bucket");
        ItemStack water = r.assemble(grid(new ItemStack(Items.f_42590_), new ItemStack(Items.f_42447_)),
                h.m_177100_().m_9598_());
        h.m_246336_(water.m_150930_(Items.f_42589_) && Drinks.ordinaryWater(water), "Standard water potion");
        ItemStack glass = Drinks.bottle(false, DrinkContents.CLEAN, 0, 1);
        ItemStack energy = r.assemble(grid(glass, new ItemStack(Items.f_42533_), new ItemStack(Items.f_42501_),
                new ItemStack(Items.f_42780_)), h.m_177100_().m_9598_());
        h.m_246336_(Drinks.contents(energy).type() == DrinkContents.ENERGY && Drinks.contents(energy).sips() == 1, "2x2 energy crafting");
        h.m_246336_(r.assemble(grid(clean, new ItemStack(Items.f_42533_), new ItemStack(Items.f_42501_),
                new ItemStack(Items.f_42780_)), h.m_177100_().m_9598_()).m_41619_(), "No energy in iron bottles");
        h.m_177412_();
    }

    /**
     * One sip from an eight-sip iron WATER bottle leaves 7 sips and moves water from 5 to 6 and
     * fatigue from 0 to 1. A one-sip glass of CLEAN water then returns the empty glass and adds 2,
     * taking water to 8.
     */
    @GameTest(m_177046_ = "empty")
    public static void drinkUse(GameTestHelper h) {
        ServerPlayer p = player(h);
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(15.0, 5.0, 0.0, 0.0, 0));
        ItemStack result = finish(p, Drinks.bottle(true, DrinkContents.WATER, 0, 8), h);
        h.m_246336_(Drinks.contents(result).sips() == 7, "One sip spent");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).water(), 6.0, "Ordinary water hydration");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).fatigue(), 1.0, "Ordinary water stamina penalty");
        result = finish(p, Drinks.bottle(false, DrinkContents.CLEAN, 0, 1), h);
        h.m_246336_(result.m_150930_(Items.f_42590_), "Glass returned");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).water(), 8.0, "Clean water hydration");
        h.m_177412_();
    }

    /**
     * Each of three bucket items is drunk from food and water 0 and fatigue 50, and the bucket
     * must come back. Water becomes 8 for f_42447_, 16 for the clean bucket and 4 for f_42455_.
     * Only f_42447_ adds fatigue, 50 to 58. For f_42455_, food rises to 1 and the VIGOR just
     * applied gives way to EXHAUSTION.
     */
    @GameTest(m_177046_ = "empty")
    public static void bucketsAndMilk(GameTestHelper h) {
        ServerPlayer p = player(h);
        for (Item item : new Item[]{Items.f_42447_, Drinks.CLEAN_BUCKET.get(), Items.f_42455_}) {
            SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(0.0, 0.0, 0.0, 50.0, 30, 1));
            p.m_7292_(new MobEffectInstance(Drinks.VIGOR.get(), 600));
            ItemStack result = finish(p, new ItemStack(item), h);
            h.m_246336_(result.m_150930_(Items.f_42446_), "Bucket returned");
            SurvivalState s = SurvivalData.get(p, SurvivalMod.STATE);
            near(h, s.water(), item == Items.f_42455_ ? 4.0 : item == Items.f_42447_ ? 8.0 : 16.0, "Bucket hydration");
            near(h, s.fatigue(), item == Items.f_42447_ ? 58.0 : 50.0, "Bucket penalty");
            if (item == Items.f_42455_) {
                near(h, s.food(), 1.0, "Milk nutrition");
                h.m_246336_(!p.m_21023_(Drinks.VIGOR.get()) && p.m_21023_(Drinks.EXHAUSTION.get()),
                        "Milk effect behavior");
            }
        }
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        p.m_20260_(true);
        Items.f_42447_.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_6117_(), "Sneak binding starts bucket drink");
        h.m_177412_();
    }

    /**
     * From health 2, a direct m_5634_ of 4 must change nothing, while SurvivalEvents.heal of 4
     * reaches 6. One ENERGY sip through DrinkLogic.consume then costs 1 food and 1 water (20 to
     * 19) and leaves VIGOR with 600 remaining.
     */
    @GameTest(m_177046_ = "empty")
    public static void vigorAndHealth(GameTestHelper h) {
        ServerPlayer p = player(h);
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 20.0, 0.0, 0.0, 0));
        // Clear spawn protection so health changes apply immediately.
        try {
            Field f = ServerPlayer.class.getDeclaredField("spawnInvulnerableTime");
            f.setAccessible(true);
            f.setInt(p, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        p.m_21153_(2.0F);
        p.m_5634_(4.0F);
        near(h, p.m_21223_(), 2.0, "Foreign healing blocked");
        SurvivalEvents.heal(p, 4.0);
        near(h, p.m_21223_(), 6.0, "Medical healing allowed");
        DrinkLogic.consume(p, new DrinkContents(DrinkContents.ENERGY, 1, 1));
        SurvivalState s = SurvivalData.get(p, SurvivalMod.STATE);
        near(h, s.food(), 19.0, "Energy food cost");
        near(h, s.water(), 19.0, "Energy water cost");
        h.m_246336_(p.m_21124_(Drinks.VIGOR.get()).m_19557_() == 600, "Vigor timer");
        h.m_177412_();
    }

    /**
     * Brews through PotionBrewing directly. f_43599_ with f_42588_ must still give f_43602_, and
     * that with f_42501_ gives f_43612_. f_42546_ must no longer mix with the f_43602_ potion.
     * ItemRules must flag an f_43623_ potion, and neutralize turns it into f_43599_.
     */
    @GameTest(m_177046_ = "empty")
    public static void potionBrewing(GameTestHelper h) {
        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        ItemStack awkward = PotionBrewing.m_43529_(new ItemStack(Items.f_42588_), water);
        h.m_246336_(PotionUtils.m_43579_(awkward) == Potions.f_43602_, "Water brewing remains vanilla");
        ItemStack speed = PotionBrewing.m_43529_(new ItemStack(Items.f_42501_), awkward);
        h.m_246336_(PotionUtils.m_43579_(speed) == Potions.f_43612_, "Speed brewing remains vanilla");
        h.m_246336_(!PotionBrewing.m_43508_(awkward, new ItemStack(Items.f_42546_)), "Healing brewing recipe removed");
        ItemStack strong = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43623_);
        h.m_246336_(ItemRules.forbidden(strong), "Medical potion detected");
        ItemRules.neutralize(strong);
        h.m_246336_(PotionUtils.m_43579_(strong) == Potions.f_43599_, "Medical potion neutralized");
        h.m_177412_();
    }

    /**
     * Looks up clean_water_bucket by id. It also finds a smoking recipe for an f_42447_ in a
     * one-slot container, and that recipe must yield the clean bucket. The cushion recipe must be
     * loaded too.
     */
    @GameTest(m_177046_ = "empty")
    public static void registeredRecipes(GameTestHelper h) {
        RecipeManager mgr = h.m_177100_().m_7465_();
        Optional<? extends Recipe<?>> r = mgr.m_44043_(new ResourceLocation("survivalmod", "clean_water_bucket"));
        h.m_246336_(r.isPresent(), "Smoking recipe loaded");
        SimpleContainer input = new SimpleContainer(new ItemStack(Items.f_42447_));
        SmokingRecipe smoking = mgr.m_44015_(RecipeType.f_44110_, input, h.m_177100_()).orElseThrow();
        h.m_246336_(smoking.m_5874_(input, h.m_177100_().m_9598_()).m_150930_(Drinks.CLEAN_BUCKET.get()),
                "Smoking recipe output");
        h.m_246336_(mgr.m_44043_(new ResourceLocation("survivalmod", "cushion")).isPresent(), "Cushion recipe loaded");
        h.m_177412_();
    }

    /**
     * A player riding the cushion with fatigue 50 must have less fatigue after one end-phase tick.
     */
    @GameTest(m_177046_ = "empty")
    public static void cushionSeat(GameTestHelper h) {
        h.m_177245_(ANIMAL.m_7495_(), Blocks.f_50069_);
        CushionEntity seat = h.m_177176_(Cushions.ENTITY.get(), ANIMAL);
        ServerPlayer p = player(h);
        h.m_246336_(p.m_20329_(seat), "Cushion allows sitting");
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 20.0, 0.0, 50.0, 0));
        p.f_19797_ = 20;
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        h.m_246336_(SurvivalData.get(p, SurvivalMod.STATE).fatigue() < 50.0, "Sitting restores stamina");
        h.m_177412_();
    }

    /**
     * Saves a cow with feed 2.75 to NBT and loads it into a new cow. For the player it reads raw
     * Forge persistent data, so the key path survivalmod, state, food is itself under test, and
     * renaming any of those keys fails this check.
     */
    @GameTest(m_177046_ = "empty")
    public static void dataPersistence(GameTestHelper h) {
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        Husbandry.setFeed(cow, 2.75);
        CompoundTag nbt = new CompoundTag();
        cow.m_20223_(nbt);
        Cow restored = EntityType.f_20557_.m_20615_(h.m_177100_());
        restored.m_20258_(nbt);
        near(h, Husbandry.feed(restored), 2.75, "Animal feed survives save/load");
        ServerPlayer p = player(h);
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(12.0, 13.0, 14.0, 15.0, 16, 1));
        h.m_246336_(p.getPersistentData().m_128469_("survivalmod").m_128469_("state").m_128459_("food") == 12.0,
                "Player state persisted in Forge entity data");
        h.m_177412_();
    }

    /**
     * Calls Husbandry.feedNearby directly instead of HayFeeding.run. The bale at HAY must have a
     * HayFeedBlockEntity as soon as it is placed. The first message includes the open-sky result,
     * the heightmap top and the top of the cow's box, so a failure shows what the roof check saw.
     * After an f_50058_ block is placed 3 above ANIMAL, feed must not change.
     */
    @GameTest(m_177046_ = "empty")
    public static void feedAndRoof(GameTestHelper h) {
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        cow.m_21557_(true);
        h.m_177245_(HAY, Blocks.f_50335_);
        HayFeedBlockEntity stock = (HayFeedBlockEntity) h.m_177347_(HAY);
        h.m_246336_(stock != null, "Vanilla hay has feed storage");
        for (int y = 3; y < 8; y++) {
            h.m_177245_(ANIMAL.m_6630_(y), Blocks.f_50016_);
        }
        Husbandry.feedNearby(h.m_177100_(), cow);
        h.m_246336_(Husbandry.feed(cow) > 0.0 && stock.remaining() < 1.0,
                "Feeding consumes hay; sky=" + Husbandry.hasOpenSky(h.m_177100_(), cow) + " height=" + h.m_177100_()
                .m_6924_(Heightmap.Types.WORLD_SURFACE, cow.m_20183_().m_123341_(), cow.m_20183_().m_123343_())
                + " head=" + cow.m_20191_().f_82292_);
        double before = Husbandry.feed(cow);
        h.m_177245_(ANIMAL.m_6630_(3), Blocks.f_50058_);
        Husbandry.feedNearby(h.m_177100_(), cow);
        near(h, Husbandry.feed(cow), before, "Transparent roof blocks feeding");
        h.m_177412_();
    }

    /**
     * Each product costs one feed division. With feed 0, the cow's interaction holding f_42446_
     * returns FAIL; at 4, milking drops it to 3. A sheep at 0 cannot be shorn, and Forge's
     * onSheared takes it from 2 to 1. A chicken at 2 loses one on an empty-hand interaction.
     */
    @GameTest(m_177046_ = "empty")
    public static void animalProducts(GameTestHelper h) {
        ServerPlayer p = player(h);
        Cow cow = h.m_177176_(EntityType.f_20557_, ANIMAL);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        h.m_246336_(cow.m_6071_(p, InteractionHand.MAIN_HAND) == InteractionResult.FAIL, "Empty cow gives no milk");
        Husbandry.setFeed(cow, 4.0);
        cow.m_6071_(p, InteractionHand.MAIN_HAND);
        near(h, Husbandry.feed(cow), 3.0, "Milking costs one division");
        Sheep sheep = h.m_177176_(EntityType.f_20520_, ANIMAL);
        h.m_246336_(!sheep.m_6220_(), "Empty sheep cannot be shorn");
        Husbandry.setFeed(sheep, 2.0);
        sheep.onSheared(p, new ItemStack(Items.f_42574_), h.m_177100_(), sheep.m_20183_(), 0);
        near(h, Husbandry.feed(sheep), 1.0, "Forge shearing costs one division");
        Chicken chick = h.m_177176_(EntityType.f_20555_, ANIMAL);
        Husbandry.setFeed(chick, 2.0);
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        chick.m_6071_(p, InteractionHand.MAIN_HAND);
        near(h, Husbandry.feed(chick), 1.0, "Manual egg costs one division");
        h.m_177412_();
    }

    /**
     * Two cows at feed 0 cannot breed. At 4 each, after m_27595_ on both and m_27563_ from a to b,
     * both must be at 0, so breeding spends all four divisions of each parent.
     */
    @GameTest(m_177046_ = "empty")
    public static void breeding(GameTestHelper h) {
        Cow a = h.m_177176_(EntityType.f_20557_, ANIMAL);
        Cow b = h.m_177176_(EntityType.f_20557_, ANIMAL);
        a.m_21557_(true);
        b.m_21557_(true);
        h.m_246336_(!a.m_5957_(), "Empty animal cannot breed");
        Husbandry.setFeed(a, 4.0);
        Husbandry.setFeed(b, 4.0);
        a.m_27595_(null);
        b.m_27595_(null);
        a.m_27563_(h.m_177100_(), b);
        near(h, Husbandry.feed(a), 0.0, "First parent spent");
        near(h, Husbandry.feed(b), 0.0, "Second parent spent");
        h.m_177412_();
    }

    /**
     * Rolls the bale's loot with its block entity and an f_44985_ tool. With 0.75 remaining the
     * loot must be empty; at 1.0 it must not be. Partly used hay cannot be picked up whole.
     */
    @GameTest(m_177046_ = "empty")
    public static void spentHayLoot(GameTestHelper h) {
        h.m_177245_(HAY, Blocks.f_50335_);
        HayFeedBlockEntity stock = (HayFeedBlockEntity) h.m_177347_(HAY);
        ItemStack tool = new ItemStack(Items.f_42392_);
        tool.m_41663_(Enchantments.f_44985_, 1);
        BlockPos abs = h.m_177449_(HAY);
        stock.setRemaining(0.75);
        h.m_246336_(Block.m_49874_(h.m_177232_(HAY), h.m_177100_(), abs, stock, null, tool).isEmpty(),
                "Spent hay drops nothing with silk touch");
        stock.setRemaining(1.0);
        h.m_246336_(!Block.m_49874_(h.m_177232_(HAY), h.m_177100_(), abs, stock, null, tool).isEmpty(),
                "Untouched hay still drops");
        h.m_177412_();
    }

    /**
     * A mooshroom at feed 3 loses one division to the f_42399_ interaction. Shearing must then
     * turn it into a plain cow that keeps the remaining 1.
     */
    @GameTest(m_177046_ = "empty")
    public static void mooshroomConversion(GameTestHelper h) {
        ServerPlayer p = player(h);
        MushroomCow mooshroom = h.m_177176_(EntityType.f_20504_, ANIMAL);
        mooshroom.m_21557_(true);
        h.m_246336_(!mooshroom.m_6220_(), "Empty mooshroom cannot be shorn");
        Husbandry.setFeed(mooshroom, 3.0);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42399_));
        mooshroom.m_6071_(p, InteractionHand.MAIN_HAND);
        near(h, Husbandry.feed(mooshroom), 2.0, "Stew costs one division");
        mooshroom.onSheared(p, new ItemStack(Items.f_42574_), h.m_177100_(), mooshroom.m_20183_(), 0);
        // MushroomCow extends Cow, so the filter excludes it. Exactly one other Cow must be found
        // within 0.1 of its box.
        List<Cow> results = h.m_177100_()
                .m_6443_(Cow.class, mooshroom.m_20191_().m_82400_(0.1), entity -> !(entity instanceof MushroomCow));
        h.m_246336_(results.size() == 1, "Mooshroom converts to cow");
        near(h, Husbandry.feed(results.get(0)), 1.0, "Conversion preserves remaining feed");
        h.m_177412_();
    }

    /**
     * For five animal types and feeds 0 to 4, passes Husbandry.drops an event holding 8 raw meat
     * and one f_42454_. Whatever the 8 in the list, the meat left must be max(0, n − 1): none at
     * feed 0 or 1, and 3 at feed 4. The f_42454_ stack must remain.
     */
    @GameTest(m_177046_ = "empty")
    public static void meatLoot(GameTestHelper h) {
        for (EntityType<?> type : new EntityType<?>[]{EntityType.f_20557_, EntityType.f_20504_, EntityType.f_20510_,
                EntityType.f_20520_, EntityType.f_20555_}) {
            for (int n = 0; n <= 4; n++) {
                Animal animal = (Animal) type.m_20615_(h.m_177100_());
                Husbandry.setFeed(animal, n);
                // MushroomCow extends Cow, so the mooshroom type also expects f_42579_. A type
                // matching no branch expects f_42485_.
                Item raw = animal instanceof Cow ? Items.f_42579_
                        : animal instanceof Sheep ? Items.f_42658_
                        : animal instanceof Chicken ? Items.f_42581_ : Items.f_42485_;
                ArrayList<ItemEntity> drops = new ArrayList<>();
                drops.add(new ItemEntity(h.m_177100_(), 0.0, 0.0, 0.0, new ItemStack(raw, 8)));
                drops.add(new ItemEntity(h.m_177100_(), 0.0, 0.0, 0.0, new ItemStack(Items.f_42454_)));
                Husbandry.drops(new LivingDropsEvent(animal, animal.m_269291_().m_269264_(), drops, 0, false));
                int meat = drops.stream().filter(stack -> stack.m_32055_().m_150930_(raw))
                        .mapToInt(stack -> stack.m_32055_().m_41613_()).sum();
                h.m_246336_(meat == Math.max(0, n - 1), "Meat yield matches four divisions");
                h.m_246336_(drops.stream().anyMatch(stack -> stack.m_32055_().m_150930_(Items.f_42454_)),
                        "Non-food leather preserved");
            }
        }
        h.m_177412_();
    }

    /**
     * Uses a FakePlayer subclass whose m_6673_ answers false for every source. ACTIVITY counters
     * are set one below their configured limits, so a single tick crosses them. Health goes from 2
     * to 3 and food to 20 − FOOD_DRAIN − HEAL_FOOD_COST. From 6 there is no healing. With food and
     * water at 0, both damage timers fire in one tick, 6 to 4.
     */
    @GameTest(m_177046_ = "empty")
    public static void regenerationAndDamage(GameTestHelper h) {
        class DamageTestPlayer extends FakePlayer {
            DamageTestPlayer(ServerLevel level, GameProfile profile) {
                super(level, profile);
            }

            @Override
            public boolean m_6673_(DamageSource source) {
                return false;
            }
        }
        DamageTestPlayer p = new DamageTestPlayer(h.m_177100_(), new GameProfile(UUID.randomUUID(), "damage-test"));
        p.m_143403_(GameType.SURVIVAL);
        // Clear spawn protection so starvation and dehydration damage apply immediately.
        try {
            Field f = ServerPlayer.class.getDeclaredField("spawnInvulnerableTime");
            f.setAccessible(true);
            f.setInt(p, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        p.m_21153_(2.0F);
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 20.0, 0.0, 0.0, 0));
        SurvivalMod.Activity activity = SurvivalData.get(p, SurvivalMod.ACTIVITY);
        activity.healSeconds = SurvivalConfig.HEAL_SECONDS.get() - 1;
        p.f_19797_ = 20;
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        near(h, p.m_21223_(), 3.0, "Automatic healing tick");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).food(),
                20.0 - SurvivalConfig.FOOD_DRAIN.get() - SurvivalConfig.HEAL_FOOD_COST.get(),
                "Actual healing costs food");
        // Health 6 is the automatic ceiling the message names, so the repeated tick must leave it
        // there.
        p.m_21153_(6.0F);
        activity.healSeconds = SurvivalConfig.HEAL_SECONDS.get() - 1;
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        near(h, p.m_21223_(), 6.0, "Automatic ceiling is three hearts");
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(0.0, 0.0, 0.0, 0.0, 0));
        activity.hungerDamageSeconds = SurvivalConfig.DAMAGE_SECONDS.get() - 1;
        activity.thirstDamageSeconds = SurvivalConfig.WATER_DAMAGE_SECONDS.get() - 1;
        p.f_19802_ = 0;
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        near(h, p.m_21223_(), 4.0, "Simultaneous starvation and dehydration damage");
        h.m_177412_();
    }

    /**
     * For levels 0 to 3, the state must give EXHAUSTION with that amplifier. Applying the same
     * state twice must keep the same modifier instance under its id. Then f_42410_ stays usable at
     * full food while f_42406_ cannot be eaten. After m_38705_ and m_38710_, vanilla food stays at
     * 20 with 0 saturation. A tick of the f_19618_ effect must not raise food from 10.
     */
    @GameTest(m_177046_ = "empty")
    public static void exhaustionAndFood(GameTestHelper h) {
        ServerPlayer p = player(h);
        for (int level = 0; level < 4; level++) {
            // 100 − (79 − 20 × level) gives 21, 41, 61 and 81 for levels 0 to 3.
            SurvivalState s = new SurvivalState(20.0, 20.0, 0.0, 100 - (79 - level * 20), 0);
            SurvivalEvents.applyExhaustion(p, s);
            h.m_246336_(p.m_21124_(Drinks.EXHAUSTION.get()).m_19564_() == level, "Exhaustion level by stamina");
            AttributeModifier first = p.m_21051_(Attributes.f_22279_).m_22122_().iterator().next();
            SurvivalEvents.applyExhaustion(p, s);
            h.m_246336_(p.m_21051_(Attributes.f_22279_).m_22111_(first.m_22209_()) == first,
                    "Repeated exhaustion retains active modifiers");
        }
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 20.0, 0.0, 0.0, 0));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        Items.f_42410_.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_6117_(), "Medicine apple edible at full food");
        p.m_5810_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42406_));
        h.m_246336_(!p.m_36391_(false), "Ordinary food respects full meter");
        p.m_36324_().m_38705_(1);
        p.m_36324_().m_38710_(p);
        near(h, p.m_36324_().m_38702_(), 20.0, "Vanilla hunger disabled");
        near(h, p.m_36324_().m_38722_(), 0.0, "No hidden saturation");
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(10.0, 20.0, 0.0, 0.0, 0));
        MobEffects.f_19618_.m_6742_(p, 0);
        near(h, SurvivalData.get(p, SurvivalMod.STATE).food(), 10.0, "Saturation cannot bypass the lower food cap");
        h.m_177412_();
    }

    /**
     * Uses a FakePlayer whose m_36317_ override returns true, a plain fake player and a spectator.
     * At NIGHT_ACCELERATION 0.4, one of the two non-spectators counts, so the pace is 0.2. Twenty
     * Pace ticks then add 20 × 0.2 = 4 to day time (13000 to 13004) while game time stays fixed.
     * The finally block restores day time, both config values and the daylight rule.
     */
    @GameTest(m_177046_ = "empty")
    public static void nightAcceleration(GameTestHelper h) {
        ServerLevel level = h.m_177100_();
        long oldTime = level.m_46468_();
        double oldSpeed = SurvivalConfig.NIGHT_ACCELERATION.get();
        boolean oldDaySleep = SurvivalConfig.ALLOW_DAY_SLEEP.get();
        boolean oldCycle = level.m_46469_().m_46207_(GameRules.f_46140_);
        FakePlayer sleeper = new FakePlayer(level, new GameProfile(UUID.randomUUID(), "sleep-test")) {
            @Override
            public boolean m_36317_() {
                return true;
            }
        };
        ServerPlayer awake = player(h);
        ServerPlayer spectator = player(h);
        spectator.m_143403_(GameType.SPECTATOR);
        try {
            level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(true, level.m_7654_());
            level.m_8615_(13000L);
            SurvivalConfig.NIGHT_ACCELERATION.set(0.4);
            List<ServerPlayer> players = List.of(sleeper, awake, spectator);
            near(h, NightSleep.effective(players), 0.2, "Half sleeping gives +20%, spectators excluded");
            h.m_246336_(!NightSleep.canSkip(level, players), "Partial sleep cannot skip the night");
            // Pace carries fractions between calls, so 0.2 per tick becomes whole time units only
            // over several ticks.
            NightSleep.Pace pace = new NightSleep.Pace();
            long gameTime = level.m_46467_();
            for (int i = 0; i < 20; i++) {
                pace.tick(level, players);
            }
            near(h, level.m_46468_(), 13004.0, "Fractional tick acceleration");
            near(h, level.m_46467_(), gameTime, "World simulation time is not accelerated");
            SurvivalConfig.NIGHT_ACCELERATION.set(0.0);
            for (int i = 0; i < 20; i++) {
                pace.tick(level, players);
            }
            near(h, level.m_46468_(), 13004.0, "Zero speed adds no time");
            SurvivalConfig.NIGHT_ACCELERATION.set(1.0);
            h.m_246336_(!NightSleep.canSkip(level, players), "One at half sleeping still does not skip");
            h.m_246336_(NightSleep.canSkip(level, List.of(sleeper, spectator)), "One with everyone asleep permits skip");
            // From 23999 at 0.5 with only the sleeper, two calls add 0.5 + 0.5 = 1 and reach
            // 24000. A third call adds nothing because it is now day.
            level.m_8615_(23999L);
            SurvivalConfig.NIGHT_ACCELERATION.set(0.5);
            pace = new NightSleep.Pace();
            pace.tick(level, List.of(sleeper));
            pace.tick(level, List.of(sleeper));
            near(h, level.m_46468_(), 24000.0, "Acceleration stops at dawn");
            pace.tick(level, List.of(sleeper));
            near(h, level.m_46468_(), 24000.0, "Daytime is not accelerated");
            // With the daylight-cycle rule turned off, a tick at 13000 must leave the time
            // unchanged.
            level.m_8615_(13000L);
            level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(false, level.m_7654_());
            pace.tick(level, List.of(sleeper));
            near(h, level.m_46468_(), 13000.0, "Frozen daylight cycle remains frozen");
            level.m_8615_(6000L);
            SurvivalConfig.ALLOW_DAY_SLEEP.set(false);
            // At day time 6000, the SleepingTimeCheckEvent result follows ALLOW_DAY_SLEEP: DENY
            // when it is false, ALLOW when it is true.
            SleepingTimeCheckEvent deny = new SleepingTimeCheckEvent(awake, Optional.of(awake.m_20183_()));
            MinecraftForge.EVENT_BUS.post(deny);
            h.m_246336_(deny.getResult() == Event.Result.DENY, "Daytime sleep denied");
            SurvivalConfig.ALLOW_DAY_SLEEP.set(true);
            SleepingTimeCheckEvent allow = new SleepingTimeCheckEvent(awake, Optional.of(awake.m_20183_()));
            MinecraftForge.EVENT_BUS.post(allow);
            h.m_246336_(allow.getResult() == Event.Result.ALLOW, "Config can allow daytime rest");
        } finally {
            level.m_8615_(oldTime);
            SurvivalConfig.NIGHT_ACCELERATION.set(oldSpeed);
            SurvivalConfig.ALLOW_DAY_SLEEP.set(oldDaySleep);
            level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(oldCycle, level.m_7654_());
        }
        h.m_177412_();
    }

    /**
     * The classify cases fix the flag order. The first flag gives NETHER even with the fourth flag
     * and −1.0. The second gives END over the fifth flag and 2.0, and the third gives NORMAL over
     * the fifth. At 0.8, between 0.15 and 1.5, the fifth flag alone gives HOT and the fourth alone
     * gives COLD. show then moves HEAT and COLD amplifiers as each kind requires.
     */
    @GameTest(m_177046_ = "empty")
    public static void climate(GameTestHelper h) {
        ServerPlayer p = player(h);
        Registry<Biome> biomes = h.m_177100_().m_9598_().m_175515_(Registries.f_256952_);
        for (Object[] data : new Object[][]{{Biomes.f_48203_, Climate.Kind.HOT},
                {Biomes.f_186761_, Climate.Kind.COLD}, {Biomes.f_48202_, Climate.Kind.NORMAL}}) {
            Biome biome = biomes.m_123013_((ResourceKey<Biome>) data[0]);
            h.m_246336_(Climate.classify(false, false, false, false, false, biome.m_47554_(), 0.15, 1.5) == data[1],
                    "Vanilla biome climate");
        }
        h.m_246336_(Climate.classify(true, false, false, true, false, -1.0, 0.15, 1.5) == Climate.Kind.NETHER,
                "Nether overrides cold biome");
        h.m_246336_(Climate.classify(false, true, false, false, true, 2.0, 0.15, 1.5) == Climate.Kind.END,
                "End overrides heat biome");
        h.m_246336_(Climate.classify(false, false, true, false, true, 2.0, 0.15, 1.5) == Climate.Kind.NORMAL,
                "Neutral biome tag override");
        h.m_246336_(Climate.classify(false, false, false, false, true, 0.8, 0.15, 1.5) == Climate.Kind.HOT,
                "Hot tag supports custom biomes");
        h.m_246336_(Climate.classify(false, false, false, true, false, 0.8, 0.15, 1.5) == Climate.Kind.COLD,
                "Cold tag supports custom biomes");
        Climate.show(p, Climate.Kind.NETHER);
        h.m_246336_(p.m_21124_(Drinks.HEAT.get()).m_267577_(),
                "Environmental effects have no misleading countdown");
        h.m_246336_(p.m_21023_(Drinks.HEAT.get()) && p.m_21124_(Drinks.HEAT.get()).m_19564_() == 1,
                "Nether Heat II");
        p.m_21219_();
        Climate.show(p, Climate.Kind.NETHER);
        h.m_246336_(p.m_21023_(Drinks.HEAT.get()), "Climate returns after milk clears effects");
        Climate.show(p, Climate.Kind.HOT);
        h.m_246336_(p.m_21124_(Drinks.HEAT.get()).m_19564_() == 0, "Leaving Nether downgrades Heat II");
        Climate.show(p, Climate.Kind.END);
        h.m_246336_(!p.m_21023_(Drinks.HEAT.get()) && p.m_21124_(Drinks.COLD.get()).m_19564_() == 1,
                "Cold replaces heat without stacking");
        Climate.show(p, Climate.Kind.NORMAL);
        h.m_246336_(!p.m_21023_(Drinks.COLD.get()) && !p.m_21023_(Drinks.HEAT.get()),
                "Normal biome clears climate effects");
        near(h, Climate.costs(Climate.Kind.HOT).waterDrain(), 4.0, "Heat water multiplier");
        near(h, Climate.costs(Climate.Kind.NETHER).waterRecovery(), 1.5, "Nether water recovery multiplier");
        near(h, Climate.costs(Climate.Kind.END).foodDrain(), 6.0, "End food multiplier");
        boolean enabled = SurvivalConfig.CLIMATE_ENABLED.get();
        try {
            SurvivalConfig.CLIMATE_ENABLED.set(false);
            h.m_246336_(Climate.at(p) == Climate.Kind.NORMAL, "Config disables climate");
        } finally {
            SurvivalConfig.CLIMATE_ENABLED.set(enabled);
        }
        // Creative mode is set after show has applied HEAT, so a tick must remove an existing
        // climate effect, not just skip adding one.
        p.m_143403_(GameType.CREATIVE);
        Climate.show(p, Climate.Kind.HOT);
        SurvivalEvents.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        h.m_246336_(!p.m_21023_(Drinks.HEAT.get()), "Creative players exempt");
        h.m_177412_();
    }

    /**
     * started() is true at 0.75 and false untouched, at 0.0 and back at 1.0. A second entity built
     * for the same position and state must receive remaining through both the chunk update tag and
     * the block update packet.
     */
    @GameTest(m_177046_ = "empty")
    public static void hayShimmerSync(GameTestHelper h) {
        h.m_177245_(HAY, Blocks.f_50335_);
        HayFeedBlockEntity hay = (HayFeedBlockEntity) h.m_177347_(HAY);
        h.m_246336_(!hay.started(), "Untouched hay has no shimmer");
        hay.setRemaining(0.75);
        h.m_246336_(hay.started(), "First feed consumption enables shimmer");
        HayFeedBlockEntity copy = new HayFeedBlockEntity(hay.m_58899_(), hay.m_58900_());
        copy.handleUpdateTag(hay.m_5995_());
        near(h, copy.remaining(), 0.75, "Chunk data syncs used hay");
        h.m_246336_(copy.started(), "Used hay keeps shimmer on chunk reload");
        hay.setRemaining(0.5);
        copy.m_142466_(hay.getUpdatePacket().m_131708_());
        near(h, copy.remaining(), 0.5, "Block update packet includes feed data");
        hay.setRemaining(0.0);
        h.m_246336_(!hay.started(), "Empty hay has no shimmer");
        hay.setRemaining(1.0);
        h.m_246336_(!hay.started(), "Restored full hay has no shimmer");
        h.m_177412_();
    }

    /**
     * Every FoodConfig entry must name an existing item, and there must be 41 entries. Each
     * non-MEDICINE entry is eaten from food 0, water 10, stamina 100. Food must equal meal.food().
     * Water falls by a negative meal.water() and otherwise stays at 10. Stamina falls by food ×
     * (staminaPerFood + staminaPerLowerFood); food 4 at 0.5 + 0.25 gives 97.
     */
    @GameTest(m_177046_ = "empty")
    public static void vanillaFoodBalance(GameTestHelper h) {
        ServerPlayer p = player(h);
        h.m_246336_(FoodConfig.entries().size() == 41, "All vanilla foods covered");
        for (Map.Entry<String, FoodConfig.Entry> entry : FoodConfig.entries().entrySet()) {
            ResourceLocation id = new ResourceLocation("minecraft", entry.getKey());
            h.m_246336_(BuiltInRegistries.f_257033_.m_7804_(id), "Food registry id exists: " + id);
            if (entry.getValue().kind() == FoodBalance.Kind.MEDICINE) {
                continue;
            }
            FoodBalance.Meal meal = FoodConfig.meal(entry.getValue());
            SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(0.0, 10.0, 0.0, 0.0, 0));
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            // Items.f_42502_ goes through FoodRules.consume instead of finish, unlike every other
            // entry.
            if (item == Items.f_42502_) {
                FoodRules.consume(p, new ItemStack(item));
            } else {
                finish(p, new ItemStack(item), h);
            }
            SurvivalState after = SurvivalData.get(p, SurvivalMod.STATE);
            near(h, after.food(), meal.food(), "Configured vanilla food: " + id);
            near(h, after.water(), 10.0 + Math.min(0.0, meal.water()), "Configured vanilla hydration: " + id);
            double cost = meal.food() * (meal.staminaPerFood() + meal.staminaPerLowerFood());
            near(h, after.stamina(100.0), 100.0 - cost, "Configured vanilla penalty: " + id);
            p.m_21219_();
        }
        near(h, FoodConfig.entry("cooked_porkchop").food().get(), 5.0, "Cooked pork equals mutton");
        near(h, FoodConfig.entry("porkchop").food().get(), 1.0, "Raw pork equals mutton");
        // At food 20 and water 0, f_42575_ must still start use. At food 10, FoodRules.canUse
        // refuses f_42406_ but accepts f_42580_.
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(20.0, 0.0, 0.0, 0.0, 0));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42575_));
        Items.f_42575_.m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND);
        h.m_246336_(p.m_6117_(), "Hydrating fruit usable with full food");
        p.m_5810_();
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(10.0, 20.0, 0.0, 0.0, 0));
        h.m_246336_(!FoodRules.canUse(p, new ItemStack(Items.f_42406_), false), "Bread cannot fill working zone");
        h.m_246336_(FoodRules.canUse(p, new ItemStack(Items.f_42580_), false), "Cooked meat can fill working zone");
        h.m_177412_();
    }

    /**
     * From health 2, f_42410_ heals 2 to reach 4 and gives no food. f_42436_ adds 6 to reach 10,
     * plus amplifier-1 regeneration for 100 and absorption. During that regeneration, a direct
     * effect tick heals 1 to reach 11, but m_5634_ heals nothing. Once effects are cleared,
     * regeneration is refused and cannot heal. f_42437_ heals nothing at once but gives
     * regeneration for 400. Water stays at 5.
     */
    @GameTest(m_177046_ = "empty")
    public static void appleMedicines(GameTestHelper h) {
        ServerPlayer p = player(h);
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(5.0, 5.0, 0.0, 0.0, 0));
        p.m_21153_(2.0F);
        finish(p, new ItemStack(Items.f_42410_), h);
        near(h, p.m_21223_(), 4.0, "Apple heals one heart");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).food(), 5.0, "Apple gives no food");
        finish(p, new ItemStack(Items.f_42436_), h);
        near(h, p.m_21223_(), 10.0, "Golden apple instant three hearts");
        h.m_246336_(p.m_21124_(MobEffects.f_19605_).m_19564_() == 1 && p.m_21124_(MobEffects.f_19605_).m_19557_() == 100,
                "Golden apple vanilla regeneration II for five seconds");
        h.m_246336_(p.m_21023_(MobEffects.f_19617_), "Golden apple absorption retained");
        MobEffects.f_19605_.m_6742_(p, 1);
        near(h, p.m_21223_(), 11.0, "Authorized apple regeneration heals");
        p.m_5634_(1.0F);
        near(h, p.m_21223_(), 11.0, "Other healing remains blocked during medicine regeneration");
        p.m_21219_();
        h.m_246336_(!Medicine.canRegenerate(p), "Milk or removal clears medicine permission");
        h.m_246336_(!p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1)),
                "Foreign regeneration stays blocked");
        MobEffects.f_19605_.m_6742_(p, 1);
        near(h, p.m_21223_(), 11.0, "Unauthorized regeneration cannot heal");
        finish(p, new ItemStack(Items.f_42437_), h);
        near(h, p.m_21223_(), 11.0, "Enchanted apple has no new instant healing");
        h.m_246336_(p.m_21124_(MobEffects.f_19605_).m_19557_() == 400, "Enchanted regeneration twenty seconds");
        h.m_246336_(p.m_21124_(MobEffects.f_19617_).m_19564_() == 3 && p.m_21023_(MobEffects.f_19607_)
                && p.m_21023_(MobEffects.f_19606_), "Enchanted protective effects retained");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).water(), 5.0, "Medicines give no hydration");
        h.m_177412_();
    }

    /**
     * One click on a cake at food 9 takes one slice, raises food only to the cap of 10 and costs
     * 0.25 water (20 to 19.75), the proportional share the message names. A second click at food
     * 10 must leave the slice count at 1.
     */
    @GameTest(m_177046_ = "empty")
    public static void cakeSlices(GameTestHelper h) {
        ServerPlayer p = player(h);
        BlockPos cake = new BlockPos(1, 1, 1);
        h.m_177245_(cake.m_7495_(), Blocks.f_50069_);
        h.m_177245_(cake, Blocks.f_50145_);
        BlockPos pos = h.m_177449_(cake);
        ServerLevel level = h.m_177100_();
        SurvivalData.set(p, SurvivalMod.STATE, new SurvivalState(9.0, 20.0, 0.0, 0.0, 0));
        BlockHitResult result = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        BlockState state = level.m_8055_(pos);
        state.m_60664_(level, p, InteractionHand.MAIN_HAND, result);
        near(h, SurvivalData.get(p, SurvivalMod.STATE).food(), 10.0, "Cake respects food cap");
        near(h, SurvivalData.get(p, SurvivalMod.STATE).water(), 19.75, "Cake partial slice proportional water cost");
        h.m_246336_(level.m_8055_(pos).m_61143_(CakeBlock.f_51180_) == 1, "Cake consumed one slice");
        level.m_8055_(pos).m_60664_(level, p, InteractionHand.MAIN_HAND, result);
        h.m_246336_(level.m_8055_(pos).m_61143_(CakeBlock.f_51180_) == 1, "Cake not wasted at cap");
        h.m_177412_();
    }
}
