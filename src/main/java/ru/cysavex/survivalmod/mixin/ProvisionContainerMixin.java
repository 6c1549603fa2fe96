/*
 * Applies food spoilage whenever items are read from or written to randomizable block-entity
 * containers, furnaces, simple containers and player inventories. getItem passes perishable,
 * refrigerated or food-storage stacks through FoodSpoilage. Stacks in a PlayerEnderChestContainer
 * go through refrigerate, and all others go through thaw and then touch. A changed stack is
 * written back via m_6836_ and returned instead. setItem treats each incoming stack the same way,
 * using stamp in place of touch.
 */
package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.FoodSpoilage;

@Mixin({
    RandomizableContainerBlockEntity.class,
    AbstractFurnaceBlockEntity.class,
    SimpleContainer.class,
    Inventory.class
})
public abstract class ProvisionContainerMixin {
    // This flag is set only during the write-back. Any getItem that the write triggers on this
    // same container therefore returns the raw value.
    @Unique private boolean survivalmod$inspecting;

    @Inject(method = "getItem", at = @At("RETURN"), cancellable = true)
    private void survivalmod$expire(int slot, CallbackInfoReturnable<ItemStack> ci) {
        if (this.survivalmod$inspecting) return;
        ItemStack old = ci.getReturnValue();
        // A stack that none of the three checks accepts skips now() and any write-back.
        if (!FoodSpoilage.perishable(old) && !FoodSpoilage.refrigerated(old)
            && !FoodSpoilage.foodStorage(old)) {
            return;
        }
        long now = FoodSpoilage.now();
        // PlayerEnderChestContainer extends SimpleContainer, so this instanceof test singles it
        // out among the targeted classes.
        ItemStack current = (Object) this instanceof PlayerEnderChestContainer
            ? FoodSpoilage.refrigerate(old, now)
            : FoodSpoilage.touch(FoodSpoilage.thaw(old, now), now);
        // Again a reference comparison: an unchanged result is the same object, and nothing is
        // written.
        if (old != current) {
            this.survivalmod$inspecting = true;
            try {
                Container container = (Container) this;
                container.m_6836_(slot, current);
                container.m_6596_();
                ci.setReturnValue(current);
            } finally {
                // The flag is cleared in finally, so an exception from the write cannot leave
                // spoilage switched off for this container.
                this.survivalmod$inspecting = false;
            }
        }
    }

    // argsOnly with HEAD replaces setItem's stack argument before the vanilla body stores it.
    @ModifyVariable(method = "setItem", at = @At("HEAD"), argsOnly = true)
    private ItemStack survivalmod$store(ItemStack stack) {
        long now = FoodSpoilage.now();
        if ((Object) this instanceof PlayerEnderChestContainer) {
            return FoodSpoilage.refrigerate(stack, now);
        }
        // The results of thaw and stamp are not used here. The stack returned is the one passed
        // in, carrying whatever those calls changed on it.
        FoodSpoilage.thaw(stack, now);
        FoodSpoilage.stamp(stack, now);
        return stack;
    }
}
