package ru.cysavex.survivalmod.mixin;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import ru.cysavex.survivalmod.FoodRules;

@Mixin(Item.class)
public abstract class FoodUseMixin {
    /**
     * FoodDataMixin pins vanilla food at 20, so vanilla's hunger check would refuse every meal.
     * A right-click on food asks the survival rules instead, for the stack in the used hand.
     */
    @Redirect(method = "use", at = @At(
        value = "INVOKE",
        target = "Lnet/minecraft/world/entity/player/Player;canEat(Z)Z"
    ))
    private boolean survivalmod$canEat(Player player, boolean alwaysEdible, Level level, Player user, InteractionHand hand) {
        return FoodRules.canUse(player, player.m_21120_(hand), alwaysEdible);
    }
}
