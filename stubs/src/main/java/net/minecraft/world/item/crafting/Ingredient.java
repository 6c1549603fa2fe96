// Stand-in for the Minecraft 1.20.1 API: a set of accepted items; custom kinds come from CraftingHelper.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.CraftingHelper;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;

    protected Ingredient() { this(new ItemStack[0]); }
    private Ingredient(ItemStack[] items) { this.items = items; }

    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) { return new Ingredient(stacks); }

    public ItemStack[] m_43908_() { return items; }
    public boolean m_43947_() { return items.length == 0; }
    public boolean isSimple() { return true; }

    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.m_41619_();
        for (ItemStack item : items) if (stack.m_150930_(item.m_41720_())) return true;
        return false;
    }

    public JsonElement m_43942_() {
        JsonArray array = new JsonArray();
        for (ItemStack item : items) {
            JsonObject entry = new JsonObject();
            entry.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).toString());
            array.add(entry);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    /** A "type" key names a custom ingredient; otherwise an item object or an array of them. */
    public static Ingredient m_43917_(JsonElement json) {
        if (json.isJsonObject() && json.getAsJsonObject().has("type")) return CraftingHelper.getIngredient(json, false);
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            // Only item entries are accepted here; vanilla also accepts tag entries, which this
            // rejects as having no item.
            JsonObject object = element.getAsJsonObject();
            if (!object.has("item")) throw new JsonSyntaxException("Expected item in ingredient " + object);
            ResourceLocation id = new ResourceLocation(object.get("item").getAsString());
            if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new JsonSyntaxException("Unknown item '" + id + "'");
            stacks.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id)));
        }
        return new Ingredient(stacks.toArray(ItemStack[]::new));
    }

    /** Writes the serializer id first, then its data: a plain ingredient writes its stacks. */
    public void m_43923_(FriendlyByteBuf buffer) {
        if (!isSimple()) {
            CraftingHelper.write(buffer, this);
            return;
        }
        // Plain ingredients are prefixed here with a type string, while Forge writes just the item
        // count and marks a custom ingredient with -1.
        buffer.m_130070_("minecraft:item");
        buffer.m_130130_(items.length);
        for (ItemStack item : items) buffer.m_130055_(item);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        String type = buffer.m_130277_();
        if (!type.equals("minecraft:item")) return CraftingHelper.read(new ResourceLocation(type), buffer);
        ItemStack[] stacks = new ItemStack[buffer.m_130242_()];
        for (int i = 0; i < stacks.length; i++) stacks[i] = buffer.m_130267_();
        return new Ingredient(stacks);
    }
}
