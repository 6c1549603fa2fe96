/*
 * Builds one Forge config spec in a single static initializer. It pushes four sections in turn:
 * spoilage days per raw food with the hunger penalty, stack ceilings, smoker seconds, and campfire
 * seconds derived from the smoker defaults. Each helper defines a range-checked value on the
 * shared builder and records it in a map keyed by a short item id, so other code can look settings
 * up by id. SPEC is built only after every push has its matching pop, and the values become
 * readable only once Forge has loaded the spec.
 */
package ru.cysavex.survivalmod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config for the provisions module: shelf life in game days, stack ceilings
 * and cooking times for smokers and campfires.
 */
public final class ProvisionsConfig {
    /**
     * Declared above the static block, as are the four maps, because static initialization runs in
     * textual order and the helpers would otherwise find them null.
     */
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    /**
     * Insertion-ordered, so iteration follows the order of the calls below; keys are bare ids
     * without the minecraft: namespace.
     */
    public static final Map<String, ForgeConfigSpec.DoubleValue> DAYS = new LinkedHashMap<>();
    public static final Map<String, ForgeConfigSpec.IntValue> STACKS = new LinkedHashMap<>();
    public static final Map<String, ForgeConfigSpec.IntValue> SMOKING = new LinkedHashMap<>();
    /**
     * Filled only from SMOKING, so it holds the same ids in the same order.
     */
    public static final Map<String, ForgeConfigSpec.IntValue> CAMPFIRE = new LinkedHashMap<>();

    /**
     * Bounded to 4..32, the same range as each per-item ceiling in STACKS.
     */
    public static final ForgeConfigSpec.IntValue OTHER_STACK;
    public static final ForgeConfigSpec.DoubleValue HUNGER_CHANCE;
    public static final ForgeConfigSpec.IntValue HUNGER_SECONDS;
    public static final ForgeConfigSpec SPEC;

    static {
        // Each comment is given in both languages; push opens the section that every define
        // belongs to until the matching pop.
        B.comment(
                "RU: Порча сырой еды. День = 24000 тиков (20 минут при 20 TPS). Сон не ускоряет порчу. 0 отключает порчу продукта.",
                "EN: Raw food spoilage. One day = 24000 ticks (20 minutes at 20 TPS). Sleeping does not accelerate spoilage. 0 disables spoilage for that item."
        ).push("spoilage");

        // Defaults rise from one day for fish to sixteen for beetroot; each is bounded 0..3650.
        days("cod", "Треска / Raw cod", 1.0D);
        days("salmon", "Лосось / Raw salmon", 1.0D);
        days("chicken", "Курятина / Raw chicken", 2.0D);
        days("rabbit", "Крольчатина / Raw rabbit", 3.0D);
        days("porkchop", "Свинина / Raw porkchop", 3.0D);
        days("mutton", "Баранина / Raw mutton", 4.0D);
        days("beef", "Говядина / Raw beef", 5.0D);
        days("potato", "Картофель / Potato", 8.0D);
        days("carrot", "Морковь / Carrot", 12.0D);
        days("beetroot", "Свёкла / Beetroot", 16.0D);

        // Kept inside the spoilage section because it governs eating spoiled items;
        // SpoiledFoodItem compares a random float against it.
        HUNGER_CHANCE = B.comment(
                "RU: Вероятность эффекта Голод I от испорченной еды; 0.8 = 80%, как у гнилой плоти.",
                "EN: Chance of Hunger I from spoiled food; 0.8 = 80%, like rotten flesh."
        ).defineInRange("hungerChance", 0.8D, 0.0D, 1.0D);
        HUNGER_SECONDS = B.comment(
                "RU: Длительность Голода I, секунды.",
                "EN: Hunger I duration, seconds."
        ).defineInRange("hungerSeconds", 30, 1, 3600);
        // Every push must be matched by a pop before build, or later sections would nest inside
        // this one.
        B.pop();

        B.comment(
                "RU: Верхние пределы стаков. Меньшие ванильные лимиты сохраняются. Старые стаки не удаляются. Значения округляются вниз до кратного 4.",
                "EN: Stack ceilings. Smaller vanilla limits remain. Existing oversized stacks are not deleted. Values are rounded down to a multiple of 4."
        ).push("stacks");
        OTHER_STACK = B.comment(
                "RU: Остальная еда; исключённые несъедобные продукты не меняются.",
                "EN: Other food; excluded non-nutritious items are unchanged."
        ).defineInRange("otherFood", 32, 4, 32);

        // Raw meats and fish default to the maximum of 32, except beef, which gets 16 below.
        for (String id : new String[] { "porkchop", "mutton", "chicken", "rabbit", "cod", "salmon" }) stack(id, 32);
        stack("beef", 16); stack("cooked_beef", 8); stack("cooked_porkchop", 12);
        stack("cooked_mutton", 12);
        for (String id : new String[] { "cooked_chicken", "cooked_rabbit", "cooked_salmon" }) stack(id, 16);
        stack("cooked_cod", 24); stack("carrot", 16); stack("potato", 16);
        stack("beetroot", 16); stack("baked_potato", 8); stack("golden_carrot", 8);
        stack("dried_kelp", 32);
        B.pop();

        B.comment(
                "RU: Время одного предмета в коптильне, секунды. Еда в обычной печи не готовится. Испорченные продукты не готовятся.",
                "EN: Seconds per item in a smoker. Ordinary furnaces cannot cook food. Spoiled ingredients cannot be cooked."
        ).push("smokingSeconds");
        // Ids here are not only foods: kelp and water_bucket also get smoker times, and their
        // display names come from label.
        cooking(SMOKING, "cod", 20); cooking(SMOKING, "salmon", 20);
        cooking(SMOKING, "chicken", 30); cooking(SMOKING, "rabbit", 35);
        cooking(SMOKING, "porkchop", 40); cooking(SMOKING, "mutton", 40);
        cooking(SMOKING, "beef", 60); cooking(SMOKING, "potato", 30);
        cooking(SMOKING, "kelp", 10); cooking(SMOKING, "water_bucket", 40);
        B.pop();

        B.comment(
                "RU: Время одного предмета на костре, секунды. Четыре места готовятся параллельно; подходит и для очистки воды.",
                "EN: Seconds per item on a campfire. Four slots cook in parallel; water can also be purified."
        ).push("campfireSeconds");
        // Campfire defaults are four fifths of each smoker default with integer division, so cod
        // 20 becomes 16, rabbit 35 becomes 28 and kelp 10 becomes 8. Only the default is read, not
        // a configured value, and SMOKING must already be filled when this runs.
        SMOKING.forEach((id, value) -> cooking(CAMPFIRE, id, value.getDefault() * 4 / 5));
        B.pop();

        SPEC = B.build();
    }

    /**
     * The display name is passed in rather than taken from label, though both use the same strings
     * for these ids.
     */
    private static void days(String id, String name, double value) {
        DAYS.put(id, B.comment("RU / EN: " + name + " — срок хранения в игровых днях / shelf life in game days.")
                .defineInRange(id, value, 0.0D, 3650.0D));
    }

    /**
     * Unlike days, the comment gets its name from label and shows the full minecraft: id.
     */
    private static void stack(String id, int value) {
        STACKS.put(id, B.comment("RU / EN: " + label(id) + " (minecraft:" + id + ") — максимум в стаке / maximum stack size.")
                .defineInRange(id, value, 4, 32));
    }

    /**
     * Shared by both cooking sections; the map argument decides which map is filled, while the
     * config section comes from the builder's current push.
     */
    private static void cooking(Map<String, ForgeConfigSpec.IntValue> map, String id, int value) {
        map.put(id, B.comment("RU / EN: " + label(id) + " (minecraft:" + id + ") — секунды на предмет / seconds per item.")
                .defineInRange(id, value, 1, 3600));
    }

    /**
     * Unknown ids fall through to the bare id, so a new entry still gets a readable comment.
     */
    private static String label(String id) {
        return switch (id) {
            case "beef" -> "Говядина / Raw beef";
            case "porkchop" -> "Свинина / Raw porkchop";
            case "mutton" -> "Баранина / Raw mutton";
            case "chicken" -> "Курятина / Raw chicken";
            case "rabbit" -> "Крольчатина / Raw rabbit";
            case "cod" -> "Треска / Raw cod";
            case "salmon" -> "Лосось / Raw salmon";
            case "cooked_beef" -> "Стейк / Steak";
            case "cooked_porkchop" -> "Жареная свинина / Cooked porkchop";
            case "cooked_mutton" -> "Жареная баранина / Cooked mutton";
            case "cooked_chicken" -> "Жареная курятина / Cooked chicken";
            case "cooked_rabbit" -> "Жареная крольчатина / Cooked rabbit";
            case "cooked_cod" -> "Жареная треска / Cooked cod";
            case "cooked_salmon" -> "Жареный лосось / Cooked salmon";
            case "potato" -> "Картофель / Potato";
            case "carrot" -> "Морковь / Carrot";
            case "beetroot" -> "Свёкла / Beetroot";
            case "baked_potato" -> "Печёный картофель / Baked potato";
            case "golden_carrot" -> "Золотая морковь / Golden carrot";
            case "dried_kelp" -> "Сушёная ламинария / Dried kelp";
            case "kelp" -> "Ламинария / Kelp";
            case "water_bucket" -> "Ведро воды / Water bucket";
            default -> id;
        };
    }

    /**
     * Clamps to at most 32, rounds down to a multiple of 4 by integer division, then raises
     * anything below 4 to 4: 30 gives 28, 50 gives 32, 3 gives 4 and -5 gives 4.
     */
    public static int multipleOfFour(int value) { return Math.max(4, Math.min(32, value) / 4 * 4); }
}
