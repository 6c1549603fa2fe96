// Stand-in for the Minecraft 1.20.1 API: a loaded model: its id and its custom_model_data overrides.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record BakedModel(ResourceLocation id, List<ModelOverride> overrides) {
    public record ModelOverride(int customModelData, ResourceLocation model) {}
}
