package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import ru.cysavex.survivalmod.FoodSpoilage;

/**
 * Vanilla stacks two stacks only where isSameItemSameTags holds, and food of different ages differs
 * in its freshness tag. At every merge site the check goes to FoodSpoilage.mergeInto, with the stack
 * already in place first and the incoming stack second.
 */
@Mixin({
    Slot.class,
    Inventory.class,
    SimpleContainer.class,
    HopperBlockEntity.class,
    AbstractContainerMenu.class
})
public abstract class ProvisionMergeMixin {
    // Static, so the one handler also serves the static targets canMergeItems and canItemQuickReplace.
    @Redirect(method = {
        "safeInsert(Lnet/minecraft/world/item/ItemStack;I)Lnet/minecraft/world/item/ItemStack;",
        "hasRemainingSpaceForItem",
        "moveItemToOccupiedSlotsWithSameType",
        "canMergeItems",
        "doClick",
        "canItemQuickReplace",
        "moveItemStackTo"
    }, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;isSameItemSameTags(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)Z"))
    private static boolean survivalmod$stack(ItemStack target, ItemStack incoming) {
        return FoodSpoilage.mergeInto(target, incoming);
    }
}
