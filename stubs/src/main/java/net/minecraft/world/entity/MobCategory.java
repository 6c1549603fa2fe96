// Stand-in for the Minecraft 1.20.1 API: entity spawn categories.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, MISC }
