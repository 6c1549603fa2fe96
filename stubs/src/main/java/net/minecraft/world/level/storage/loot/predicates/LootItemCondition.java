// Stand-in for the Minecraft 1.20.1 API: a loot condition; the host reads the two kinds a modifier file uses.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** forge:loot_table_id matches one table; minecraft:any_of (or alternative) passes when a term does. */
    static LootItemCondition fromJson(JsonObject json) {
        String type = json.get("condition").getAsString();
        switch (type) {
            case "forge:loot_table_id" -> {
                ResourceLocation id = new ResourceLocation(json.get("loot_table_id").getAsString());
                return context -> id.equals(context.getQueriedLootTableId());
            }
            case "minecraft:any_of", "minecraft:alternative" -> {
                List<LootItemCondition> terms = new ArrayList<>();
                for (JsonElement term : json.getAsJsonArray("terms")) terms.add(fromJson(term.getAsJsonObject()));
                return context -> terms.stream().anyMatch(term -> term.test(context));
            }
            default -> throw new JsonParseException("Unknown loot condition " + type);
        }
    }
}
