/*
 * Declares every Forge configuration value of the survival mod in one static initializer, in
 * builder order, and freezes them into SPEC at the end of it. The other code reads settings
 * through these static handles. Most entries take their shown comment from ConfigText, while the
 * leaves and medicine sections carry inline English text. balance(level) turns the current values
 * into one of two cached Balance objects, one for level 0 and one for any positive level, and
 * invalidateBalance drops both so the next call reads the config again. initial and
 * exhaustionLevel derive a starting SurvivalState and a 0 to 4 exhaustion level from the same
 * values.
 */
package ru.cysavex.survivalmod;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SurvivalConfig {
    /**
     * One builder is shared by every define call, so all definitions must run before the final
     * B.build() in the static block.
     */
    private static final ForgeConfigSpec.Builder B=new BilingualConfigBuilder();
    public static final ForgeConfigSpec.IntValue SCHEMA; public static final ForgeConfigSpec.DoubleValue NEED_MIN,NEED_MAX,FATIGUE_MAX,INITIAL_FOOD,INITIAL_WATER,INITIAL_STAMINA,RED,FOOD_DRAIN,WATER_DRAIN,EXERTION_GAIN,EXERTION_RECOVERY,WATER_RECOVERY_COST,FOOD_RECOVERY_COST,KNEE,LOW_SLOPE,HIGH_SLOPE,WALK,FLIGHT,BOAT,SPRINT,SWIM,JUMP,MINE,BUILD,ATTACK,USE,SIT_RECOVERY,SLEEP_RECOVERY,NIGHT_RECOVERY,ENERGY_FACTOR,ENERGY_FOOD_COST,ENERGY_WATER_COST,FOOD_VALUE,WATER_VALUE,ORDINARY_WATER_FATIGUE,HUNGER_EFFECT,SATURATION_EFFECT,AUTO_HEAL_AMOUNT,HEAL_FOOD_COST,DAMAGE,WATER_DAMAGE;
    public static final ForgeConfigSpec.IntValue RECOVERY_SECONDS,RECOVERY_INTERVAL,ENERGY_SECONDS,HEAL_SECONDS,WATER_DAMAGE_SECONDS,DAMAGE_SECONDS,GLASS_SIPS,IRON_SIPS;
    public static final ForgeConfigSpec.DoubleValue[] MOVE,DIG,ATTACK_SPEED,APPLE_CHANCES,STAGES; public static final ForgeConfigSpec.BooleanValue ALLOW_DAY_SLEEP,RESET_DEATH,CLIMATE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue NIGHT_ACCELERATION;
    public static final ForgeConfigSpec.DoubleValue HOT_TEMPERATURE,COLD_TEMPERATURE,HOT_WATER_DRAIN,HOT_WATER_RECOVERY,COLD_FOOD_DRAIN,COLD_FOOD_RECOVERY,NETHER_WATER_DRAIN,NETHER_WATER_RECOVERY,END_FOOD_DRAIN,END_FOOD_RECOVERY;
    public static final ForgeConfigSpec.DoubleValue CLEAN_WATER_VALUE,MILK_WATER,MILK_FOOD,POTION_VALUE,AUTO_HEAL_LIMIT,RECOVERY_HEALTH,RECOVERY_FOOD,RECOVERY_WATER,RECOVERY_STAMINA;
    public static final ForgeConfigSpec SPEC;
    /**
     * Volatile so that balance(int) can read it without taking a lock. Index 0 holds the level-0
     * balance and index 1 the balance for positive levels; null means it must be rebuilt.
     */
    private static volatile Balance[] cachedBalance;
    static{
        ConfigText.survivalSections(B);
        // The range is 3 to 3, so 3 is the only value that counts as valid.
        SCHEMA=B.comment("Schema version: internal setting, do not change.").defineInRange("schema.version",3,3,3);
        // NEED_MIN's range is 0 to 0, which pins the empty value at zero. The initial values use
        // rate, so they are bounded by 0 to 10000 rather than by NEED_MAX or FATIGUE_MAX.
        NEED_MIN=value("scales.minimum",0,0,0,"Empty need value."); NEED_MAX=value("scales.maximum",20,1,10000,"Food and water maximum."); FATIGUE_MAX=value("scales.fatigueMaximum",100,1,10000,"Fatigue and stamina maximum."); INITIAL_FOOD=rate("scales.initialFood",20,"Initial food."); INITIAL_WATER=rate("scales.initialWater",20,"Initial water."); INITIAL_STAMINA=rate("scales.initialStamina",100,"Initial stamina, shown decreasing."); RESET_DEATH=B.comment(ConfigText.text("scales.resetOnDeath")).define("scales.resetOnDeath",true);
        // RED is capped at .99, so the red boundary always stays below the full scale.
        RED=value("recovery.redFraction",.5,0,.99,"Each need independently blocks its own recovery at or below this boundary."); FOOD_DRAIN=rate("needs.foodPerSecond",.00025,"Tiny baseline food drain, also while idle."); WATER_DRAIN=rate("needs.waterPerSecond",.0005,"Tiny baseline water drain, also while moving."); EXERTION_GAIN=rate("activity.exertionPerEffort",1,"Fatigue points per activity unit."); EXERTION_RECOVERY=rate("recovery.fatiguePerSecond",2,"Fatigue cleared per idle second."); WATER_RECOVERY_COST=rate("recovery.waterPerFatiguePoint",.02,"Water paid per actual fatigue point cleared."); FOOD_RECOVERY_COST=rate("recovery.foodPerStaminaPoint",.05,"Food paid per actual stamina point restored.");
        KNEE=value("stamina.fatigueKnee",.8,0,1,"Fatigue fraction at which stamina loss intensifies."); LOW_SLOPE=rate("stamina.lowDrainSlope",.0003,"Stamina loss per fatigue point per second below knee."); HIGH_SLOPE=rate("stamina.highDrainSlope",.0038,"Additional loss slope above knee.");
        WALK=rate("activity.walkEffort",.04,"Fatigue per walking second."); FLIGHT=rate("activity.flightEffort",.02,"Fatigue per elytra second."); BOAT=rate("activity.boatEffort",.02,"Fatigue per moving boat second."); SPRINT=rate("activity.sprintEffort",.2,"Fatigue per sprint second."); SWIM=rate("activity.swimEffort",.16,"Fatigue per swimming second."); JUMP=rate("activity.jumpEffort",.4,"Fatigue per jump."); MINE=rate("activity.miningEffort",.4,"Fatigue per second of actual digging."); BUILD=rate("activity.placementEffort",.6,"Fatigue per successfully placed block."); ATTACK=rate("activity.attackEffort",.4,"Fatigue per melee attack; provisional medium load."); USE=rate("activity.toolUseEffort",.2,"Fatigue per weapon release/tool use; provisional.");
        SIT_RECOVERY=rate("rest.cushionPerSecond",.5,"Stamina restored per second, regardless of remaining fatigue."); SLEEP_RECOVERY=rate("rest.sleepPerSecond",2,"Stamina restored per sleeping second, regardless of remaining fatigue."); NIGHT_RECOVERY=rate("rest.completedNightRecovery",80,"Successful sleep bonus: requires zero fatigue and pays the same food price.");
        ENERGY_SECONDS=B.comment(ConfigText.text("energy.durationSeconds")).defineInRange("energy.durationSeconds",30,1,86400); ENERGY_FACTOR=value("energy.growthFactor",.3,0,1,"Fatigue growth multiplier; .3 means 70% reduction."); ENERGY_FOOD_COST=rate("energy.foodPerSip",1,"Food removed immediately per energy sip."); ENERGY_WATER_COST=rate("energy.waterPerSip",1,"Water removed immediately per energy sip.");
        FOOD_VALUE=rate("items.foodPerNutrition",.5,"Food per native nutrition; existing food balance retained."); WATER_VALUE=rate("items.waterBottle",1,"Ordinary water hydration per sip."); ORDINARY_WATER_FATIGUE=rate("items.ordinaryWaterFatiguePerSip",1,"Stamina cost of ordinary water retained from prior version; 0 disables."); CLEAN_WATER_VALUE=rate("items.cleanWaterPerSip",2,"Clean water hydration per sip."); GLASS_SIPS=B.comment(ConfigText.text("items.glassBottleSips")).defineInRange("items.glassBottleSips",1,1,1000); IRON_SIPS=B.comment(ConfigText.text("items.ironBottleSips")).defineInRange("items.ironBottleSips",8,1,1000); MILK_WATER=rate("items.milkWater",4,"Hydration per milk bucket; native effect removal is retained."); MILK_FOOD=rate("items.milkFood",1,"Food per milk bucket."); POTION_VALUE=rate("items.drinkablePotion",2,"Existing potion hydration.");
        HUNGER_EFFECT=rate("effects.hungerPerSecond",.015,"Hunger food drain per level."); SATURATION_EFFECT=rate("effects.saturationPerApplication",.5,"Saturation food value.");
        AUTO_HEAL_LIMIT=value("health.autoHealLimit",6,0,2048,"Safe natural healing ceiling."); AUTO_HEAL_AMOUNT=rate("health.autoHealAmount",1,"Healing per interval."); HEAL_FOOD_COST=rate("health.foodPerHealthPoint",.5,"Food paid per actually restored health point."); HEAL_SECONDS=B.comment(ConfigText.text("health.autoHealIntervalSeconds")).defineInRange("health.autoHealIntervalSeconds",10,1,3600); DAMAGE=rate("health.needDamage",1,"Damage per empty need."); WATER_DAMAGE=rate("health.dehydrationDamage",1,"Damage from empty water."); WATER_DAMAGE_SECONDS=B.comment(ConfigText.text("health.dehydrationIntervalSeconds")).defineInRange("health.dehydrationIntervalSeconds",10,1,3600); DAMAGE_SECONDS=B.comment(ConfigText.text("health.damageIntervalSeconds")).defineInRange("health.damageIntervalSeconds",10,1,3600);
        // The four levels are built in a loop under keys exhaustion.level1 to exhaustion.level4.
        // With the defaults, level i+1 gets threshold .8/.6/.4/.2, movement 1-(i+1)*.1 (.9 down to
        // .6), mining 1-(i+1)*.15 (.85 down to .4) and attack 1-(i+1)*.05 (.95 down to .8).
        STAGES=new ForgeConfigSpec.DoubleValue[4]; MOVE=new ForgeConfigSpec.DoubleValue[4]; DIG=new ForgeConfigSpec.DoubleValue[4]; ATTACK_SPEED=new ForgeConfigSpec.DoubleValue[4]; for(int i=0;i<4;i++){String k="exhaustion.level"+(i+1)+".";STAGES[i]=value(k+"belowStaminaFraction",(new double[]{.8,.6,.4,.2})[i],0,1,"Below this stamina fraction apply this or a stronger level.");MOVE[i]=value(k+"movementFactor",1-(i+1)*.1,.05,1,"Remaining movement speed.");DIG[i]=value(k+"miningFactor",1-(i+1)*.15,.01,1,"Remaining digging speed.");ATTACK_SPEED[i]=value(k+"attackFactor",1-(i+1)*.05,.05,1,"Remaining attack cooldown speed.");}
        ALLOW_DAY_SLEEP=B.comment(ConfigText.text("sleep.allowDaytimeSleep")).define("sleep.allowDaytimeSleep",false);
        // Limited to 0 to 1. The intermediate-value behaviour described in the comment depends on
        // the code that reads this value.
        NIGHT_ACCELERATION=value("sleep.nightAcceleration",1,0,1,"0: normal night; 1: skip with all players sleeping. Intermediate values add configured * sleeping fraction to night speed (0.1 = +10% when everyone sleeps). Spectators excluded; vanilla five-second sleep warmup applies.");
        CLIMATE_ENABLED=B.comment(ConfigText.text("climate.enabled")).define("climate.enabled",true);
        HOT_TEMPERATURE=value("climate.hotTemperature",1.5,-10,10,"Base biome temperature at or above which heat applies.");
        COLD_TEMPERATURE=value("climate.coldTemperature",0.15,-10,10,"Base biome temperature at or below which cold applies. Cold takes priority if thresholds overlap.");
        HOT_WATER_DRAIN=rate("climate.hot.waterDrainFactor",4,"Heat: multiplier on baseline water drain."); HOT_WATER_RECOVERY=rate("climate.hot.waterRecoveryFactor",1.25,"Heat: multiplier on water paid to clear fatigue.");
        COLD_FOOD_DRAIN=rate("climate.cold.foodDrainFactor",4,"Cold: multiplier on baseline food drain."); COLD_FOOD_RECOVERY=rate("climate.cold.foodRecoveryFactor",1.25,"Cold: multiplier on food paid to restore stamina.");
        NETHER_WATER_DRAIN=rate("climate.nether.waterDrainFactor",8,"Nether Heat II: baseline water drain multiplier; replaces biome climate."); NETHER_WATER_RECOVERY=rate("climate.nether.waterRecoveryFactor",1.5,"Nether Heat II: fatigue recovery water cost multiplier.");
        END_FOOD_DRAIN=rate("climate.end.foodDrainFactor",6,"End Cold II: baseline food drain multiplier; replaces biome climate."); END_FOOD_RECOVERY=rate("climate.end.foodRecoveryFactor",1.5,"End Cold II: stamina recovery food cost multiplier, including completed-night bonus.");
        // Inside push("leaves"), the keys become leaves.appleChanceFortune0 to 3, with defaults
        // .02, .025, .03 and .04, each limited to 0 to 1. pop() returns the following definitions
        // to the top level.
        APPLE_CHANCES=new ForgeConfigSpec.DoubleValue[4]; B.comment("APPLE DROPS. Oak and dark oak only; hand, ordinary tools and natural decay. Shears and Silk Touch never give apples. Values are probabilities: 0.02 = 2%; Fortune III also applies to higher levels.").push("leaves"); double[] defaults={.02,.025,.03,.04}; for(int i=0;i<4;i++)APPLE_CHANCES[i]=B.comment("Apple chance per eligible leaf for this Fortune level. 0 disables apples; 1 guarantees one apple. Natural decay uses level 0.").defineInRange("appleChanceFortune"+i,defaults[i],0.0,1.0); B.pop();
        B.comment("RECOVERY DRINK. Slow paid healing above the natural health limit. Food and water must both exceed the red zone; only actual healing is charged. Reusing a dose refreshes duration, milk removes the effect.").push("medicine");
        // These keys are relative to the medicine section opened just above, so the full paths are
        // medicine.durationSeconds and so on. The pop() closes the section before build.
        RECOVERY_SECONDS=B.comment("Recovery drink effect duration, in real seconds.").defineInRange("durationSeconds",180,1,3600); RECOVERY_INTERVAL=B.comment("Seconds between healing pulses, including while healing is paused.").defineInRange("intervalSeconds",15,1,3600); RECOVERY_HEALTH=B.comment("Health points restored per pulse. 2 points equal one heart.").defineInRange("healthPerPulse",1.0,0.0,10000.0); RECOVERY_FOOD=B.comment("Food paid per actual health point restored by the recovery drink.").defineInRange("foodPerHealthPoint",.5,0.0,10000.0); RECOVERY_WATER=B.comment("Water paid per actual health point restored by the recovery drink.").defineInRange("waterPerHealthPoint",.5,0.0,10000.0); RECOVERY_STAMINA=B.comment("Stamina paid per actual health point restored. Healing is limited by available stamina.").defineInRange("staminaPerHealthPoint",1.0,0.0,10000.0); B.pop();
        // Building must come last, because definitions added after build would not be part of
        // SPEC.
        SPEC=B.build();
    }
    // The comment argument is kept for readability; the shown comment comes from ConfigText.
    private static ForgeConfigSpec.DoubleValue value(String k,double v,double min,double max,String c){return B.comment(ConfigText.text(k)).defineInRange(k,v,min,max);}
    /**
     * A rate is a value with the fixed range 0 to 10000, so every rate is non-negative.
     */
    private static ForgeConfigSpec.DoubleValue rate(String k,double v,String c){return value(k,v,0,10000,c);}
    /**
     * Shortcut for the level-0 (no energy) balance.
     */
    public static Balance balance(){ return balance(0); }
    /**
     * Synchronized with buildBalances, so a reset cannot interleave with a rebuild. Callers use it
     * so that changed config values reach the next balance() call.
     */
    public static synchronized void invalidateBalance(){ cachedBalance=null; }
    /**
     * Reads the volatile field once into a local so a concurrent reset cannot null it between the
     * check and the index. Any level above 0 maps to slot 1; zero and negative levels map to slot
     * 0.
     */
    public static Balance balance(int level){ Balance[] cached=cachedBalance; if(cached==null)cached=buildBalances(); return cached[level > 0 ? 1 : 0]; }
    /**
     * The second null check inside the lock makes concurrent first callers share a single array
     * instead of each building one.
     */
    private static synchronized Balance[] buildBalances(){ if(cachedBalance==null)cachedBalance=new Balance[]{createBalance(0),createBalance(1)}; return cachedBalance; }
    /**
     * Reads the live config values. The literal zeros fill positional constructor slots that are
     * not configured here. The ENERGY_FACTOR value is used only for level > 0, and 1 is used
     * otherwise; with default .3, fatigue growth becomes 30% of normal under energy.
     */
    private static Balance createBalance(int level){ return new Balance(NEED_MIN.get(),NEED_MAX.get(),FATIGUE_MAX.get(),FOOD_DRAIN.get(),WATER_DRAIN.get(),EXERTION_GAIN.get(),EXERTION_RECOVERY.get(),0,SIT_RECOVERY.get(),SLEEP_RECOVERY.get(),0,0,0,level>0?ENERGY_FACTOR.get():1,0,0,0,RED.get(),WATER_RECOVERY_COST.get(),FOOD_RECOVERY_COST.get(),KNEE.get(),LOW_SLOPE.get(),HIGH_SLOPE.get()); }
    /**
     * The fourth argument is FATIGUE_MAX minus INITIAL_STAMINA. With defaults 100-100 it is 0, and
     * with an initial stamina of 70 it would be 30. The result then passes through bounded with
     * the level-0 balance.
     */
    public static SurvivalState initial(){ return new SurvivalState(INITIAL_FOOD.get(),INITIAL_WATER.get(),0,FATIGUE_MAX.get()-INITIAL_STAMINA.get(),0).bounded(balance()); }
    /**
     * Scans all four thresholds without breaking and keeps the highest level whose threshold
     * exceeds the stamina fraction by more than 1e-9. With defaults, a fraction of .5 passes .8
     * and .6 and gives 2, while exactly .6 gives only 1. FATIGUE_MAX is at least 1, so the
     * division is defined.
     */
    public static int exhaustionLevel(SurvivalState s){int top=0;double f=s.stamina(FATIGUE_MAX.get())/FATIGUE_MAX.get(); for(int i=0;i<4;i++)if(f+1e-9<STAGES[i].get())top=i+1; return top;}
    /**
     * The private constructor prevents instances; all members are static.
     */
    private SurvivalConfig(){}
}
