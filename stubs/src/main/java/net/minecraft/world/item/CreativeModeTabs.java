// Stand-in for the Minecraft 1.20.1 API: the keys of the vanilla creative tabs the mod fills.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> f_256839_ = ResourceKey.m_135785_(TABS, new ResourceLocation("food_and_drinks"));
    public static final ResourceKey<CreativeModeTab> f_256791_ = ResourceKey.m_135785_(TABS, new ResourceLocation("functional_blocks"));
}
