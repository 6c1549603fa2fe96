/*
 * Checks the mod's recipes against the live recipe manager of the shared test host. The tests
 * cover which recipes players learn, drink crafting on 2x2 grids, network round-trips, brewing,
 * cooking times, and the removal of furnace food recipes at reload. gameTest runs a game-test
 * function at an x offset on z 600 and asserts that it succeeded; ProvisionTest reuses it. Tests
 * that change the recipe data or a ProvisionsConfig value restore it in a finally block, so later
 * tests see the normal state.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import ru.cysavex.stubs.Host;

class RecipeTest {
    static void gameTest(Consumer<GameTestHelper> test, int x) {
        // The helper's origin is (x, 64, 600). Callers in both test classes step x by 20 so their
        // areas stay apart.
        GameTestHelper helper = new GameTestHelper(TestHost.host().level(), new BlockPos(x, 64, 600));
        test.accept(helper);
        // Success is checked right after accept returns, so the test function must finish within
        // that call.
        assertTrue(helper.succeeded());
    }

    private static Recipe<?> recipe(String id) {
        // Looks up survivalmod:id in the server's recipe manager, and a missing recipe throws and
        // fails the test.
        return TestHost.host().server().m_129894_().m_44043_(new ResourceLocation("survivalmod", id)).orElseThrow();
    }

    private static TransientCraftingContainer grid(ItemStack... stacks) {
        // A 2x2 grid with no menu behind it. Stacks fill the slots in order from 0, so at most
        // four can be passed.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 2, 2);
        for (int i = 0; i < stacks.length; i++) grid.m_6836_(i, stacks[i]);
        return grid;
    }

    private static ItemStack clean() { return new ItemStack(Drinks.CLEAN_BUCKET.get()); }
    private static ItemStack iron() { return new ItemStack(Drinks.IRON_BOTTLE.get()); }

    @Test
    void j6TheStartLoadsTheRecipesThePlayerLearnsThemAndTheyCraftCookAndBrew() {
        Host host = TestHost.host();
        // The game tests use x offsets 0 to 100 in steps of 20.
        gameTest(PortGameTests::visibleModRecipes, 0);
        gameTest(PortGameTests::registeredRecipes, 20);
        gameTest(PortGameTests::bottlesAndRecipes, 40);
        gameTest(PortGameTests::potionBrewing, 60);
        gameTest(ProvisionGameTests::cookingRecipesAndTimes, 80);
        gameTest(ProvisionGameTests::waterActuallyCooksBothWays, 100);
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        assertTrue(Drinks.ordinaryWater(PotionBrewing.m_43529_(new ItemStack(Items.f_42546_), awkward)), "a forbidden brew comes out as water");

        // Three kinds of players are checked: the host player, one seen only through a respawn
        // event, and one present in the server's player list during a datapack sync.
        ServerPlayer respawned = FakePlayerFactory.get(host.level(), new GameProfile(UUID.randomUUID(), "respawned"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, false));
        ServerPlayer online = FakePlayerFactory.get(host.level(), new GameProfile(UUID.randomUUID(), "online"));
        host.server().m_6846_().m_11314_().add(online);
        try {
            // The sync event is posted with a null player, which Forge uses for a sync to the
            // whole player list. The online player is added only for that call and removed in the
            // finally block.
            MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(host.server().m_6846_(), null));
        } finally {
            host.server().m_6846_().m_11314_().remove(online);
        }
        int visible = 0;
        for (Recipe<?> recipe : host.server().m_129894_().m_44051_()) {
            if (!recipe.m_6423_().m_135827_().equals("survivalmod")) continue;
            // A survivalmod recipe counts as visible when m_5598_ is false. Each of the three
            // players must know exactly the visible ones and none of the others.
            visible += recipe.m_5598_() ? 0 : 1;
            for (ServerPlayer player : List.of(host.player(), respawned, online))
                assertEquals(!recipe.m_5598_(), player.m_8952_().m_12709_(recipe), recipe.m_6423_() + " known");
        }
        // Exactly 10 of the mod's recipes are visible.
        assertEquals(10, visible);
    }

    @Test
    void cleanWaterIngredientAcceptsOnlyAFilledCleanGlassDrink() {
        TestHost.host();
        // Parsing the custom type through CraftingHelper shows the ingredient is registered under
        // survivalmod:clean_water.
        Ingredient clean = CraftingHelper.getIngredient(JsonParser.parseString("{\"type\": \"survivalmod:clean_water\"}"), false);
        assertInstanceOf(CleanWaterIngredient.class, clean);
        assertTrue(clean.test(Drinks.bottle(false, DrinkContents.CLEAN, 0, 1)));
        assertTrue(clean.test(new ItemStack(Drinks.GLASS_DRINK.get())), "an untagged glass drink is full clean water");
        // Each rejected stack differs from the accepted clean bottle in one respect: a zero last
        // argument, a true first argument with 3, WATER contents, ENERGY contents, a plain item,
        // or the empty stack.
        for (ItemStack other : List.of(Drinks.bottle(false, DrinkContents.CLEAN, 0, 0), Drinks.bottle(true, DrinkContents.CLEAN, 0, 3), Drinks.bottle(false, DrinkContents.WATER, 0, 1),
                Drinks.bottle(false, DrinkContents.ENERGY, 1, 1), new ItemStack(Items.f_42590_), ItemStack.f_41583_))
            assertFalse(clean.test(other), other.toString());
    }

    @Test
    void eachVisibleDrinkRecipeClaimsOnlyItsOwnResultAndSurvivesTheWire() {
        Host host = TestHost.host();
        ItemStack fullIronWater = Drinks.bottle(true, DrinkContents.WATER, 0, Drinks.capacity(true));
        // Grids are mapped to the one recipe id that should match them, and a null owner means no
        // recipe may match. The linked map keeps the insertion order, so failures are reported in
        // a stable order.
        Map<TransientCraftingContainer, String> grids = new LinkedHashMap<>();
        grids.put(grid(new ItemStack(Items.f_42590_), new ItemStack(Items.f_42447_)), "glass_water");
        grids.put(grid(clean(), new ItemStack(Items.f_42590_)), "glass_clean_water");
        grids.put(grid(iron(), new ItemStack(Items.f_42447_)), "iron_water");
        grids.put(grid(iron(), clean()), "iron_clean_water");
        // A partly filled iron water bottle with a clean bucket, and a full iron water bottle with
        // a water bucket, must match no recipe at all.
        grids.put(grid(Drinks.bottle(true, DrinkContents.WATER, 0, 2), clean()), null);
        grids.put(grid(fullIronWater, new ItemStack(Items.f_42447_)), null);
        grids.put(grid(Drinks.bottle(false, DrinkContents.CLEAN, 0, 1), new ItemStack(Items.f_42533_), new ItemStack(Items.f_42501_), new ItemStack(Items.f_42780_)), "energy_drink");
        for (String id : List.of("glass_water", "glass_clean_water", "iron_water", "iron_clean_water", "energy_drink")) {
            VisibleDrinkRecipe recipe = (VisibleDrinkRecipe) recipe(id);
            FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
            // The recipe is written into a buffer and read back through the VISIBLE_RECIPE
            // serializer, and the copy must match exactly the same grids as the original.
            Drinks.VISIBLE_RECIPE.get().m_6178_(buffer, recipe);
            VisibleDrinkRecipe copy = Drinks.VISIBLE_RECIPE.get().m_8005_(recipe.m_6423_(), buffer);
            buffer.release();
            grids.forEach((grid, owner) -> {
                // For a null owner, id.equals(owner) is false, so such grids must be rejected by
                // every recipe.
                assertEquals(id.equals(owner), recipe.m_5818_(grid, host.level()), id + " on " + owner);
                assertEquals(id.equals(owner), copy.m_5818_(grid, host.level()), "copied " + id + " on " + owner);
            });
        }
        // A hand-parsed recipe whose drink_mode is iron_clean but whose ingredients are an iron
        // bottle and a water bucket matches no grid, not even its own ingredients.
        VisibleDrinkRecipe wrongMode = Drinks.VISIBLE_RECIPE.get().m_6729_(new ResourceLocation("test", "mode"), JsonParser.parseString(
                "{\"drink_mode\": \"iron_clean\", \"ingredients\": [{\"item\": \"survivalmod:iron_bottle\"}, {\"item\": \"minecraft:water_bucket\"}],"
                        + " \"result\": {\"item\": \"survivalmod:iron_bottle\"}}").getAsJsonObject());
        assertFalse(wrongMode.m_5818_(grid(iron(), new ItemStack(Items.f_42447_)), host.level()), "the mode must name the assembled drink");
        TransientCraftingContainer refill = grid(iron(), clean());
        // Assembling the refill gives clean contents at the iron bottle's full capacity.
        ItemStack filled = ((VisibleDrinkRecipe) recipe("iron_clean_water")).m_5874_(refill, RegistryAccess.f_243945_);
        assertEquals(new DrinkContents(DrinkContents.CLEAN, 0, Drinks.capacity(true)), Drinks.contents(filled));
        // The remainder of slot 1, where the clean bucket sat, is the returned bucket item.
        assertTrue(recipe("iron_clean_water").m_7457_(refill).get(1).m_150930_(Items.f_42446_), "the bucket comes back");
    }

    @Test
    void furnaceFoodIsDroppedAtReloadAndNeverMatchesButOreAndNonFoodStay() {
        Host host = TestHost.host();
        RecipeManager manager = host.server().m_129894_();
        // The two blasting recipes are added to a copy of the host's recipe data, and the reload
        // must drop both, one for beef and one for the water bucket.
        Map<ResourceLocation, JsonElement> data = Host.jsonData("recipes");
        data.put(new ResourceLocation("test", "blasted_beef"), JsonParser.parseString(
                "{\"type\": \"minecraft:blasting\", \"ingredient\": {\"item\": \"minecraft:beef\"}, \"result\": \"minecraft:cooked_beef\"}"));
        data.put(new ResourceLocation("test", "blasted_bucket"), JsonParser.parseString(
                "{\"type\": \"minecraft:blasting\", \"ingredient\": {\"item\": \"minecraft:water_bucket\"}, \"result\": \"survivalmod:clean_water_bucket\"}"));
        try {
            manager.reload(data);
            assertTrue(manager.m_44043_(new ResourceLocation("test", "blasted_beef")).isEmpty());
            assertTrue(manager.m_44043_(new ResourceLocation("test", "blasted_bucket")).isEmpty());
            // The plain cooked_beef furnace recipe is gone, while the smoking version and the
            // smelting match for this item remain.
            assertTrue(manager.m_44043_(new ResourceLocation("cooked_beef")).isEmpty());
            assertTrue(manager.m_44043_(new ResourceLocation("cooked_beef_from_smoking")).isPresent());
            assertTrue(manager.m_44015_(RecipeType.f_44109_, new SimpleContainer(new ItemStack(Items.f_151050_)), host.level()).isPresent());
        } finally {
            // The original data is reloaded, so later tests see the normal recipe set.
            manager.reload(Host.jsonData("recipes"));
        }
        SmeltingRecipe furnaceBeef = new SmeltingRecipe(new ResourceLocation("test", "beef"), "", CookingBookCategory.FOOD,
                Ingredient.m_43929_(Items.f_42579_), new ItemStack(Items.f_42580_), 0, 200);
        // Even a furnace beef recipe built by hand, never loaded through the manager, fails to
        // match raw beef.
        assertFalse(furnaceBeef.m_5818_(new SimpleContainer(new ItemStack(Items.f_42579_)), host.level()));
        ItemStack spoiled = new ItemStack(Provisions.SPOILED.get("beef").get());
        SmokingRecipe compost = new SmokingRecipe(new ResourceLocation("test", "spoiled"), "", CookingBookCategory.MISC,
                Ingredient.m_43929_(spoiled.m_41720_()), new ItemStack(Items.f_42583_), 0, 100);
        // A smoking recipe built for the spoiled item does not match it either.
        assertFalse(compost.m_5818_(new SimpleContainer(spoiled), host.level()), "spoiled food never cooks");
    }

    @Test
    void cookingTimesComeFromTheProvisionsConfigOnlyForTheirOwnRecipeTypes() {
        RecipeManager manager = TestHost.host().server().m_129894_();
        var smoking = ProvisionsConfig.SMOKING.get("beef");
        int old = smoking.get();
        try {
            // Worked time: 7 configured for beef gives 7 * 20 = 140 ticks on the smoking recipe,
            // and the campfire recipe likewise uses its own config value times 20.
            smoking.set(7);
            assertEquals(140, ((SmokingRecipe) manager.m_44043_(new ResourceLocation("cooked_beef_from_smoking")).orElseThrow()).m_43753_());
            assertEquals(ProvisionsConfig.CAMPFIRE.get("beef").get() * 20, ((net.minecraft.world.item.crafting.AbstractCookingRecipe)
                    manager.m_44043_(new ResourceLocation("cooked_beef_from_campfire_cooking")).orElseThrow()).m_43753_());
        } finally {
            smoking.set(old);
        }
        // A non-food smelting recipe keeps its 200 ticks, so the config applies only to the food
        // recipe types.
        assertEquals(200, ((SmeltingRecipe) manager.m_44043_(new ResourceLocation("iron_ingot_from_smelting_raw_iron")).orElseThrow()).m_43753_());
    }
}
