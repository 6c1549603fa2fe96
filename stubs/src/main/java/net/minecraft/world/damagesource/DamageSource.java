// Stand-in for the Minecraft 1.20.1 API: a cause of damage with its type tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity causing;
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(String type, Entity causing, Set<TagKey<DamageType>> tags) {
        this.type = type;
        this.causing = causing;
        this.tags = tags;
    }

    public String m_19385_() { return type; }
    public Entity m_7639_() { return causing; }
    /**
     * Gives the causing entity; the game keeps a separate direct entity, such as a projectile.
     */
    public Entity m_7640_() { return causing; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tags.contains(tag); }
    @Override public String toString() { return "DamageSource (" + type + ")"; }
}
