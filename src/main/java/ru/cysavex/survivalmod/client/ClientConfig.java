/*
 * Builds the client config spec in a static block with a single boolean, hud.enabled, which
 * defaults to true. SHOW and SPEC are therefore set as soon as the class loads.
 */
package ru.cysavex.survivalmod.client;

import net.minecraftforge.common.ForgeConfigSpec;

import ru.cysavex.survivalmod.BilingualConfigBuilder;
import ru.cysavex.survivalmod.ConfigText;

/** Local client HUD controls. They do not change world mechanics. */
public final class ClientConfig {
    private static final ForgeConfigSpec.Builder B = new BilingualConfigBuilder();
    public static final ForgeConfigSpec.BooleanValue SHOW;
    public static final ForgeConfigSpec SPEC;

    static {
        ConfigText.section(B, "hud", "CLIENT INTERFACE. Affects display only; server mechanics continue to run.\ntrue = enabled; false = disabled. Restart the game after editing.");
        // AnimalFeedOverlay also reads SHOW, so turning it off hides the animal feeding meter too,
        // not only the meters named here.
        SHOW = B.comment("Show the food, hydration, stamina and fatigue meters.\nAnimal feeding meter distance is configured separately in the-cost-of-living-husbandry.toml -> display.maximumDistance.")
                .define("hud.enabled", true);
        SPEC = B.build();
    }
    private ClientConfig() {}
}
