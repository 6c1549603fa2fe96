/*
 * Registers the cushion entity type and the cushion item under the survivalmod namespace through
 * two DeferredRegisters, which take effect only after register is called with an event bus. The
 * item's m_6225_ builds a CushionEntity on top of the clicked top face, checks that it fits there,
 * and spawns it. ENTITY must therefore be registered before the item is used.
 */
package ru.cysavex.survivalmod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Cushions {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "survivalmod");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "survivalmod");
    public static final RegistryObject<EntityType<CushionEntity>> ENTITY = ENTITIES.register("cushion",
            () -> EntityType.Builder.<CushionEntity>m_20704_(CushionEntity::new, MobCategory.MISC)
                    .m_20699_(0.99F, 0.25F).m_20702_(10).m_20717_(20).m_20712_("survivalmod:cushion"));
    public static final RegistryObject<Item> ITEM = ITEMS.register("cushion", () -> new Item(new Item.Properties()) {
        // Places a cushion on top of a sturdy block face, if the spot is free and the player may build there.
        @Override public InteractionResult m_6225_(UseOnContext c) {
            if (c.m_43719_() != Direction.UP) return InteractionResult.FAIL;
            Level level = c.m_43725_(); BlockPos pos = c.m_8083_().m_7494_(); Player player = c.m_43723_();
            if (player == null || !player.m_36204_(pos, Direction.UP, c.m_43722_()) || !level.m_7966_(player, pos)) return InteractionResult.FAIL;
            CushionEntity cushion = new CushionEntity(ENTITY.get(), level);
            cushion.m_146922_(Direction.m_122364_(player.m_146908_()).m_122435_());
            // Adding 0.5 on both horizontal axes puts the cushion's centre over the block's
            // centre. The checks that follow read this position, so it must be set first.
            cushion.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            // Placement fails if any CushionEntity already lies inside the new one's m_20191_ box,
            // or if the block below pos lacks an m_60783_ top face.
            if (!level.m_45786_(cushion) || !level.m_45976_(CushionEntity.class, cushion.m_20191_()).isEmpty()
                    || !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) return InteractionResult.FAIL;
            // The entity is added and one item taken only where f_46443_ is false, and no item is
            // taken when the player's m_150110_().f_35937_ is set.
            if (!level.f_46443_) { level.m_7967_(cushion); if (!player.m_150110_().f_35937_) c.m_43722_().m_41774_(1); }
            return InteractionResult.m_19078_(level.f_46443_);
        }
    });
    public static void register(IEventBus bus) { ENTITIES.register(bus); ITEMS.register(bus); }
}
