// Stand-in for the Minecraft 1.20.1 API: an entity with a position, a level, riding, flags and persistent data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.ValueTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = IDS.incrementAndGet();
    private double x, y, z;
    /** The position at the start of the tick, for drawing between ticks. */
    public double f_19790_, f_19791_, f_19792_;
    private float yRot, xRot;
    public int f_19797_;
    public int f_19802_;
    private boolean invulnerable;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private CompoundTag persistentData;
    private int fireTicks;
    private boolean inWater, sprinting, shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /**
     * Also resets the start-of-tick position, which the game's setPos leaves alone.
     */
    public void m_6034_(double x, double y, double z) { this.x = f_19790_ = x; this.y = f_19791_ = y; this.z = f_19792_ = z; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    /**
     * 85% of the type's height for players too, so 1.53 where the game gives a standing player
     * 1.62.
     */
    public float m_20192_() { return type.m_20680_() * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    public Vec3 m_20299_(float partial) { return new Vec3(f_19790_ + (x - f_19790_) * partial, f_19791_ + (y - f_19791_) * partial + m_20192_(), f_19792_ + (z - f_19792_) * partial); }
    public float m_20206_() { return type.m_20680_(); }

    /** The direction the entity looks, from its pitch and yaw in degrees. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public AABB m_20191_() {
        double half = type.m_20678_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.m_20680_(), z + half);
    }

    public double m_20238_(Vec3 point) {
        double dx = x - point.f_82479_, dy = y - point.f_82480_, dz = z - point.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }

    public void m_8119_() { f_19797_++; }

    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() {
        removed = true;
        m_8127_();
        for (Entity passenger : List.copyOf(passengers)) passenger.m_8127_();
        if (level != null) level.removeEntity(this);
    }

    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public List<Entity> m_20197_() { return passengers; }
    /**
     * Unlike the game, this accepts a vehicle that itself rides this entity, directly or further
     * down.
     */
    public boolean m_20329_(Entity vehicle) {
        if (vehicle == this || this.vehicle == vehicle) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void m_8127_() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }
    /**
     * Fixed at zero; the game's default is three quarters of the height, 1.05 for a 1.4-high
     * entity.
     */
    public double m_6048_() { return 0.0; }

    public boolean m_20069_() { return inWater; }
    public void setInWater(boolean inWater) { this.inWater = inWater; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean m_6060_() { return fireTicks > 0; }
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); }
    public void m_20095_() { fireTicks = 0; }

    /**
     * Reads only the flag; the game also counts removed entities as invulnerable and lets
     * out-of-world damage and creative players through.
     */
    public boolean m_6673_(DamageSource source) { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Writes no "id" and writes even a removed entity; the game stores the type id first and saves
     * nothing for a discarded entity.
     */
    public boolean m_20223_(CompoundTag output) { m_20240_(output); return !removed; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6087_() { return false; }
    public float m_6143_() { return 0F; }
    public boolean m_5833_() { return false; }
    public ItemStack m_142340_() { return null; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(entity);
        return entity;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public void m_146850_(GameEvent event) {}

    /** Saves position, rotation, persistent data and the subclass data. */
    public CompoundTag m_20240_(CompoundTag output) {
        ListTag pos = new ListTag();
        for (double value : new double[] { x, y, z }) pos.add(new ValueTag(ValueTag.DOUBLE, value));
        output.m_128365_("Pos", pos);
        // The game stores yaw and pitch together in one "Rotation" list instead of these two keys.
        output.m_128350_("Yaw", yRot);
        output.m_128350_("Pitch", xRot);
        if (persistentData != null) output.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(output);
        return output;
    }

    public void m_20258_(CompoundTag input) {
        ListTag pos = input.m_128437_("Pos", 6);
        if (pos.size() == 3) m_6034_(((ValueTag) pos.get(0)).number().doubleValue(), ((ValueTag) pos.get(1)).number().doubleValue(),
                ((ValueTag) pos.get(2)).number().doubleValue());
        yRot = input.m_128457_("Yaw");
        xRot = input.m_128457_("Pitch");
        persistentData = input.m_128441_("ForgeData") ? input.m_128469_("ForgeData").m_6426_() : null;
        m_7378_(input);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id + "[" + x + ", " + y + ", " + z + "]"; }
}
