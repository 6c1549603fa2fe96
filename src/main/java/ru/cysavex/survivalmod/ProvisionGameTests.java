/*
 * Game tests for food spoilage and provisions. Spoilage state lives in item tags as
 * survivalmod_fresh_since and survivalmod_refrigerated_since. The tests cover how ender storage
 * pauses aging, how stacks of different ages merge through menus, slots, hoppers, containers and
 * ground entities, configured stack ceilings, cooking recipes and times, and what eating spoiled
 * food does. Instead of advancing the world clock, tests backdate stamps relative to one
 * FoodSpoilage.now() reading, run the real container, menu or block-entity code, then compare
 * counts and effective age through FoodSpoilage. Most tests loop over Provisions.SPOILED entries,
 * so failure messages carry the entry key.
 */
package ru.cysavex.survivalmod;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * GameTestHolder registers these tests under the survivalmod namespace, and
 * PrefixGameTestTemplate(false) keeps the class name off template lookups, so "empty" is used as
 * written.
 */
@GameTestHolder("survivalmod")
@PrefixGameTestTemplate(false)
public final class ProvisionGameTests {
    /**
     * Checks that food nested in a shulker item is refrigerated only while the shulker sits in an
     * ender chest container. Insertion stamps the nested item, a data round trip keeps the paused
     * age, and taking the shulker out clears the stamp on both shulker and contents.
     */
    @GameTest(m_177046_ = "empty")
    public static void shulkerFoodRefrigeratesOnlyInsideEnderChest(GameTestHelper h) {
        // delay is 1_200_000 ticks, which at 24_000 ticks per day is the fifty days named in the
        // messages.
        long now = FoodSpoilage.now(), delay = 1_200_000L;
        var food = aged(Items.f_42526_, 8, now - 1_000L);
        var contents = new ListTag();
        // The food goes in as a tag carrying Slot 4, so the later check can show the slot byte
        // survives. The list holds one entry, so index 0 is read throughout.
        var item = food.m_41739_(new CompoundTag());
        item.m_128344_("Slot", (byte)4);
        contents.add(item);
        var shulker = new ItemStack(Items.f_42225_);
        shulker.m_41698_("BlockEntityTag").m_128365_("Items", contents);
        var ender = new PlayerEnderChestContainer();
        ender.m_6836_(0, shulker);
        var inner = contents.m_128728_(0).m_128469_("tag");
        // The refrigerated stamp is read from the nested item tag, so this passes only if ender
        // insertion reaches items inside a block-entity tag, not just top-level stacks.
        h.m_246336_(inner.m_128441_("survivalmod_refrigerated_since"), "Shulker contents cool on insertion");
        // Backdating both stamps by delay simulates fifty cold days. Elapsed time becomes 1_000 +
        // 1_200_000, of which 1_200_000 was refrigerated, so the expected effective age stays
        // 1_000.
        inner.m_128356_("survivalmod_fresh_since", now - 1_000L - delay);
        inner.m_128356_("survivalmod_refrigerated_since", now - delay);

        // A second container is built from the data the first produces, so the following checks
        // run on loaded state rather than the live stack.
        var packed = new PlayerEnderChestContainer();
        packed.m_7797_(ender.m_7927_());
        // 10 is the compound tag type id
        var packedItem = packed.m_8020_(0).m_41737_("BlockEntityTag")
            .m_128437_("Items", 10).m_128728_(0);
        // The loaded food must keep count 8 and age 1_000, and must still be fresh at now + delay.
        // That shows the pause carried through the round trip.
        var cold = ItemStack.m_41712_(packedItem);
        h.m_246336_(cold.m_150930_(Items.f_42526_) && cold.m_41613_() == 8 && FoodSpoilage.age(cold, now) == 1_000L
                && !FoodSpoilage.expired(cold, now + delay),
            "Packed food survives fifty days and remains paused");

        // Taking the shulker out of slot 0 must strip refrigeration from the shulker and the
        // nested item, while keeping nested slot 4 and count 8.
        var warm = packed.m_8016_(0);
        var warmItem = warm.m_41737_("BlockEntityTag").m_128437_("Items", 10).m_128728_(0);
        var stored = ItemStack.m_41712_(warmItem);
        h.m_246336_(warm.m_150930_(Items.f_42225_) && !FoodSpoilage.refrigerated(warm)
                && !FoodSpoilage.refrigerated(stored) && stored.m_41613_() == 8 && warmItem.m_128445_("Slot") == 4
                && FoodSpoilage.age(stored, now) == 1_000L,
            "Removing shulker resumes aging and preserves packed slot/count");
        // With 1_000 ticks already aged, checking at now + 23_000 gives 24_000 warm ticks. The
        // check passes only if this item's lifetime is at most 24_000, which proves the removed
        // shulker no longer pauses aging.
        h.m_246336_(FoodSpoilage.expired(stored, now + 23_000L),
            "Shulker cannot carry refrigeration outside ender storage");
        h.m_177412_();
    }

    /**
     * For each spoilable entry, checks refrigeration across fifty simulated days, repeated reads
     * after a reload, partial and whole extraction, and that expired or already spoiled input
     * stays spoiled.
     */
    @GameTest(m_177046_ = "empty")
    public static void enderChestPreservesFoodAcrossStorageAndSplits(GameTestHelper h) {
        long now = FoodSpoilage.now();
        for (var entry : Provisions.SPOILED.entrySet()) {
            var food = BuiltInRegistries.f_257033_
                .m_7745_(new ResourceLocation(entry.getKey()));
            var stack = new ItemStack(food, 8);
            // age leaves exactly 20 ticks of lifetime, so the boundary check at now + 19 versus
            // now + 20 pins the expiry tick.
            long age = FoodSpoilage.lifetime(stack) - 20;
            stack.m_41784_().m_128356_("survivalmod_fresh_since", now - age);
            var container = new PlayerEnderChestContainer();
            container.m_6836_(0, stack);
            h.m_246336_(FoodSpoilage.refrigerated(container.m_8020_(0)), "Insertion starts refrigeration");
            // Same backdating pattern as the shulker test. The total span grows by 1_200_000 and
            // the refrigerated span by the same amount, so the expected effective age stays age.
            stack.m_41783_().m_128356_("survivalmod_fresh_since", now - age - 1_200_000L);
            stack.m_41783_().m_128356_("survivalmod_refrigerated_since", now - 1_200_000L);

            var restored = container.m_7927_();
            var loaded = new PlayerEnderChestContainer();
            loaded.m_7797_(restored);
            // Ten reads of the loaded slot show that reading it neither refreshes nor advances the
            // age.
            for (int i = 0; i < 10; i++) {
                h.m_246336_(loaded.m_8020_(0).m_150930_(food) && FoodSpoilage.age(loaded.m_8020_(0), now) == age,
                    "Repeated access/load retains age after fifty days: " + entry.getKey());
            }

            // Taking 2 of 8 makes the extracted part warm at the same age, while the 6 left behind
            // stay refrigerated.
            var split = loaded.m_7407_(0, 2);
            h.m_246336_(split.m_41613_() == 2 && !FoodSpoilage.refrigerated(split)
                    && FoodSpoilage.age(split, now) == age,
                "Extracted portion resumes with same age");
            h.m_246336_(loaded.m_8020_(0).m_41613_() == 6 && FoodSpoilage.refrigerated(loaded.m_8020_(0)),
                "Remaining portion stays refrigerated");
            // With 20 ticks left, now + 19 puts the age at lifetime - 1, which is fresh, and now +
            // 20 puts it exactly at lifetime, which is expired.
            h.m_246336_(!FoodSpoilage.expired(split, now + 19) && FoodSpoilage.expired(split, now + 20),
                "Extraction resumes the exact remaining lifetime");

            // The whole-stack removal must yield 6, not 8, so the 2 split off earlier were not
            // duplicated.
            var whole = loaded.m_8016_(0);
            h.m_246336_(whole.m_41613_() == 6 && !FoodSpoilage.refrigerated(whole)
                    && FoodSpoilage.age(whole, now) == age,
                "Whole-stack removal resumes aging without duplication");
            // A fresh_since of now - lifetime makes the age exactly the lifetime, the first
            // expired tick. Insertion must turn it into the spoiled item rather than pause it.
            var spoiledInput = aged(food, 1, now - FoodSpoilage.lifetime(stack));
            loaded.m_6836_(1, spoiledInput);
            h.m_246336_(loaded.m_8020_(1).m_150930_(entry.getValue().get()),
                "Refrigeration cannot rescue already expired food");

            var spoiled = new ItemStack(entry.getValue().get());
            loaded.m_6836_(2, spoiled);
            h.m_246336_(loaded.m_8020_(2).m_150930_(entry.getValue().get()), "Spoiled food remains spoiled");
        }
        h.m_177412_();
    }

    /**
     * Checks that merges and moves through an ender chest menu use effective age, which subtracts
     * refrigerated time, rather than the raw fresh_since timestamp.
     */
    @GameTest(m_177046_ = "empty")
    public static void enderChestMenuUsesEffectiveAge(GameTestHelper h) {
        var player = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "fridge-age-audit"));
        long now = FoodSpoilage.now();
        for (var entry : Provisions.SPOILED.entrySet()) {
            var food = BuiltInRegistries.f_257033_
                .m_7745_(new ResourceLocation(entry.getKey()));
            // The inventory is cleared for each entry, so the quick-move count further down sees
            // only this entry's items.
            player.m_150109_().m_6211_();
            var enderChest = new PlayerEnderChestContainer();

            // Effective age here is 1_000, while fresh_since lies 1_201_000 ticks back. A merge
            // that kept the older raw timestamp would therefore look about fifty days older.
            enderChest.m_6836_(0, aged(food, 3, now - 1_000L));
            var storageCopy = enderChest.m_8020_(0);
            storageCopy.m_41783_().m_128356_("survivalmod_fresh_since", now - 1_000L - 1_200_000L);
            storageCopy.m_41783_().m_128356_("survivalmod_refrigerated_since", now - 1_200_000L);

            var menu = ChestMenu.m_39237_(1, player.m_150109_(), enderChest);
            // The player's open-menu field is set to this menu so maintainInventory runs against
            // it as an open menu. The field is put back at the end of the loop.
            player.f_36096_ = menu;
            SurvivalEvents.maintainInventory(player, false);
            h.m_246336_(enderChest.m_8020_(0).m_150930_(food) && FoodSpoilage.age(enderChest.m_8020_(0), now) == 1_000L,
                "Open-menu maintenance does not spoil refrigerated food");

            // A warm cursor of 3 aged 2_000 goes onto the cold 3 aged 1_000. The expected result
            // is 6, still refrigerated, at age 2_000: the older effective age wins, not the
            // 1_201_000-tick-old raw stamp.
            menu.m_142503_(aged(food, 3, now - 2_000L));
            menu.m_150399_(0, 0, ClickType.PICKUP, player);
            h.m_246336_(enderChest.m_8020_(0).m_41613_() == 6 && FoodSpoilage.refrigerated(enderChest.m_8020_(0))
                    && FoodSpoilage.age(enderChest.m_8020_(0), now) == 2_000L,
                "Cold/warm merge keeps oldest effective age, not oldest physical timestamp");

            // A new single item on the cursor, then PICKUP_ALL on slot 2, gathers the 6 cold
            // items: 1 + 6 = 7. The gathered stack must be warm and keep age 2_000 instead of
            // taking the new item's zero age.
            menu.m_142503_(aged(food, 1, now));
            menu.m_150399_(2, 0, ClickType.PICKUP_ALL, player);
            h.m_246336_(menu.m_142621_().m_41613_() == 7 && !FoodSpoilage.refrigerated(menu.m_142621_())
                    && FoodSpoilage.age(menu.m_142621_(), now) == 2_000L,
                "Double-click extraction thaws and preserves mixed age");

            // Putting the 7 back into slot 0 refrigerates them again, but the age must stay 2_000,
            // not reset.
            menu.m_150399_(0, 0, ClickType.PICKUP, player);
            h.m_246336_(enderChest.m_8020_(0).m_41613_() == 7 && FoodSpoilage.age(enderChest.m_8020_(0), now) == 2_000L,
                "Reinserting does not refresh food");

            // QUICK_MOVE sends slot 0 into the player inventory. The loop then sums every
            // non-empty inventory slot, so split stacks are counted too and each must be warm at
            // age 2_000.
            menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
            int moved = 0;
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                var carried = player.m_150109_().m_8020_(slot);
                if (carried.m_41619_()) continue;
                moved += carried.m_41613_();
                h.m_246336_(carried.m_150930_(food) && !FoodSpoilage.refrigerated(carried)
                        && FoodSpoilage.age(carried, now) == 2_000L,
                    "Shift extraction cannot carry refrigeration into inventory");
            }
            h.m_246336_(moved == 7 && enderChest.m_8020_(0).m_41619_(),
                "No lost/duplicated food on fridge transfers");
            player.f_36096_ = player.f_36095_;
        }
        h.m_177412_();
    }

    /**
     * Builds a stack with only fresh_since set to born and no refrigeration stamp. Tests pass now
     * minus an offset to set the starting age.
     */
    private static ItemStack aged(Item item, int count, long born) {
        var stack = new ItemStack(item, count);
        stack.m_41784_().m_128356_("survivalmod_fresh_since", born);
        return stack;
    }

    /**
     * Runs eight click modes per food on a plain 27-slot chest menu. The shared setup puts 3 old
     * items (age 1_000) in chest slot 0 and 3 fresh ones on the cursor. expected is the item total
     * that must still exist after the click.
     */
    @GameTest(m_177046_ = "empty")
    public static void actualMenuTransfersPreserveAgeAndCount(GameTestHelper h) {
        var player = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "menu-age-audit"));
        long now = FoodSpoilage.now(), old = now - 1_000L;
        for (var entry : Provisions.SPOILED.entrySet()) {
            var food = BuiltInRegistries.f_257033_
                .m_7745_(new ResourceLocation(entry.getKey()));
            // cap is the item's max stack size, used by modes 3 and 4 to fill or nearly fill slot
            // 0.
            int cap = new ItemStack(food).m_41741_();
            for (int mode = 0; mode < 8; mode++) {
                player.m_150109_().m_6211_();
                var chest = new SimpleContainer(27);
                var menu = ChestMenu.m_39237_(1, player.m_150109_(), chest);
                chest.m_6836_(0, aged(food, 3, old));
                menu.m_142503_(aged(food, 3, now));
                int expected = 6;
                switch (mode) {
                    // Button 1 PICKUP on 8 items leaves 4 and takes 4, for a total of 8. Both
                    // halves keep the old stamp, so foundOld holds.
                    case 0 -> {
                        chest.m_6836_(0, aged(food, 8, old));
                        menu.m_142503_(ItemStack.f_41583_);
                        expected = 8;
                        menu.m_150399_(0, 1, ClickType.PICKUP, player);
                        h.m_246336_(menu.m_142621_().m_41613_() == 4 && chest.m_8020_(0).m_41613_() == 4,
                            "Right-click splits in half");
                    }
                    // Mode 1 merges fresh onto old and mode 2 merges old onto fresh. foundOld then
                    // requires the merged 6 to carry the old stamp whichever side it came from.
                    case 1, 2 -> {
                        if (mode == 2) {
                            chest.m_6836_(0, aged(food, 3, now));
                            menu.m_142503_(aged(food, 3, old));
                        }
                        menu.m_150399_(0, 0, ClickType.PICKUP, player);
                        h.m_246336_(chest.m_8020_(0).m_41613_() == 6 && menu.m_142621_().m_41619_(),
                            "Click merges all six");
                    }
                    // Mode 3 places 4 onto cap - 1, so the slot fills and 3 stay on the cursor.
                    // For cap 32 that is 31 + 4 = 35, giving 32 and 3. Mode 4 starts full, so
                    // nothing moves and the cursor keeps 4.
                    case 3, 4 -> {
                        chest.m_6836_(0, aged(food, mode == 3 ? cap - 1 : cap, old));
                        menu.m_142503_(aged(food, 4, now));
                        expected = (mode == 3 ? cap - 1 : cap) + 4;
                        menu.m_150399_(0, 0, ClickType.PICKUP, player);
                        h.m_246336_(chest.m_8020_(0).m_41613_() == cap
                                && menu.m_142621_().m_41613_() == (mode == 3 ? 3 : 4),
                            "Partial/full merge quantities");
                        // Mode 4's cursor must still carry its own stamp, since a merge that fails
                        // must not age the stack it left untouched.
                        if (mode == 4) h.m_246336_(menu.m_142621_().m_41783_().m_128454_("survivalmod_fresh_since") == now,
                            "Blocked merge leaves fresh cursor untouched");
                    }
                    // Quick-moving the old 3 lands on the 3 fresh ones in inventory slot 8, making
                    // 6. The later scan counts that stack through the menu's player slots.
                    case 5 -> {
                        menu.m_142503_(ItemStack.f_41583_);
                        player.m_150109_().m_6836_(8, aged(food, 3, now));
                        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
                        h.m_246336_(chest.m_8020_(0).m_41619_() && player.m_150109_().m_8020_(8).m_41613_() == 6,
                            "Shift click stacks in inventory");
                    }
                    // Dragging 8 evenly over two slots gives 4 each. Slot 0 goes from 3 to 7 and
                    // slot 1 gets 4, for a total of 3 + 8 = 11.
                    case 6 -> {
                        menu.m_142503_(aged(food, 8, now));
                        expected = 11;
                        // even-split drag of the carried stack over slots 0 and 1
                        menu.m_150399_(-999, 0, ClickType.QUICK_CRAFT, player);
                        menu.m_150399_(0, 1, ClickType.QUICK_CRAFT, player);
                        menu.m_150399_(1, 1, ClickType.QUICK_CRAFT, player);
                        menu.m_150399_(-999, 2, ClickType.QUICK_CRAFT, player);
                        h.m_246336_(chest.m_8020_(0).m_41613_() == 7 && chest.m_8020_(1).m_41613_() == 4,
                            "Drag distributes quantities");
                        h.m_246336_(chest.m_8020_(1).m_41783_().m_128454_("survivalmod_fresh_since") == now,
                            "Unmixed fresh drag portion retains age");
                    }
                    // SWAP with button 0 exchanges chest slot 0 with inventory slot 0. The chest
                    // gets the 5 fresh, the inventory gets the 3 old, and the total is 8.
                    default -> {
                        menu.m_142503_(ItemStack.f_41583_);
                        player.m_150109_().m_6836_(0, aged(food, 5, now));
                        expected = 8;
                        menu.m_150399_(0, 0, ClickType.SWAP, player);
                        h.m_246336_(chest.m_8020_(0).m_41613_() == 5
                                && chest.m_8020_(0).m_41783_().m_128454_("survivalmod_fresh_since") == now,
                            "Swapped fresh stack stays fresh");
                        h.m_246336_(player.m_150109_().m_8020_(0).m_41613_() == 3
                                && player.m_150109_().m_8020_(0).m_41783_().m_128454_("survivalmod_fresh_since") == old,
                            "Swapped old stack retains age");
                    }
                }
                // The total adds the cursor to every menu slot, player slots included. Items moved
                // into the inventory are therefore counted, and foundOld needs at least one stack
                // still stamped old.
                int total = menu.m_142621_().m_41613_();
                boolean foundOld = false;
                for (var slot : menu.f_38839_) {
                    var stack = slot.m_7993_();
                    total += stack.m_41613_();
                    if (!stack.m_41619_() && stack.m_41783_().m_128454_("survivalmod_fresh_since") == old)
                        foundOld = true;
                }
                if (!menu.m_142621_().m_41619_() && menu.m_142621_().m_41783_().m_128454_("survivalmod_fresh_since") == old)
                    foundOld = true;
                h.m_246336_(total == expected && foundOld,
                    "No lost/duplicated items or erased old age: " + entry.getKey() + "/" + mode);
            }
        }
        h.m_177412_();
    }

    /**
     * Checks that splitting a full stack keeps the age on both halves, that both halves expire on
     * the same tick, and that a double-click collect onto a fresh cursor keeps the older stamp.
     */
    @GameTest(m_177046_ = "empty")
    public static void splitAndMenuCollectionPreserveOldest(GameTestHelper h) {
        var player = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "stack-age-audit"));
        long now = FoodSpoilage.now();
        for (var entry : Provisions.SPOILED.entrySet()) {
            var food = BuiltInRegistries.f_257033_
                .m_7745_(new ResourceLocation(entry.getKey()));
            int cap = new ItemStack(food).m_41741_();
            long born = now - 1_000L;
            var stack = new ItemStack(food, cap);
            stack.m_41784_().m_128356_("survivalmod_fresh_since", born);
            // Splitting off cap / 2 leaves the rest in stack, for example 16 and 16 for cap 32.
            // The second half then goes through a tag round trip so the stamp is read from saved
            // data.
            var half = stack.m_41620_(cap / 2);
            var halfSave = ItemStack.m_41712_(half.m_41739_(new CompoundTag()));
            h.m_246336_(stack.m_41613_() + halfSave.m_41613_() == cap, "Split preserves quantity");
            h.m_246336_(stack.m_41783_().m_128454_("survivalmod_fresh_since") == born
                    && halfSave.m_41783_().m_128454_("survivalmod_fresh_since") == born,
                "Both halves preserve age: " + entry.getKey());
            // deadline = born + lifetime. At deadline - 1 both halves are fresh, and at deadline
            // touch must return the spoiled item for both.
            long deadline = born + FoodSpoilage.lifetime(stack);
            h.m_246336_(!FoodSpoilage.expired(stack, deadline - 1) && !FoodSpoilage.expired(halfSave, deadline - 1),
                "Both halves remain fresh before same deadline");
            h.m_246336_(FoodSpoilage.touch(stack, deadline).m_150930_(entry.getValue().get())
                    && FoodSpoilage.touch(halfSave, deadline).m_150930_(entry.getValue().get()),
                "Both halves expire together");

            // The remaining half goes into chest slot 0 with one fresh item on the cursor. For cap
            // 32, PICKUP_ALL gathers 16 + 1 = 17 and empties the slot.
            player.m_150109_().m_6211_();
            var chest = new SimpleContainer(27);
            var menu = ChestMenu.m_39237_(1, player.m_150109_(), chest);
            chest.m_6836_(0, stack);
            var carried = new ItemStack(food, 1);
            carried.m_41784_().m_128356_("survivalmod_fresh_since", now);
            menu.m_142503_(carried);
            menu.m_150399_(2, 0, ClickType.PICKUP_ALL, player);
            h.m_246336_(menu.m_142621_().m_41613_() == cap / 2 + 1 && chest.m_8020_(0).m_41619_(),
                "Collect all preserves quantity");
            // The collected stack must carry born, the older stamp, not the cursor's now.
            h.m_246336_(menu.m_142621_().m_41783_().m_128454_("survivalmod_fresh_since") == born,
                "Double-click cannot refresh old " + entry.getKey());
        }
        h.m_177412_();
    }

    /**
     * For each entry, the lifetime must equal configured days times 24_000 rounded, so 1.5 days
     * gives 36_000 ticks. Fresh at lifetime - 1 and spoiled at lifetime are both checked.
     */
    @GameTest(m_177046_ = "empty")
    public static void allSpoilageDeadlines(GameTestHelper h) {
        long now = FoodSpoilage.now();
        for (var entry : Provisions.SPOILED.entrySet()) {
            var fresh = new ItemStack(BuiltInRegistries.f_257033_
                .m_7745_(new ResourceLocation(entry.getKey())), 4);
            FoodSpoilage.stamp(fresh, now);
            long lifetime = FoodSpoilage.lifetime(fresh);
            h.m_246336_(lifetime == Math.round(ProvisionsConfig.DAYS.get(entry.getKey()).get() * 24_000.0),
                "Configured deadline: " + entry.getKey());
            // While fresh, touch must return the very same instance, which is why == is used
            // rather than an item comparison.
            h.m_246336_(FoodSpoilage.touch(fresh, now + lifetime - 1) == fresh,
                "Fresh immediately before deadline");
            // At exactly now + lifetime the spoiled item replaces the food, keeping count 4 and
            // dropping fresh_since.
            var spoiled = FoodSpoilage.touch(fresh, now + lifetime);
            h.m_246336_(spoiled.m_150930_(entry.getValue().get()) && spoiled.m_41613_() == 4,
                "Correct spoiled item and quantity");
            h.m_246336_(!spoiled.m_41782_() || !spoiled.m_41783_().m_128441_("survivalmod_fresh_since"),
                "Expiry metadata removed");
            // Touching a spoiled stack even at Long.MAX_VALUE must return it unchanged, so spoiled
            // items never convert again.
            h.m_246336_(FoodSpoilage.touch(spoiled, Long.MAX_VALUE) == spoiled,
                "Spoiled food cannot spoil repeatedly");
        }
        // Each listed item must be non-perishable, and touch at any time returns it as is.
        for (var item : new Item[] { Items.f_42580_, Items.f_42674_, Items.f_42677_,
                Items.f_42400_, Items.f_42410_, Items.f_42780_, Items.f_42528_,
                Items.f_42529_, Items.f_42583_, Items.f_42675_, Items.f_42591_ }) {
            var stack = new ItemStack(item);
            h.m_246336_(!FoodSpoilage.perishable(stack) && FoodSpoilage.touch(stack, Long.MAX_VALUE) == stack,
                "Excluded from spoilage: " + item);
        }
        h.m_177412_();
    }

    /**
     * Checks that a saved and reloaded chest applies expiry, that day-time jumps do not count as
     * age, and that save and split keep the exact stamp.
     */
    @GameTest(m_177046_ = "empty")
    public static void storageAndSleepDoNotRefresh(GameTestHelper h) {
        var level = h.m_177100_();
        long now = FoodSpoilage.now();
        var fresh = new ItemStack(Items.f_42526_, 8);
        fresh.m_41784_().m_128356_("survivalmod_fresh_since", now - 24_000L);
        // An item aged 24_000 goes into a real chest block entity, which is then saved, cleared
        // and loaded. The loaded slot must hold the spoiled item of the "cod" entry with count 8
        // still intact.
        h.m_177107_(1, 1, 1, Blocks.f_50087_);
        var chest = (ChestBlockEntity)h.m_177347_(new BlockPos(1, 1, 1));
        chest.m_6836_(0, fresh);
        var saved = chest.m_187480_();
        chest.m_6211_();
        chest.m_142466_(saved);
        h.m_246336_(chest.m_8020_(0).m_150930_(Provisions.SPOILED.get("cod").get()),
            "Closed/saved chest expires on access");
        h.m_246336_(chest.m_8020_(0).m_41613_() == 8, "Storage preserves count");

        var carrot = new ItemStack(Items.f_42619_);
        FoodSpoilage.stamp(carrot, now);
        // Day time jumps by 240_000 ticks and is then restored. The carrot stamped at the earlier
        // now must still be fresh at FoodSpoilage.now(), so that clock does not follow day time.
        long day = level.m_46468_();
        level.m_8615_(day + 240_000L);
        h.m_246336_(!FoodSpoilage.expired(carrot, FoodSpoilage.now()), "Daytime jumps do not age food");
        level.m_8615_(day);
        var copy = ItemStack.m_41712_(carrot.m_41739_(new CompoundTag()));
        h.m_246336_(copy.m_41783_().m_128454_("survivalmod_fresh_since") == now, "Save and load preserve age");
        h.m_246336_(carrot.m_41620_(1).m_41783_().m_128454_("survivalmod_fresh_since") == now, "Split preserves age");
        h.m_177412_();
    }

    /**
     * Checks that different ages count as stackable without the check changing either stamp, that
     * merges keep the older stamp, that caps are honored, and that a blocked merge does not age
     * the incoming stack.
     */
    @GameTest(m_177046_ = "empty")
    public static void mergeKeepsOldestAndLimits(GameTestHelper h) {
        long now = FoodSpoilage.now();
        var old = new ItemStack(Items.f_42579_, 3);
        var fresh = new ItemStack(Items.f_42579_, 3);
        old.m_41784_().m_128356_("survivalmod_fresh_since", now - 1_000L);
        fresh.m_41784_().m_128356_("survivalmod_fresh_since", now);
        h.m_246336_(FoodSpoilage.compatible(old, fresh), "Different ages can stack");
        h.m_246336_(fresh.m_41783_().m_128454_("survivalmod_fresh_since") == now,
            "Compatibility preview does not change age");

        // Inserting the fresh 3 through a Slot onto the old 3 gives 6 and empties fresh. The
        // result keeps now - 1_000.
        var container = new SimpleContainer(old);
        var slot = new Slot(container, 0, 0, 0);
        slot.m_150659_(fresh);
        h.m_246336_(container.m_8020_(0).m_41613_() == 6 && fresh.m_41619_(), "Slot merges quantities");
        h.m_246336_(container.m_8020_(0).m_41783_().m_128454_("survivalmod_fresh_since") == now - 1_000L,
            "Slot merge keeps oldest");
        // A custom name is unrelated tag data, so that stack must stay incompatible.
        var named = new ItemStack(Items.f_42579_);
        named.m_41714_(Component.m_237113_("Separate"));
        h.m_246336_(!FoodSpoilage.compatible(old, named), "Unrelated NBT stays separate");

        // Two stacks of 20 added to a cleared inventory with a cap of 32: the first fills 20 of
        // slot 0, the second tops it to 32 and puts 8 elsewhere. The total is 40, and slot 0 keeps
        // now - 500.
        var player = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "provisions-test"));
        player.m_150109_().m_6211_();
        var one = new ItemStack(Items.f_42526_, 20);
        one.m_41784_().m_128356_("survivalmod_fresh_since", now - 500L);
        var two = new ItemStack(Items.f_42526_, 20);
        two.m_41784_().m_128356_("survivalmod_fresh_since", now);
        player.m_150109_().m_36054_(one);
        player.m_150109_().m_36054_(two);
        int codTotal = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            var item = player.m_150109_().m_8020_(i);
            if (item.m_150930_(Items.f_42526_)) {
                codTotal += item.m_41613_();
                h.m_246336_(item.m_41613_() <= 32, "Inventory honors cap");
            }
        }
        h.m_246336_(codTotal == 40, "Inventory transfer loses no items");
        h.m_246336_(player.m_150109_().m_8020_(0).m_41783_().m_128454_("survivalmod_fresh_since") == now - 500L,
            "Pickup merges oldest");

        var groundA = new ItemStack(Items.f_42619_, 2);
        var groundB = new ItemStack(Items.f_42619_, 2);
        groundA.m_41784_().m_128356_("survivalmod_fresh_since", now - 100L);
        groundB.m_41784_().m_128356_("survivalmod_fresh_since", now);
        // Merging two ground stacks of 2 under a limit of 16 gives 4, stamped with the older now -
        // 100.
        var merged = ItemEntity.m_32029_(groundA, groundB, 16);
        h.m_246336_(merged.m_41613_() == 4
                && merged.m_41783_().m_128454_("survivalmod_fresh_since") == now - 100L,
            "Ground merge keeps oldest");

        // The messages treat 16 as full for this item, so mergeInto cannot move anything and
        // blocked must keep its own now stamp.
        var full = new ItemStack(Items.f_42579_, 16);
        var blocked = new ItemStack(Items.f_42579_, 2);
        full.m_41784_().m_128356_("survivalmod_fresh_since", now - 1_000L);
        blocked.m_41784_().m_128356_("survivalmod_fresh_since", now);
        FoodSpoilage.mergeInto(full, blocked);
        h.m_246336_(blocked.m_41783_().m_128454_("survivalmod_fresh_since") == now,
            "Failed full-stack merge does not age incoming food");
        h.m_177412_();
    }

    /**
     * Checks configured stack sizes, the 32 default for other listed food, 64 for excluded items,
     * smaller vanilla limits and unstackable items kept, and non-food left alone.
     */
    @GameTest(m_177046_ = "empty")
    public static void foodStackCeilings(GameTestHelper h) {
        for (var entry : ProvisionsConfig.STACKS.entrySet()) {
            var item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.getKey()));
            h.m_246336_(new ItemStack(item).m_41741_() == entry.getValue().get(),
                "Stack: " + entry.getKey());
        }
        for (var item : new Item[] { Items.f_42410_, Items.f_42406_,
                Items.f_42572_, Items.f_42780_ }) {
            h.m_246336_(new ItemStack(item).m_41741_() == 32, "Other food capped at 32: " + item);
        }
        for (var item : Provisions.EXCLUDED)
            h.m_246336_(new ItemStack(item).m_41741_() == 64, "Excluded item unchanged");
        h.m_246336_(new ItemStack(Items.f_42787_).m_41741_() == 16, "Smaller original limit stays");
        h.m_246336_(new ItemStack(Items.f_42400_).m_41741_() == 1, "Stew stays unstackable");
        h.m_246336_(new ItemStack(Items.f_42416_).m_41741_() == 64, "Non-food unchanged");

        // Building a stack of 64 must keep all 64, so stacks above a new ceiling are not trimmed.
        var oversized = new ItemStack(Items.f_42580_, 64);
        h.m_246336_(oversized.m_41613_() == 64, "Old oversized quantities never deleted");
        h.m_177412_();
    }

    /**
     * A hopper insert and a SimpleContainer add each merge a fresh stack onto an older one. 8 + 8
     * = 16 keeps now - 800, and 3 + 3 = 6 keeps now - 300.
     */
    @GameTest(m_177046_ = "empty")
    public static void hopperAndSimpleMerges(GameTestHelper h) {
        long now = FoodSpoilage.now();
        var old = new ItemStack(Items.f_42619_, 8);
        var fresh = new ItemStack(Items.f_42619_, 8);
        old.m_41784_().m_128356_("survivalmod_fresh_since", now - 800L);
        fresh.m_41784_().m_128356_("survivalmod_fresh_since", now);
        var inventory = new SimpleContainer(2);
        inventory.m_6836_(0, old);
        var remaining = HopperBlockEntity.m_59326_(null, inventory, fresh, null);
        h.m_246336_(remaining.m_41619_() && inventory.m_8020_(0).m_41613_() == 16,
            "Hopper stacks different ages");
        h.m_246336_(inventory.m_8020_(0).m_41783_().m_128454_("survivalmod_fresh_since") == now - 800L,
            "Hopper cannot refresh food");

        var oldPotato = new ItemStack(Items.f_42620_, 3);
        var freshPotato = new ItemStack(Items.f_42620_, 3);
        oldPotato.m_41784_().m_128356_("survivalmod_fresh_since", now - 300L);
        freshPotato.m_41784_().m_128356_("survivalmod_fresh_since", now);
        var simple = new SimpleContainer(2);
        simple.m_6836_(0, oldPotato);
        var simpleRemaining = simple.m_19173_(freshPotato);
        h.m_246336_(simpleRemaining.m_41619_() && simple.m_8020_(0).m_41613_() == 6,
            "Simple container stacks different ages");
        h.m_246336_(simple.m_8020_(0).m_41783_().m_128454_("survivalmod_fresh_since") == now - 300L,
            "Simple container keeps oldest");
        h.m_177412_();
    }

    /**
     * Checks that food which expires while cooking comes out spoiled, and that an expired
     * ingredient finds no recipe.
     */
    @GameTest(m_177046_ = "empty")
    public static void spoilageAtCookingCompletion(GameTestHelper h) {
        h.m_177107_(1, 1, 1, Blocks.f_50683_);
        var fire = (CampfireBlockEntity)h.m_177347_(new BlockPos(1, 1, 1));
        var cod = new ItemStack(Items.f_42526_);
        // The item goes on the campfire with a cook time of 1, then the stored copy in its list is
        // backdated 24_000 ticks. One tick finishes cooking, and the drop within 3 blocks must be
        // the spoiled "cod" item with none of f_42530_.
        fire.m_238284_(null, cod, 1);
        fire.m_59065_().get(0).m_41784_().m_128356_("survivalmod_fresh_since",
            FoodSpoilage.now() - 24_000L);
        var absolute = h.m_177449_(new BlockPos(1, 1, 1));
        CampfireBlockEntity.m_155306_(h.m_177100_(), absolute, h.m_177100_().m_8055_(absolute), fire);
        var spit = h.m_177100_().m_45976_(ItemEntity.class, new AABB(absolute).m_82400_(3.0));
        h.m_246336_(spit.stream().anyMatch(entity -> entity.m_32055_().m_150930_(Provisions.SPOILED.get("cod").get())),
            "Expired fish remains spoiled at cooking completion");
        h.m_246336_(spit.stream().noneMatch(entity -> entity.m_32055_().m_150930_(Items.f_42530_)),
            "Cooking cannot rescue expired fish");

        // fresh_since = now - lifetime puts the potato exactly at expiry, so the recipe lookup
        // must come back empty.
        var potato = new ItemStack(Items.f_42620_);
        potato.m_41784_().m_128356_("survivalmod_fresh_since",
            FoodSpoilage.now() - FoodSpoilage.lifetime(potato));
        h.m_246336_(h.m_177100_().m_7465_()
            .m_44015_(RecipeType.f_44110_, new SimpleContainer(potato), h.m_177100_())
            .isEmpty(), "Expired vegetable cannot be baked");
        h.m_177412_();
    }

    /**
     * For each SMOKING entry, checks that no recipe of type f_44108_ exists and that both other
     * recipe types do (orElseThrow fails the test otherwise). It also checks that cooking times
     * equal configured seconds times 20, so 10 seconds is 200 ticks.
     */
    @GameTest(m_177046_ = "empty")
    public static void cookingRecipesAndTimes(GameTestHelper h) {
        var level = h.m_177100_();
        var recipes = level.m_7465_();
        for (var entry : ProvisionsConfig.SMOKING.entrySet()) {
            var item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.getKey()));
            var stack = new ItemStack(item);
            var input = new SimpleContainer(stack);
            h.m_246336_(recipes.m_44015_(RecipeType.f_44108_, input, level).isEmpty(),
                "No furnace food: " + entry.getKey());
            var smoker = recipes.m_44015_(RecipeType.f_44110_, input, level).orElseThrow();
            var campfire = recipes.m_44015_(RecipeType.f_44111_, input, level)
                .orElseThrow();
            h.m_246336_(smoker.m_43753_() == entry.getValue().get() * 20,
                "Smoker seconds: " + entry.getKey());
            h.m_246336_(campfire.m_43753_() == ProvisionsConfig.CAMPFIRE.get(entry.getKey()).get() * 20,
                "Campfire seconds: " + entry.getKey());
            // The expiry stamp is written after the recipes were found, so the check is that
            // m_5818_ rejects the same input once it is expired.
            if (FoodSpoilage.perishable(stack)) {
                stack.m_41784_().m_128356_("survivalmod_fresh_since",
                    FoodSpoilage.now() - FoodSpoilage.lifetime(stack));
                h.m_246336_(!smoker.m_5818_(input, level) && !campfire.m_5818_(input, level),
                    "Expired raw ingredient cannot be cooked");
            }
        }
        // Ore input must still find a recipe of type f_44108_, and no recipe of that type left in
        // the manager may count as a food recipe.
        h.m_246336_(recipes.m_44015_(RecipeType.f_44108_,
            new SimpleContainer(new ItemStack(Items.f_151050_)), level).isPresent(),
            "Ore smelting unaffected");
        h.m_246336_(recipes.m_44051_().stream().noneMatch(recipe ->
                recipe.m_6671_() == RecipeType.f_44108_ && Provisions.foodRecipe(recipe, level.m_9598_())),
            "Removed recipes absent from book and reload");
        h.m_177412_();
    }

    /**
     * Checks that f_42447_ in a smoker finishes only on the configured tick and yields one clean
     * bucket, and that a campfire with four of them returns exactly four clean buckets.
     */
    @GameTest(m_177046_ = "empty")
    public static void waterActuallyCooksBothWays(GameTestHelper h) {
        h.m_177107_(1, 1, 1, Blocks.f_50619_);
        var posInTest = new BlockPos(1, 1, 1);
        var smoker = (AbstractFurnaceBlockEntity)h.m_177347_(posInTest);
        // Slot 0 takes the input and slot 1 takes f_42413_ as fuel.
        smoker.m_6836_(0, new ItemStack(Items.f_42447_));
        smoker.m_6836_(1, new ItemStack(Items.f_42413_));
        var level = h.m_177100_();
        var abs = h.m_177449_(posInTest);
        var smokerState = level.m_8055_(abs);
        int smokingTicks = ProvisionsConfig.SMOKING.get("water_bucket").get() * 20;
        // tick one less than the required
        for (int i = 0; i < smokingTicks - 1; i++)
            AbstractFurnaceBlockEntity.m_155013_(level, abs, smokerState, smoker);
        // After smokingTicks - 1 ticks the output must still be empty. One more tick must move the
        // input into the clean bucket output.
        h.m_246336_(smoker.m_8020_(2).m_41619_(), "Smoker respects full cooking time");
        AbstractFurnaceBlockEntity.m_155013_(level, abs, smokerState, smoker);
        h.m_246336_(smoker.m_8020_(2).m_150930_(Drinks.CLEAN_BUCKET.get()) && smoker.m_8020_(0).m_41619_(),
            "Smoker preserves bucket in output");

        h.m_177107_(2, 1, 1, Blocks.f_50683_);
        var fire = (CampfireBlockEntity)h.m_177347_(new BlockPos(2, 1, 1));
        int campfireTicks = ProvisionsConfig.CAMPFIRE.get("water_bucket").get() * 20;
        // Each of the four insertions must be accepted. Then campfireTicks ticks must empty every
        // campfire slot.
        for (int i = 0; i < 4; i++)
            h.m_246336_(fire.m_238284_(null, new ItemStack(Items.f_42447_), campfireTicks),
                "Campfire accepts water bucket");
        var campfirePos = h.m_177449_(new BlockPos(2, 1, 1));
        var campfireState = level.m_8055_(campfirePos);
        for (int i = 0; i < campfireTicks; i++)
            CampfireBlockEntity.m_155306_(level, campfirePos, campfireState, fire);
        h.m_246336_(fire.m_59065_().stream().allMatch(ItemStack::m_41619_), "All four campfire slots complete");
        // Clean bucket counts are summed over item entities within 3 blocks. The sum must be
        // exactly 4, so no slot pays out twice.
        int spawned = level.m_45976_(ItemEntity.class, new AABB(campfirePos).m_82400_(3.0)).stream()
            .filter(entity -> entity.m_32055_().m_150930_(Drinks.CLEAN_BUCKET.get()))
            .mapToInt(entity -> entity.m_32055_().m_41613_()).sum();
        h.m_246336_(spawned == 4, "Campfire returns four filled clean buckets, no duplication");
        h.m_177412_();
    }

    /**
     * Checks that each spoiled item has zero nutrition and, when eaten, applies a level-0 f_19612_
     * effect for 600 ticks.
     */
    @GameTest(m_177046_ = "empty")
    public static void spoiledFoodHasNoNutrition(GameTestHelper h) {
        var player = FakePlayerFactory.get(h.m_177100_(), new GameProfile(UUID.randomUUID(), "provisions-test"));
        // HUNGER_CHANCE is shared config. It is set to 1.0 so the effect always applies, and the
        // finally block restores it even when a check throws.
        double originalChance = ProvisionsConfig.HUNGER_CHANCE.get();
        try {
            ProvisionsConfig.HUNGER_CHANCE.set(1.0);
            for (var item : Provisions.SPOILED.values()) {
                var stack = new ItemStack(item.get());
                h.m_246336_(stack.getFoodProperties(player).m_38744_() == 0,
                    "Spoiled food has zero nutrition");
                // The effect is removed before each eat, so the check sees only what this item
                // applied.
                player.m_21195_(MobEffects.f_19612_);
                stack.m_41671_(h.m_177100_(), player);
                var hunger = player.m_21124_(MobEffects.f_19612_);
                h.m_246336_(hunger != null && hunger.m_19564_() == 0
                        && hunger.m_19557_() == 600,
                    "Rotten-flesh-style Hunger I");
            }
        } finally {
            ProvisionsConfig.HUNGER_CHANCE.set(originalChance);
        }
        h.m_177412_();
    }
}
