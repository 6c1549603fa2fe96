package ru.cysavex.survivalmod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registry entries and bottle-content helpers. Bottle NBT is authoritative. */
public final class Drinks {
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "survivalmod");
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "survivalmod");
    private static final DeferredRegister<RecipeSerializer<?>> RECIPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "survivalmod");

    public static final RegistryObject<Item> CLEAN_BUCKET = ITEMS.register(
            "clean_water_bucket",
            () -> new WaterDrinkBucketItem(new Item.Properties()
                    .m_41487_(1).m_41495_(Items.f_42446_)));
    public static final RegistryObject<DrinkItem> IRON_BOTTLE = ITEMS.register(
            "iron_bottle", () -> new DrinkItem(new Item.Properties().m_41487_(1), true));
    public static final RegistryObject<DrinkItem> GLASS_DRINK = ITEMS.register(
            "glass_drink", () -> new DrinkItem(new Item.Properties().m_41487_(1), false));
    public static final RegistryObject<RecoveryDrinkItem> RECOVERY_DRINK = ITEMS.register(
            "recovery_drink", RecoveryDrinkItem::new);
    public static final RegistryObject<MobEffect> RECOVERY = EFFECTS.register(
            "recovery", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE9BA47) {});
    public static final RegistryObject<RecipeSerializer<VisibleDrinkRecipe>> VISIBLE_RECIPE =
            RECIPES.register("visible_drink", VisibleDrinkRecipe.Serializer::new);

    public static final RegistryObject<MobEffect> VIGOR = EFFECTS.register(
            "vigor", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE5A34A) {});
    public static final RegistryObject<MobEffect> EXHAUSTION = EFFECTS.register(
            "exhaustion", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xA99ACB) {});
    public static final RegistryObject<MobEffect> HEAT = EFFECTS.register(
            "heat", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xEFB844) {});
    public static final RegistryObject<MobEffect> COLD = EFFECTS.register(
            "cold", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x8DD6ED) {});
    public static final RegistryObject<RecipeSerializer<DrinkRecipe>> DRINK_RECIPE =
            RECIPES.register("drink_crafting",
                    () -> new SimpleCraftingRecipeSerializer<>(DrinkRecipe::new));

    /** Registers every survival item, effect and custom serializer. */
    public static void register(IEventBus bus) {
        // All three registers must be on the bus before any of their RegistryObjects are read.
        ITEMS.register(bus);
        EFFECTS.register(bus);
        RECIPES.register(bus);
    }

    /** Returns the configured sip capacity for an iron or glass bottle. */
    public static int capacity(boolean iron) {
        return iron ? SurvivalConfig.IRON_SIPS.get() : SurvivalConfig.GLASS_SIPS.get();
    }

    /** Reads typed bottle contents; untagged vanilla water and glass drinks count as full. */
    public static DrinkContents contents(ItemStack stack) {
        // A stored tag wins over item identity, so a tagged vanilla water bottle reports its
        // stored sips.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("survivalmod_drink")) {
            CompoundTag tag = stack.m_41783_().m_128469_("survivalmod_drink");
            return new DrinkContents(tag.m_128451_("type"), tag.m_128451_("level"), tag.m_128451_("sips"));
        }
        // Untagged water bottles read as full glass type 1, and untagged glass drinks as full
        // glass type 2.
        if (ordinaryWater(stack)) {
            return new DrinkContents(DrinkContents.WATER, 0, capacity(false));
        }
        if (stack.m_150930_(GLASS_DRINK.get())) {
            return new DrinkContents(DrinkContents.CLEAN, 0, capacity(false));
        }
        return DrinkContents.NONE;
    }

    /** Creates a filled bottle; full ordinary water in glass stays a plain vanilla water bottle. */
    public static ItemStack bottle(boolean iron, int type, int level, int sips) {
        // Energy drinks exist only in glass. Asking for one in iron throws.
        if (type == DrinkContents.ENERGY) {
            if (iron) {
                throw new IllegalArgumentException("Energy drinks require glass");
            }
            // The effect level is fixed at I; stale stored levels are ignored.
            level = 1;
            // An energy drink is one complete use, not one of several sips.
            sips = 1;
        }
        // Glass WATER becomes the vanilla water item; every other combination uses this mod's
        // items.
        ItemStack stack = new ItemStack(!iron && type == DrinkContents.WATER ? Items.f_42589_
                : iron ? IRON_BOTTLE.get() : GLASS_DRINK.get());
        if (stack.m_150930_(Items.f_42589_)) {
            PotionUtils.m_43549_(stack, Potions.f_43599_);
            // A full vanilla water bottle stays untagged, so it reads the same as any plain water
            // bottle. A partly drunk one gets a tag.
            if (sips == capacity(false)) {
                return stack;
            }
        }
        setContents(stack, new DrinkContents(type, level, sips));
        return stack;
    }

    /** Writes the contents and chooses the matching item model. */
    public static void setContents(ItemStack stack, DrinkContents contents) {
        // The whole survivalmod_drink tag is replaced, and all three fields are always written.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("type", contents.type());
        tag.m_128405_("level", contents.level());
        tag.m_128405_("sips", contents.sips());
        stack.m_41784_().m_128365_("survivalmod_drink", tag);

        // Iron uses model 0 when empty, 2 for energy and 1 otherwise. Glass uses 1 for energy and
        // 0 otherwise, even when empty.
        int model = stack.m_150930_(IRON_BOTTLE.get())
                ? contents.empty() ? 0 : contents.type() == DrinkContents.ENERGY ? 2 : 1
                : contents.type() == DrinkContents.ENERGY ? 1 : 0;
        stack.m_41784_().m_128405_("CustomModelData", model);
    }

    /** Turns an energy drink held in an iron bottle into clean water. */
    public static ItemStack normalize(ItemStack stack) {
        if (!stack.m_150930_(IRON_BOTTLE.get())) {
            return stack;
        }

        DrinkContents contents = contents(stack);
        if (stack.m_150930_(IRON_BOTTLE.get()) && contents.type() == DrinkContents.ENERGY) {
            // Sips are clamped to iron capacity and the level drops to 0. For example, a one-sip
            // energy drink becomes one sip of clean water.
            setContents(stack, new DrinkContents(DrinkContents.CLEAN, 0,
                    Math.min(contents.sips(), capacity(true))));
        }
        return stack;
    }

    /** Returns whether a stack is a vanilla water bottle. */
    public static boolean ordinaryWater(ItemStack stack) {
        return stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == Potions.f_43599_;
    }

    /** Returns a compact Roman numeral for positive effect levels. */
    public static String roman(int level) {
        String[] values = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII"};
        // Levels are clamped to 0..8: 0 or below gives an empty string, and 12 gives VIII.
        return values[Math.max(0, Math.min(8, level))];
    }
}
