package ru.cysavex.survivalmod.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import ru.cysavex.survivalmod.FoodRules;

/**
 * A bite of cake is one slice of the cake profile: the survival rules decide whether it may be
 * eaten (a refused bite takes no slice) and what it gives, in place of vanilla's hunger check and
 * FoodData.eat, which FoodDataMixin cancels.
 */
@Mixin(CakeBlock.class)
public abstract class CakeBiteMixin {
    @Redirect(method = "eat", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/entity/player/Player;canEat(Z)Z"
    ))
    private static boolean survivalmod$canBite(Player player, boolean alwaysEdible,
                                               LevelAccessor level, BlockPos pos, BlockState state, Player eater) {
        return FoodRules.canUse(player, new ItemStack(Items.f_42502_), alwaysEdible);
    }

    @Redirect(method = "eat", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/food/FoodData;eat(IF)V"
    ))
    private static void survivalmod$bite(FoodData food, int nutrition, float saturation,
                                         LevelAccessor level, BlockPos pos, BlockState state, Player player) {
        FoodRules.consume(player, new ItemStack(Items.f_42502_));
    }
}
