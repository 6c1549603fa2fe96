// Stand-in for the Forge 47 API: two parents are about to make a child.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final LivingEntity parentA;
    private final LivingEntity parentB;
    private LivingEntity child;

    /**
     * Parents and child are plain LivingEntity here, where Forge takes Mob parents and an
     * AgeableMob child.
     */
    public BabyEntitySpawnEvent(LivingEntity parentA, LivingEntity parentB, LivingEntity child) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.child = child;
    }

    public LivingEntity getParentA() { return parentA; }
    public LivingEntity getParentB() { return parentB; }
    public LivingEntity getChild() { return child; }
    public void setChild(LivingEntity child) { this.child = child; }
}
