/*
 * Before vanilla's furnace server tick, and only on ticks where level.m_46467_ is a multiple of
 * 20, passes the furnace and slot index 0 to FoodSpoilage.inspect.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.cysavex.survivalmod.FoodSpoilage;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class ProvisionFurnaceMixin {
    @Inject(method = "serverTick", at = @At("HEAD"))
    private static void survivalmod$expire(Level level, BlockPos pos, BlockState state,
                                           AbstractFurnaceBlockEntity furnace, CallbackInfo ci) {
        // For example, the check runs at 100 and is skipped from 101 to 119. Every furnace in a
        // level reads the same value, so they all check on the same ticks.
        if (level.m_46467_() % 20L == 0L) FoodSpoilage.inspect(furnace, 0);
    }
}
