// Stand-in for the Minecraft 1.20.1 API: the rendering camera, its position and rotation.
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1);
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;

    public Entity m_90592_() { return entity; }
    public Vec3 m_90583_() { return position; }
    public Vector3f m_253058_() { return forwards; }
    public Quaternionf rotation() { return rotation; }

    /** Yaw 0 looks along +z, yaw 90 along -x; a positive pitch looks down. */
    protected void m_90572_(float yaw, float pitch) {
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
        forwards.set(0, 0, 1).rotate(rotation);
    }

    /** The host: the camera at the entity's eyes, looking where it looks. */
    public void setup(Entity entity, float partial) {
        this.entity = entity;
        position = entity.m_20299_(partial);
        m_90572_(entity.m_146908_(), entity.m_146909_());
    }
}
