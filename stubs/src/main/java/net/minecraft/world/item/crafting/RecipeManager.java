// Stand-in for the Minecraft 1.20.1 API: holds the loaded recipes, reads them from JSON and looks them up.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /** Reads every recipe JSON with the serializer its "type" names; a bad one is an error. */
    protected void m_5787_(Map<ResourceLocation, JsonElement> data, ResourceManager resources, ProfilerFiller profiler) {
        List<Recipe<?>> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : data.entrySet()) {
            JsonObject json = entry.getValue().getAsJsonObject();
            ResourceLocation type = new ResourceLocation(GsonHelper.m_13906_(json, "type"));
            RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(type);
            // A bad recipe aborts the whole load here, while vanilla logs the parsing error and
            // skips only that recipe.
            if (serializer == null) throw new JsonParseException("Invalid or unsupported recipe type '" + type + "' in " + entry.getKey());
            loaded.add(serializer.m_6729_(entry.getKey(), json));
        }
        m_44024_(loaded);
    }

    /** Host entry point for a data reload. */
    public void reload(Map<ResourceLocation, JsonElement> data) { m_5787_(data, ResourceManager.classPath("data"), ProfilerFiller.EMPTY); }

    public Collection<Recipe<?>> m_44051_() { return List.copyOf(recipes.values()); }

    public void m_44024_(Iterable<Recipe<?>> replacement) {
        recipes.clear();
        for (Recipe<?> recipe : replacement) recipes.put(recipe.m_6423_(), recipe);
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> found = new ArrayList<>();
        for (Recipe<?> recipe : recipes.values()) if (recipe.m_6671_() == type) found.add((T) recipe);
        return found;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T recipe : this.<C, T>m_44013_(type)) if (recipe.m_5818_(container, level)) return Optional.of(recipe);
        return Optional.empty();
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_220248_(RecipeType<T> type, C container, Level level, ResourceLocation last) {
        // The last id is ignored here, while vanilla tries that recipe first and returns it paired
        // with its id.
        return m_44015_(type, container, level);
    }
}
