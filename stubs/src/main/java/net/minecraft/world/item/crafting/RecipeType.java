// Stand-in for the Minecraft 1.20.1 API: recipe kinds.
package net.minecraft.world.item.crafting;

/**
 * Holds five kinds, none registered; the game also has stonecutting and smithing.
 */
public class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("crafting");
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>("smelting");
    public static final RecipeType<BlastingRecipe> f_44109_ = new RecipeType<>("blasting");
    public static final RecipeType<SmokingRecipe> f_44110_ = new RecipeType<>("smoking");
    public static final RecipeType<CampfireCookingRecipe> f_44111_ = new RecipeType<>("campfire_cooking");

    private final String id;

    private RecipeType(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
