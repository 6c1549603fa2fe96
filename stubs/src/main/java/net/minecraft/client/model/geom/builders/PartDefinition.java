// Stand-in for the Minecraft 1.20.1 API: a model part before baking, with its children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        // Putting an existing name here drops the old child's children, while the game moves them
        // to the new child.
        children.put(name, child);
        return child;
    }

    ModelPart bake() { return new ModelPart(List.copyOf(cubes.boxes), pose, children.values().stream().map(PartDefinition::bake).toList()); }
}
