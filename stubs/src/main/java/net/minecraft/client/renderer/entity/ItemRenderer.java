// Stand-in for the Minecraft 1.20.1 API: picks an item's model: its file in models/item/, through its custom_model_data overrides.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final ModelManager models;

    public ItemRenderer(ModelManager models) { this.models = models; }

    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        BakedModel model = models.model(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
        int data = stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("CustomModelData");
        ResourceLocation chosen = null;
        // Only custom_model_data is matched here, and level, entity and seed are ignored, while
        // the game checks every predicate of an override.
        for (BakedModel.ModelOverride override : model.overrides()) if (data >= override.customModelData()) chosen = override.model();
        return chosen == null ? model : models.model(chosen);
    }
}
