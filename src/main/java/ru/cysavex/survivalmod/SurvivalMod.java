/*
 * Mod entry point run once at load. It defines the three SurvivalData keys that the storage code
 * compares by reference, invalidates the cached Balance whenever the SurvivalConfig spec is
 * loaded, reloaded or unloaded, and then registers content, the sync channel and the config files.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.BlockPos;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import ru.cysavex.survivalmod.client.ClientConfig;

@Mod(SurvivalMod.ID)
public final class SurvivalMod {
    public static final String ID = "survivalmod";
    /**
     * SurvivalData identifies these keys by reference, so they must stay single shared instances.
     */
    public static final SurvivalData.Key<SurvivalState> STATE = new SurvivalData.Key<>("state", SurvivalConfig::initial);
    public static final SurvivalData.Key<Activity> ACTIVITY = new SurvivalData.Key<>("activity", Activity::new);
    /**
     * The initial feed is read from the config each time a missing value is created, not once at
     * load.
     */
    public static final SurvivalData.Key<Double> ANIMAL_FEED =
            new SurvivalData.Key<>("animal_feed", HusbandryConfig.INITIAL::get);

    public SurvivalMod() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        // All three config events check the spec, so events for the other config files leave the
        // cached Balance untouched.
        bus.addListener((ModConfigEvent.Loading event) -> {
            if (event.getConfig().getSpec() == SurvivalConfig.SPEC) SurvivalConfig.invalidateBalance();
        });
        bus.addListener((ModConfigEvent.Reloading event) -> {
            if (event.getConfig().getSpec() == SurvivalConfig.SPEC) SurvivalConfig.invalidateBalance();
        });
        bus.addListener((ModConfigEvent.Unloading event) -> {
            if (event.getConfig().getSpec() == SurvivalConfig.SPEC) SurvivalConfig.invalidateBalance();
        });
        bus.addListener(CleanWaterIngredient::setup);
        AppleLeavesLoot.register(bus);
        Drinks.register(bus);
        Provisions.register(bus);
        Husbandry.register(bus);
        Cushions.register(bus);
        // Registers both network messages on the shared channel before any sync can be sent.
        SurvivalData.register();
        var container = ModLoadingContext.get().getContainer();
        // Four server configs go through GlobalServerConfig; only the client config uses the
        // standard registration below.
        GlobalServerConfig.register(container, ProvisionsConfig.SPEC,
                "the-cost-of-living-provisions.toml");
        GlobalServerConfig.register(container, SurvivalConfig.SPEC,
                "the-cost-of-living.toml");
        GlobalServerConfig.register(container, HusbandryConfig.SPEC,
                "the-cost-of-living-husbandry.toml");
        GlobalServerConfig.register(container, FoodConfig.SPEC,
                "the-cost-of-living-food.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT,
                ClientConfig.SPEC, "the-cost-of-living-client.toml");
        bus.addListener(ItemRules::creative);
    }

    /** Временные данные активности, хранятся только в памяти и не пишутся в NBT. */
    public static final class Activity {
        /**
         * Fields are mutated in place on the instance that SurvivalData.get returns, and changes
         * last only while the entity stays in the weak map.
         */
        public double effort;
        public boolean mining;
        public BlockPos miningPos;
        public double lastX;
        public double lastY;
        public double lastZ;
        public boolean positioned;
        public int hungerDamageSeconds;
        public int thirstDamageSeconds;
        public int healSeconds;
        public boolean working;
    }
}
