// Stand-in for the Minecraft 1.20.1 API: the built-in registries, filled with the vanilla content the mod names.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new LinkedHashMap<>();
    public static final MappedRegistry<Block> f_256975_ = add(new MappedRegistry<>(Registries.f_256747_, "air"));
    public static final MappedRegistry<Item> f_257033_ = add(new MappedRegistry<>(Registries.f_256913_, "air"));
    public static final MappedRegistry<EntityType<?>> f_256780_ = add(new MappedRegistry<>(Registries.f_256939_, "pig"));
    public static final MappedRegistry<MobEffect> f_256974_ = add(new MappedRegistry<>(Registries.f_256929_, null));
    public static final MappedRegistry<Potion> f_256980_ = add(new MappedRegistry<>(Registries.f_256973_, "empty"));
    public static final MappedRegistry<RecipeSerializer<?>> f_256769_ = add(new MappedRegistry<>(Registries.f_256764_, null));
    public static final MappedRegistry<BlockEntityType<?>> f_257049_ = add(new MappedRegistry<>(Registries.f_256922_, null));
    /** Host: the biomes (a data registry in the game; built in here). */
    public static final MappedRegistry<net.minecraft.world.level.biome.Biome> BIOMES = add(new MappedRegistry<>(Registries.f_256952_, null));

    static {
        // Vanilla content registers itself when these classes initialise.
        for (Class<?> type : new Class<?>[] { Blocks.class, Items.class, EntityType.class, MobEffects.class, Potions.class,
                RecipeSerializer.class, BlockEntityType.class, net.minecraft.world.item.alchemy.PotionBrewing.class,
                net.minecraft.world.entity.item.ItemEntity.class, net.minecraft.world.SimpleContainer.class, net.minecraft.world.level.biome.Biomes.class }) {
            try {
                Class.forName(type.getName(), true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    private static <T> MappedRegistry<T> add(MappedRegistry<T> registry) {
        ALL.put(registry.m_123023_(), registry);
        return registry;
    }

    /** Host lookup: the registry for a key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<?> key) { return (MappedRegistry<T>) ALL.get(key); }

    /**
     * This is empty because the registries fill when this class loads, while the game's bootstrap
     * freezes them and checks their contents.
     */
    public static void bootstrap() {}

    private BuiltInRegistries() {}
}
