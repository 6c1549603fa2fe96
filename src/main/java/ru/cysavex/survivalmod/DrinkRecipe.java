/*
 * Custom crafting recipe in which matching is defined as assemble giving a non-empty stack, so
 * both paths share one rule set. Four filled cells must hold exactly one non-empty CLEAN glass
 * drink plus one each of the items tracked as cocoa, sugar and berries, and they yield a glass
 * ENERGY bottle. Two filled cells are tried as bottle and material in both orders. Remaining items
 * return f_42446_ for every Items.f_42447_ or CLEAN_BUCKET cell.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class DrinkRecipe extends CustomRecipe {
    public DrinkRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Any grid of at least two cells can hold the two-ingredient form.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 2; }

    private int ingredientCount(CraftingContainer input) {
        int count = 0;
        for (int i = 0; i < input.m_6643_(); i++) {
            if (!input.m_8020_(i).m_41619_()) count++;
        }
        return count;
    }

    public ItemStack assemble(CraftingContainer input, RegistryAccess access) {
        return assemble(input);
    }

    public boolean matches(CraftingContainer input, Level level) {
        return !assemble(input).m_41619_();
    }

    public ItemStack assemble(CraftingContainer input) {
        // Only exactly four or exactly two filled cells can match. Counts of 1, 3 or 5 or more
        // yield empty.
        if (ingredientCount(input) == 4) {
            boolean clean = false, cocoa = false, sugar = false, berries = false;
            for (int i = 0; i < input.m_6643_(); i++) {
                ItemStack item = input.m_8020_(i);
                if (item.m_41619_()) continue;
                DrinkContents contents = Drinks.contents(item);
                if (item.m_150930_(Drinks.GLASS_DRINK.get()) && contents.type() == DrinkContents.CLEAN
                        && !contents.empty() && !clean) {
                    clean = true;
                } else if (item.m_150930_(Items.f_42533_) && !cocoa) {
                    cocoa = true;
                } else if (item.m_150930_(Items.f_42501_) && !sugar) {
                    sugar = true;
                } else if (item.m_150930_(Items.f_42780_) && !berries) {
                    berries = true;
                } else return ItemStack.f_41583_;
            }
            return clean && cocoa && sugar && berries
                    ? Drinks.bottle(false, DrinkContents.ENERGY, 1, 1) : ItemStack.f_41583_;
        }
        if (ingredientCount(input) != 2) return ItemStack.f_41583_;
        ItemStack a = ItemStack.f_41583_, b = ItemStack.f_41583_;
        // With two filled cells, a is the first in slot order and b the second.
        for (int i = 0; i < input.m_6643_(); i++) if (!input.m_8020_(i).m_41619_()) {
            if (a.m_41619_()) a = input.m_8020_(i); else b = input.m_8020_(i);
        }
        ItemStack result = combine(a, b);
        // The second attempt swaps the roles, so slot order does not matter.
        return result.m_41619_() ? combine(b, a) : result;
    }

    private ItemStack combine(ItemStack bottle, ItemStack material) {
        // Items.f_42590_ is also the empty glass vessel in DrinkItem. With f_42446_ it crafts a
        // new, untagged iron bottle.
        if (bottle.m_150930_(Items.f_42590_) && material.m_150930_(Items.f_42446_)) {
            return new ItemStack(Drinks.IRON_BOTTLE.get());
        }

        boolean iron = bottle.m_150930_(Drinks.IRON_BOTTLE.get());
        // A vanilla water bottle counts as glass, so its untagged full WATER reading goes through
        // the same checks.
        boolean glass = bottle.m_150930_(Items.f_42590_)
                || bottle.m_150930_(Drinks.GLASS_DRINK.get())
                || Drinks.ordinaryWater(bottle);
        if (!iron && !glass) return ItemStack.f_41583_;

        DrinkContents c = Drinks.contents(bottle);
        int source = material.m_150930_(Items.f_42447_) ? DrinkContents.WATER
                : material.m_150930_(Drinks.CLEAN_BUCKET.get()) ? DrinkContents.CLEAN : DrinkContents.EMPTY;
        // A non-empty bottle already at capacity is rejected. For example, with glass capacity 3,
        // a bottle holding 2 sips refills to 3.
        if (source == DrinkContents.EMPTY || !c.canRefillWith(source)
                || (!c.empty() && c.sips() >= Drinks.capacity(iron))) return ItemStack.f_41583_;
        // Glass WATER at full capacity comes back from Drinks.bottle as a plain water bottle
        // without the survivalmod_drink tag.
        return Drinks.bottle(iron, source, 0, Drinks.capacity(iron));
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer input) {
        // Every slot defaults to empty, so bottles and other ingredients leave nothing behind.
        NonNullList<ItemStack> remainder = NonNullList.m_122780_(input.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < input.m_6643_(); i++) {
            ItemStack stack = input.m_8020_(i);
            if (stack.m_150930_(Items.f_42447_) || stack.m_150930_(Drinks.CLEAN_BUCKET.get()))
                remainder.set(i, new ItemStack(Items.f_42446_));
        }
        return remainder;
    }

    /**
     * These overrides delegate to the named methods above, so the match test and the crafted
     * result follow the same rules.
     */
    @Override public RecipeSerializer<DrinkRecipe> m_7707_() { return Drinks.DRINK_RECIPE.get(); }

    @Override public NonNullList<ItemStack> m_7457_(CraftingContainer input) { return getRemainingItems(input); }

    @Override public ItemStack m_5874_(CraftingContainer input, RegistryAccess access) { return assemble(input, access); }

    @Override public boolean m_5818_(CraftingContainer input, Level level) { return matches(input, level); }
}
