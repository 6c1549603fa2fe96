// Stand-in for the Minecraft 1.20.1 API: the vanilla items the mod and its checks name, with vanilla food values.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item f_41852_ = block("air", Blocks.f_50016_);
    public static final Item f_42410_ = food("apple", 4, 0.3F);
    /**
     * Eating it here only feeds: the regeneration and absorption effects and the rarity of the
     * vanilla golden apple are not set.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41489_(
            new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    /**
     * The vanilla effects, rarity and glint are not set here either.
     */
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41489_(
            new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    public static final Item f_42579_ = meat("beef", 3, 0.3F);
    public static final Item f_42580_ = meat("cooked_beef", 8, 0.8F);
    public static final Item f_42485_ = meat("porkchop", 3, 0.3F);
    public static final Item f_42486_ = meat("cooked_porkchop", 8, 0.8F);
    public static final Item f_42658_ = meat("mutton", 2, 0.3F);
    public static final Item f_42659_ = meat("cooked_mutton", 6, 0.8F);
    /**
     * Vanilla raw chicken can also give hunger; no effect is set here.
     */
    public static final Item f_42581_ = meat("chicken", 2, 0.3F);
    public static final Item f_42582_ = meat("cooked_chicken", 6, 0.6F);
    public static final Item f_42697_ = meat("rabbit", 3, 0.3F);
    public static final Item f_42698_ = meat("cooked_rabbit", 5, 0.6F);
    public static final Item f_42526_ = food("cod", 2, 0.1F);
    public static final Item f_42530_ = food("cooked_cod", 5, 0.6F);
    public static final Item f_42527_ = food("salmon", 2, 0.1F);
    public static final Item f_42531_ = food("cooked_salmon", 6, 0.8F);
    public static final Item f_42528_ = food("tropical_fish", 1, 0.1F);
    /**
     * Vanilla pufferfish also gives poison, hunger and nausea; no effects are set here.
     */
    public static final Item f_42529_ = food("pufferfish", 1, 0.1F);
    /**
     * Vanilla rotten flesh often gives hunger; no effect is set here.
     */
    public static final Item f_42583_ = meat("rotten_flesh", 4, 0.1F);
    /**
     * Vanilla spider eye also poisons.
     */
    public static final Item f_42591_ = food("spider_eye", 2, 0.8F);
    public static final Item f_42619_ = food("carrot", 3, 0.6F);
    public static final Item f_42620_ = food("potato", 1, 0.3F);
    public static final Item f_42674_ = food("baked_potato", 5, 0.6F);
    /**
     * Vanilla poisonous potato can poison; no effect is set here.
     */
    public static final Item f_42675_ = food("poisonous_potato", 2, 0.3F);
    public static final Item f_42677_ = food("golden_carrot", 6, 1.2F);
    public static final Item f_42732_ = food("beetroot", 1, 0.6F);
    public static final Item f_42734_ = stew("beetroot_soup", 6);
    public static final Item f_42400_ = stew("mushroom_stew", 6);
    public static final Item f_42699_ = stew("rabbit_stew", 10);
    /**
     * This lacks the always-edible flag that vanilla sets.
     */
    public static final Item f_42718_ = stew("suspicious_stew", 6);
    public static final Item f_42406_ = food("bread", 5, 0.6F);
    public static final Item f_42572_ = food("cookie", 2, 0.1F);
    public static final Item f_42575_ = food("melon_slice", 2, 0.3F);
    public static final Item f_42780_ = food("sweet_berries", 2, 0.1F);
    public static final Item f_151079_ = food("glow_berries", 2, 0.1F);
    /**
     * This lacks the fast eating that vanilla sets.
     */
    public static final Item f_42576_ = food("dried_kelp", 1, 0.3F);
    /**
     * This lacks the always-edible flag and the teleport on eating that vanilla has.
     */
    public static final Item f_42730_ = food("chorus_fruit", 4, 0.3F);
    public static final Item f_42687_ = food("pumpkin_pie", 8, 0.3F);
    /**
     * This lacks the glass bottle craft remainder that vanilla sets, so a recipe leaves its slot
     * empty.
     */
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41487_(16).m_41489_(
            new FoodProperties.Builder().m_38760_(6).m_38758_(0.1F).m_38767_())));
    public static final Item f_42502_ = register("cake", new BlockItem(Blocks.f_50145_, new Item.Properties().m_41487_(1)));
    public static final Item f_41910_ = plain("kelp");
    public static final Item f_42405_ = plain("wheat");
    public static final Item f_42404_ = plain("wheat_seeds");
    public static final Item f_41953_ = plain("red_mushroom");
    public static final Item f_42446_ = register("bucket", new BucketItem(null, new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new BucketItem(Blocks.f_49990_, new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42455_ = register("milk_bucket", new MilkBucketItem(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42590_ = plain("glass_bottle");
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42399_ = plain("bowl");
    public static final Item f_42402_ = plain("feather");
    public static final Item f_42521_ = register("egg", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42454_ = plain("leather");
    public static final Item f_42501_ = plain("sugar");
    public static final Item f_42533_ = plain("cocoa_beans");
    public static final Item f_42588_ = plain("nether_wart");
    public static final Item f_42546_ = plain("glistering_melon_slice");
    public static final Item f_42413_ = plain("coal");
    public static final Item f_42416_ = plain("iron_ingot");
    public static final Item f_151050_ = plain("raw_iron");
    public static final Item f_42574_ = register("shears", new ShearsItem(new Item.Properties().m_41503_(238)));
    public static final Item f_42387_ = register("iron_hoe", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42392_ = register("netherite_hoe", new Item(new Item.Properties().m_41503_(2031)));
    public static final Item f_42411_ = register("bow", new Item(new Item.Properties().m_41503_(384)));
    public static final Item f_42717_ = register("crossbow", new Item(new Item.Properties().m_41503_(465)));
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_41870_ = block("white_wool", Blocks.f_50041_);
    public static final Item f_42225_ = register("shulker_box", new BlockItem(Blocks.f_50456_, new Item.Properties().m_41487_(1)));
    public static final Item f_42129_ = block("hay_block", Blocks.f_50335_);
    public static final Item f_41905_ = block("stone", Blocks.f_50069_);

    private static Item register(String id, Item item) { return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item); }
    private static Item plain(String id) { return register(id, new Item(new Item.Properties())); }
    private static Item block(String id, Block block) { return register(id, new BlockItem(block, new Item.Properties())); }
    /**
     * Stews are plain items here, while vanilla stews give back a bowl when eaten.
     */
    private static Item stew(String id, int nutrition) {
        return register(id, new Item(new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(0.6F).m_38767_())));
    }
    private static Item food(String id, int nutrition, float saturation) {
        return register(id, new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_())));
    }
    private static Item meat(String id, int nutrition, float saturation) {
        return register(id, new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38757_().m_38767_())));
    }
}
