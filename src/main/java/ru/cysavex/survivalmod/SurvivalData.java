/*
 * Stores per-entity survival values under Key records. ACTIVITY lives only in a weak in-memory
 * map, while other keys are written as a double or a compound tag under the SurvivalMod.ID tag of
 * the entity's persistent data. Reading a missing key builds it from the key's initial supplier
 * and stores it through set. When the entity's level has f_46443_ set, STATE values are also
 * cached in memory; otherwise writes by default push a packet over the channel, whose client
 * handlers resolve the entity id and apply the value through set. register has to run before any
 * packet is sent.
 */
package ru.cysavex.survivalmod;

import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Данные выживания хранятся в persistent data сущностей и синхронизируются с клиентами. */
public final class SurvivalData {
    /**
     * Keys are matched by reference against the SurvivalMod constants. Any key other than ACTIVITY
     * or ANIMAL_FEED is read back as a SurvivalState compound, so a new Key that merely reuses one
     * of their names gets none of their special handling.
     */
    public record Key<T>(String name, Supplier<T> initial) {
    }

    /**
     * Weak keys let an entry disappear once its entity is no longer referenced elsewhere. Activity
     * objects never reach NBT and are lost when the entity is reloaded.
     */
    private static final WeakHashMap<Entity, SurvivalMod.Activity> ACTIVITY = new WeakHashMap<>();
    /**
     * Holds decoded STATE values for entities whose level has f_46443_ set, so repeated get calls
     * skip rebuilding the record from the tag; write and remove keep it in step with the tag.
     */
    private static final WeakHashMap<Entity, SurvivalState> CLIENT_STATE = new WeakHashMap<>();
    /**
     * Both sides must report protocol version "3"; the equals predicates reject a peer that
     * reports any other string.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(SurvivalMod.ID, "state"), () -> "3", "3"::equals, "3"::equals);

    public static void register() {
        // Message id 0 carries either a full SurvivalState or a feed value and is accepted only in
        // the server-to-client direction.
        CHANNEL.registerMessage(0, Packet.class, Packet::encode, Packet::decode,
                (packet, context) -> {
                    NetworkEvent.Context c = context.get();
                    // enqueueWork moves the update onto the main thread, and unsafeRunWhenOn keeps
                    // the Client class from being touched outside the client distribution.
                    c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> Client.accept(packet)));
                    // Without this flag the network layer would treat the message as unhandled.
                    c.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Message id 1 is encoded inline. The zone travels as a single byte and is read back
        // unsigned, so only zones 0 to 255 arrive unchanged (300 would arrive as 44).
        CHANNEL.registerMessage(1, ZonePacket.class,
                (packet, buffer) -> {
                    buffer.m_130130_(packet.entity());
                    buffer.writeByte(packet.zone());
                },
                buffer -> new ZonePacket(buffer.m_130242_(), buffer.readUnsignedByte()),
                (packet, context) -> {
                    NetworkEvent.Context c = context.get();
                    c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> Client.acceptZone(packet)));
                    c.setPacketHandled(true);
                }, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Entity entity, Key<T> key) {
        // ACTIVITY is created lazily in memory and never read from the tag, so the first call for
        // an entity stores and returns a fresh Activity.
        if (key == SurvivalMod.ACTIVITY) {
            return (T) ACTIVITY.computeIfAbsent(entity, ignored -> new SurvivalMod.Activity());
        }
        // On the f_46443_ side a cached state is returned before the tag is consulted, so writes
        // that bypass write would not be seen here.
        if (key == SurvivalMod.STATE && entity.m_9236_().f_46443_) {
            SurvivalState cached = CLIENT_STATE.get(entity);
            if (cached != null) {
                return (T) cached;
            }
        }
        CompoundTag root = entity.getPersistentData().m_128469_(SurvivalMod.ID);
        // A missing key is filled from its initial supplier and stored through set. On the server
        // this also sends a sync packet, so even a first read has a network side effect.
        if (!root.m_128441_(key.name())) {
            T value = key.initial().get();
            set(entity, key, value);
            return value;
        }
        // ANIMAL_FEED is stored as a plain double and not as a compound.
        if (key == SurvivalMod.ANIMAL_FEED) {
            return (T) Double.valueOf(root.m_128459_(key.name()));
        }
        // The six field names must match those used in write, or the read would rebuild a state
        // with zero values.
        CompoundTag stateTag = root.m_128469_(key.name());
        SurvivalState state = new SurvivalState(stateTag.m_128459_("food"), stateTag.m_128459_("water"),
                stateTag.m_128459_("exertion"), stateTag.m_128459_("fatigue"),
                stateTag.m_128451_("energy_seconds"), stateTag.m_128451_("energy_level"));
        // Only the f_46443_ side caches the decoded state; the server rebuilds it from the tag on
        // every call.
        if (entity.m_9236_().f_46443_) {
            CLIENT_STATE.put(entity, state);
        }
        return (T) state;
    }

    public static <T> void set(Entity entity, Key<T> key, T value) {
        // Always requests a sync, but write sends one only when the level's f_46443_ flag is
        // clear.
        write(entity, key, value, true);
    }

    /** Запись без отправки пакета клиентам. */
    static <T> void setWithoutSync(Entity entity, Key<T> key, T value) {
        write(entity, key, value, false);
    }

    /**
     * Handles persistence for set and setWithoutSync: it updates the in-memory map or the tag,
     * updates the client cache, and then optionally sends a sync packet.
     */
    private static <T> void write(Entity entity, Key<T> key, T value, boolean synchronize) {
        if (key == SurvivalMod.ACTIVITY) {
            ACTIVITY.put(entity, (SurvivalMod.Activity) value);
            return;
        }
        CompoundTag root = entity.getPersistentData().m_128469_(SurvivalMod.ID);
        // An unchanged feed value returns before anything is written or synced. For example, if
        // 3.0 is already stored, setting 3.0 sends no packet. Double.compare counts NaN as equal
        // to NaN.
        if (key == SurvivalMod.ANIMAL_FEED && value instanceof Double feed && root.m_128441_(key.name())
                && Double.compare(root.m_128459_(key.name()), feed) == 0) {
            return;
        }
        // A value that is neither a Double nor a SurvivalState writes nothing under the key,
        // although the root is still re-attached below.
        if (value instanceof Double feed) {
            root.m_128347_(key.name(), feed);
        } else if (value instanceof SurvivalState state) {
            CompoundTag stateTag = new CompoundTag();
            stateTag.m_128347_("food", state.food());
            stateTag.m_128347_("water", state.water());
            stateTag.m_128347_("exertion", state.exertion());
            stateTag.m_128347_("fatigue", state.fatigue());
            stateTag.m_128405_("energy_seconds", state.energySeconds());
            stateTag.m_128405_("energy_level", state.energyLevel());
            root.m_128365_(key.name(), stateTag);
        }
        // Re-attaches the root under SurvivalMod.ID so a root created on this call becomes part of
        // the persistent data.
        entity.getPersistentData().m_128365_(SurvivalMod.ID, root);
        if (entity.m_9236_().f_46443_ && key == SurvivalMod.STATE && value instanceof SurvivalState state) {
            CLIENT_STATE.put(entity, state);
        }
        // Client.accept calls set on the f_46443_ side, so this check keeps received values from
        // being sent back out.
        if (synchronize && !entity.m_9236_().f_46443_) {
            sync(entity, key);
        }
    }

    /**
     * Checks only the stored data, not CLIENT_STATE, and never creates a value, unlike get.
     */
    public static boolean has(Entity entity, Key<?> key) {
        return key == SurvivalMod.ACTIVITY
                ? ACTIVITY.containsKey(entity)
                : entity.getPersistentData().m_128469_(SurvivalMod.ID).m_128441_(key.name());
    }

    public static void remove(Entity entity, Key<?> key) {
        // Clears the cache first so a later get cannot return the removed state. Removal sends no
        // packet.
        if (key == SurvivalMod.STATE && entity.m_9236_().f_46443_) CLIENT_STATE.remove(entity);
        if (key == SurvivalMod.ACTIVITY) {
            ACTIVITY.remove(entity);
            return;
        }
        CompoundTag root = entity.getPersistentData().m_128469_(SurvivalMod.ID);
        root.m_128473_(key.name());
        entity.getPersistentData().m_128365_(SurvivalMod.ID, root);
    }

    public static void sync(Entity entity, Key<?> key) {
        if (entity.m_9236_().f_46443_) return;
        // Every key except STATE is sent as the ANIMAL_FEED value, whatever key was passed in.
        boolean player = key == SurvivalMod.STATE;
        Packet packet = new Packet(entity.m_19879_(),
                player ? readState(entity) : null,
                player ? 0 : readFeed(entity));
        // A state packet goes only to the player it belongs to. A feed packet, or a STATE packet
        // for an entity that is not a ServerPlayer, goes to each player the level's chunk map
        // returns for the entity's position.
        if (player && entity instanceof ServerPlayer serverPlayer) {
            send(serverPlayer, packet);
        } else if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer viewer : level.m_7726_().f_8325_.m_183262_(entity.m_146902_(), false)) {
                send(viewer, packet);
            }
        }
    }

    private static SurvivalState readState(Entity entity) {
        // Goes through get, so a missing state is created from its initial value (and synced)
        // before being packed.
        return get(entity, SurvivalMod.STATE);
    }

    private static double readFeed(Entity entity) {
        return get(entity, SurvivalMod.ANIMAL_FEED);
    }

    /**
     * Sends a viewer the current feed value and zone for one entity. The get call may first create
     * the feed from its initial value.
     */
    public static void syncTo(Entity entity, ServerPlayer viewer) {
        send(viewer, new Packet(entity.m_19879_(), null, get(entity, SurvivalMod.ANIMAL_FEED)));
        // The zone comes from HayFeeding.zone at send time, not from stored data.
        sendZone(viewer, new ZonePacket(entity.m_19879_(), HayFeeding.zone(entity)));
    }

    private record ZonePacket(int entity, int zone) {}

    /**
     * Broadcasts a zone change to every player the chunk map returns for the entity's position.
     * Nothing is stored here; the zone is only sent.
     */
    public static void syncZone(Entity entity, int zone) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer viewer : level.m_7726_().f_8325_.m_183262_(entity.m_146902_(), false)) {
                sendZone(viewer, new ZonePacket(entity.m_19879_(), zone));
            }
        }
    }

    private static void sendZone(ServerPlayer viewer, ZonePacket packet) {
        // Viewers whose f_8906_ or its channel is null are skipped silently instead of being sent
        // to.
        if (viewer.f_8906_ != null && viewer.f_8906_.f_9742_.channel() != null) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), packet);
        }
    }

    private static void send(ServerPlayer target, Packet packet) {
        if (target.f_8906_ != null && target.f_8906_.f_9742_.channel() != null) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), packet);
        }
    }

    /**
     * A null state marks a feed packet. A state packet carries a feed of 0, which the receiver
     * ignores.
     */
    private record Packet(int entity, SurvivalState state, double feed) {
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(entity);
            // The leading boolean selects the layout: six state fields when true, a single double
            // when false.
            buffer.writeBoolean(state != null);
            if (state != null) {
                buffer.writeDouble(state.food());
                buffer.writeDouble(state.water());
                buffer.writeDouble(state.exertion());
                buffer.writeDouble(state.fatigue());
                buffer.m_130130_(state.energySeconds());
                buffer.m_130130_(state.energyLevel());
            } else {
                buffer.writeDouble(feed);
            }
        }

        /**
         * Reads must follow the exact order encode writes in; any change on one side has to be
         * mirrored on the other.
         */
        static Packet decode(FriendlyByteBuf buffer) {
            int id = buffer.m_130242_();
            return buffer.readBoolean()
                    ? new Packet(id, new SurvivalState(buffer.readDouble(), buffer.readDouble(),
                    buffer.readDouble(), buffer.readDouble(), buffer.m_130242_(), buffer.m_130242_()), 0)
                    : new Packet(id, null, buffer.readDouble());
        }
    }

    /**
     * Resolves the entity id in the current client level. Packets for an unknown entity, or
     * arriving when there is no level, are dropped without error.
     */
    private static final class Client {
        static void acceptZone(ZonePacket packet) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) return;
            Entity entity = level.m_6815_(packet.entity());
            if (entity != null) HayFeeding.acceptZone(entity, packet.zone());
        }

        static void accept(Packet packet) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) return;
            Entity entity = level.m_6815_(packet.entity);
            if (entity == null) return;
            // set runs on the f_46443_ side here, so it refreshes the tag and cache without
            // sending anything back.
            if (packet.state != null) SurvivalData.set(entity, SurvivalMod.STATE, packet.state);
            else SurvivalData.set(entity, SurvivalMod.ANIMAL_FEED, packet.feed);
        }
    }
}
