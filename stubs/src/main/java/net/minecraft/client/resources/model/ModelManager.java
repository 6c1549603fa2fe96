// Stand-in for the Minecraft 1.20.1 API: models read from assets/<namespace>/models/<path>.json, once each, or the missing model.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ModelManager {
    private final ResourceManager resources;
    private final BakedModel missing = new BakedModel(new ResourceLocation("missing"), List.of());
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    public ModelManager(ResourceManager resources) { this.resources = resources; }

    public BakedModel m_119409_() { return missing; }

    public BakedModel model(ResourceLocation id) {
        // Each file is read on first request and cached, the missing model included, while the
        // game loads every model at reload.
        return models.computeIfAbsent(id, key -> resources.m_213713_(new ResourceLocation(key.m_135827_(), "models/" + key.m_135815_() + ".json")).map(resource -> {
            try (var reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<BakedModel.ModelOverride> overrides = new ArrayList<>();
                if (json.has("overrides")) for (JsonElement entry : json.getAsJsonArray("overrides")) {
                    JsonObject override = entry.getAsJsonObject();
                    overrides.add(new BakedModel.ModelOverride(override.getAsJsonObject("predicate").get("custom_model_data").getAsInt(),
                            new ResourceLocation(override.get("model").getAsString())));
                }
                return new BakedModel(key, overrides);
            } catch (IOException exception) {
                // An unreadable file fails here, while the game logs a broken model and uses the
                // missing one.
                throw new UncheckedIOException(exception);
            }
        }).orElse(missing));
    }
}
