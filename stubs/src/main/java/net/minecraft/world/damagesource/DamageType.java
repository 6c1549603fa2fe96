// Stand-in for the Minecraft 1.20.1 API: a damage type (used here only as a tag type).
package net.minecraft.world.damagesource;

public class DamageType {}
