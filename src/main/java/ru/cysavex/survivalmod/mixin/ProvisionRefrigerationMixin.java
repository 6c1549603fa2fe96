/*
 * Calls FoodSpoilage.thaw, with a fresh FoodSpoilage.now() reading, on stacks taken out of an
 * ender chest container. Both injections run after SimpleContainer's removal methods return. They
 * act only when the instance is a PlayerEnderChestContainer, so other simple containers are
 * unaffected.
 */
package ru.cysavex.survivalmod.mixin;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.cysavex.survivalmod.FoodSpoilage;

@Mixin(SimpleContainer.class)
public abstract class ProvisionRefrigerationMixin {

    /**
     * Covers both single-slot removal methods; the returned stack is the one leaving the
     * container, so that stack is thawed, not what stays in the slot.
     */
    @Inject(method = {"removeItem", "removeItemNoUpdate"}, at = @At("RETURN"))
    private void survivalmod$takeOut(CallbackInfoReturnable<ItemStack> ci) {
        if ((Object) this instanceof PlayerEnderChestContainer) {
            FoodSpoilage.thaw(ci.getReturnValue(), FoodSpoilage.now());
        }
    }

    @Inject(method = "removeAllItems", at = @At("RETURN"))
    private void survivalmod$takeAll(CallbackInfoReturnable<List<ItemStack>> ci) {
        if ((Object) this instanceof PlayerEnderChestContainer) {
            // removeAllItems returns every removed stack together, so each one is thawed in turn.
            for (ItemStack stack : ci.getReturnValue()) {
                FoodSpoilage.thaw(stack, FoodSpoilage.now());
            }
        }
    }
}
