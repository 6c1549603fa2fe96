// Stand-in for the Forge 47 API: the registry of custom ingredient serializers.
package net.minecraftforge.common.crafting;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public class CraftingHelper {
    private static final Map<ResourceLocation, IIngredientSerializer<?>> SERIALIZERS = new HashMap<>();

    public static synchronized <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation id, IIngredientSerializer<T> serializer) {
        if (SERIALIZERS.containsKey(id)) throw new IllegalStateException("Duplicate ingredient serializer " + id);
        SERIALIZERS.put(id, serializer);
        return serializer;
    }

    /**
     * In this stub allowEmpty is ignored, and anything that is not an object with a type goes
     * straight to the vanilla parser; Forge uses allowEmpty to reject an empty ingredient array.
     */
    public static Ingredient getIngredient(JsonElement json, boolean allowEmpty) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return Ingredient.m_43917_(json);
        ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
        IIngredientSerializer<?> serializer = SERIALIZERS.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type);
        return serializer.parse(json.getAsJsonObject());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Ingredient> void write(FriendlyByteBuf buffer, T ingredient) {
        IIngredientSerializer<T> serializer = (IIngredientSerializer<T>) ((AbstractIngredient) ingredient).getSerializer();
        ResourceLocation id = SERIALIZERS.entrySet().stream().filter(e -> e.getValue() == serializer).map(Map.Entry::getKey)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unregistered ingredient serializer " + serializer));
        buffer.m_130085_(id);
        serializer.write(buffer, ingredient);
    }

    public static Ingredient read(ResourceLocation type, FriendlyByteBuf buffer) {
        IIngredientSerializer<?> serializer = SERIALIZERS.get(type);
        if (serializer == null) throw new IllegalArgumentException("Unknown ingredient type: " + type);
        return serializer.parse(buffer);
    }
}
