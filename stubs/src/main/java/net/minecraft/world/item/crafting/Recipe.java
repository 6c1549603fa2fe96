// Stand-in for the Minecraft 1.20.1 API: a recipe. The remaining-items hook takes any container here.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);
    ItemStack m_5874_(C container, RegistryAccess access);
    boolean m_8004_(int width, int height);
    ItemStack m_8043_(RegistryAccess access);
    ResourceLocation m_6423_();
    RecipeSerializer<?> m_7707_();
    RecipeType<?> m_6671_();

    default NonNullList<ItemStack> m_7457_(Container container) {
        NonNullList<ItemStack> remainder = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < remainder.size(); i++) {
            Item item = container.m_8020_(i).m_41720_();
            // The Item-level remainder is used here, so stack-aware overrides are skipped, while
            // Forge asks the stack.
            if (item.m_41470_()) remainder.set(i, new ItemStack(item.m_41469_()));
        }
        return remainder;
    }

    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
    default boolean m_5598_() { return false; }
    default String m_6076_() { return ""; }
}
