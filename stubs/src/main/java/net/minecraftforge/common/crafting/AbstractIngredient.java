// Stand-in for the Forge 47 API: base of custom ingredients.
package net.minecraftforge.common.crafting;

import net.minecraft.world.item.crafting.Ingredient;

public abstract class AbstractIngredient extends Ingredient {
    protected AbstractIngredient() {}

    @Override public abstract boolean isSimple();
    public abstract IIngredientSerializer<? extends Ingredient> getSerializer();
}
