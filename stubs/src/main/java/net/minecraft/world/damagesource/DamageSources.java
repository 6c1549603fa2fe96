// Stand-in for the Minecraft 1.20.1 API: the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Only is_fire is ever tagged here; in the game, starving and suffocating damage also bypass armor
 * by tag.
 */
public class DamageSources {
    public DamageSource m_269064_() { return new DamageSource("starve", null, Set.of()); }
    public DamageSource m_269264_() { return new DamageSource("inWall", null, Set.of()); }
    public DamageSource m_269425_() { return new DamageSource("generic", null, Set.of()); }
    public DamageSource m_269387_() { return new DamageSource("onFire", null, Set.of(DamageTypeTags.f_268745_)); }
    public DamageSource m_269233_() { return new DamageSource("inFire", null, Set.of(DamageTypeTags.f_268745_)); }
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, Set.of()); }
    public DamageSource m_269333_(Entity mob) { return new DamageSource("mob", mob, Set.of()); }
}
