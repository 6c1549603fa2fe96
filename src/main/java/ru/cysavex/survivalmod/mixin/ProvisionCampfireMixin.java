/*
 * Runs food spoilage on the items held in a campfire's slots. Before each cookTick and
 * cooldownTick, and only while level.f_46443_ is false, slots are passed through
 * FoodSpoilage.touch. A replaced stack is written back into its slot. If any slot changed, the
 * block entity's m_6596_ is called and level.m_7260_ is called once with the same state twice and
 * flag 3.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.cysavex.survivalmod.FoodSpoilage;

@Mixin(CampfireBlockEntity.class)
public abstract class ProvisionCampfireMixin {
    /**
     * Both shadowed arrays are indexed in step with the slots of m_59065_.
     */
    @Shadow @Final private int[] f_59043_;
    @Shadow @Final private int[] f_59044_;

    @Inject(method = { "cookTick", "cooldownTick" }, at = @At("HEAD"))
    private static void survivalmod$expire(Level level, BlockPos pos, BlockState state,
                                           CampfireBlockEntity fire, CallbackInfo ci) {
        if (level.f_46443_) return;
        long now = FoodSpoilage.now();
        boolean changed = false;
        ProvisionCampfireMixin access = (ProvisionCampfireMixin) (Object) fire;
        for (int i = 0; i < fire.m_59065_().size(); i++) {
            // A slot is touched when now is a multiple of 20 or when its f_59043_ plus one reaches
            // f_59044_. For example, at now 40 every slot is touched. At now 41, only a slot with
            // f_59043_ 99 and f_59044_ 100 is touched.
            if (now % 20L == 0L || access.f_59043_[i] + 1 >= access.f_59044_[i]) {
                ItemStack old = fire.m_59065_().get(i);
                ItemStack current = FoodSpoilage.touch(old, now);
                // This is a reference comparison: touch signals a change by returning a different
                // object, so a stack returned as-is causes no write.
                if (old != current) {
                    fire.m_59065_().set(i, current);
                    changed = true;
                }
            }
        }
        // Notifying once after the loop gives one update per call instead of one per slot.
        if (changed) {
            fire.m_6596_();
            level.m_7260_(pos, state, state, 3);
        }
    }
}
