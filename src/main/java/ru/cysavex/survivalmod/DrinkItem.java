/*
 * Bottles whose contents are kept in stack NBT through Drinks are drunk sip by sip. The iron flag
 * picks the empty vessel, the capacity and the name key, and it alone allows refilling from a
 * fluid source. The use handler empties, refills or starts drinking. The finish handler applies
 * the drink through DrinkLogic.consume and stores what is left. The name and the tooltip read the
 * same contents, so they change with each sip.
 */
package ru.cysavex.survivalmod;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Bottle-like item whose drink contents are stored on the stack and drunk sip by sip. */
public final class DrinkItem extends Item {
    /**
     * Set once in the constructor. It selects IRON_BOTTLE or Items.f_42590_ as the empty vessel
     * and Drinks.capacity(true) or Drinks.capacity(false).
     */
    private final boolean iron;

    public DrinkItem(Properties properties, boolean iron) {
        super(properties);
        this.iron = iron;
    }

    /** Returns whether this item is an iron bottle. */
    public boolean iron() { return iron; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        DrinkContents contents = Drinks.contents(stack);

        // Emptying runs first, so a non-empty bottle with player.m_6144_() true is never refilled
        // or drunk. The stack is replaced only when level.f_46443_ is false, but the sound plays
        // on both sides.
        if (player.m_6144_() && !contents.empty()) {
            if (!level.f_46443_) player.m_21008_(hand, emptyBottle());
            player.m_5496_(SoundEvents.f_11769_, 1.0F, 1.0F);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        // Only iron bottles refill in place, and only when canRefillWith(WATER) allows it and the
        // bottle is not yet full. Otherwise the call falls through to drinking.
        if (iron && contents.canRefillWith(DrinkContents.WATER) && contents.sips() < Drinks.capacity(true)) {
            // The ray is traced with SOURCE_ONLY fluid handling. The level must permit the player
            // at the hit position, and that position's fluid must match FluidTags.f_13131_.
            BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
            if (hit.m_6662_() == HitResult.Type.BLOCK
                    && level.m_7966_(player, hit.m_82425_())
                    && level.m_6425_(hit.m_82425_()).m_205070_(FluidTags.f_13131_)) {
                // This overwrites the contents instead of adding sips. For example, if IRON_SIPS
                // were 4, an iron bottle holding 1 sip of water becomes 4 sips of WATER at level
                // 0.
                if (!level.f_46443_) Drinks.setContents(stack, new DrinkContents(DrinkContents.WATER, 0, Drinks.capacity(true)));
                player.m_5496_(SoundEvents.f_11770_, 1.0F, 1.0F);
                return InteractionResultHolder.m_19092_(stack, level.f_46443_);
            }
        }

        // Reached when emptying did not apply and no refill happened. An empty bottle ends here,
        // so m_6672_ is called only for bottles that hold something.
        if (contents.empty()) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }
    @Override public int m_8105_(ItemStack stack) { return 32; }

    /**
     * A new IRON_BOTTLE stack has no survivalmod_drink tag, so Drinks.contents reads it as
     * DrinkContents.NONE.
     */
    private ItemStack emptyBottle() {
        return new ItemStack(iron ? Drinks.IRON_BOTTLE.get() : Items.f_42590_);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Drinks.bottle refuses ENERGY in iron. An iron bottle carrying ENERGY is therefore
        // rewritten as CLEAN, with sips capped at iron capacity, before it is read and applied.
        if (iron && Drinks.contents(stack).type() == DrinkContents.ENERGY) {
            Drinks.normalize(stack);
        }
        DrinkContents contents = Drinks.contents(stack);
        // Non-player entities and empty bottles get the stack back untouched, so no sip is spent.
        if (contents.empty() || !(entity instanceof Player player)) return stack;

        if (!level.f_46443_) {
            DrinkLogic.consume(player, contents);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            player.m_146850_(GameEvent.f_223704_);
        }
        player.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F);
        // When the player's m_150110_().f_35937_ flag is set, the drink still applies but the
        // stack keeps every sip.
        if (player.m_150110_().f_35937_) return stack;

        // Once contents.sip() reports empty, the vessel comes back bare. Otherwise a copy made by
        // m_41777_ receives the remaining contents.
        DrinkContents remaining = contents.sip();
        if (remaining.empty()) return emptyBottle();
        ItemStack result = stack.m_41777_();
        Drinks.setContents(result, remaining);
        return result;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        DrinkContents c = Drinks.contents(stack);
        String vessel = iron ? "iron" : "glass";
        // Any non-empty type other than WATER or CLEAN is named as energy. For example, an iron
        // bottle of CLEAN at level 1 uses key survivalmod.drink.iron.clean with argument "I".
        String type = c.empty() ? "empty"
                : c.type() == DrinkContents.WATER ? "water" : c.type() == DrinkContents.CLEAN ? "clean" : "energy";
        return Component.m_237110_("survivalmod.drink." + vessel + "." + type,
                Drinks.roman(c.level()));
    }

    @Override
    public void m_7373_(
            ItemStack stack,
            Level level,
            List<Component> text,
            TooltipFlag flag
    ) {
        DrinkContents contents = Drinks.contents(stack);
        // The maximum shown is 1 for ENERGY, matching the single sip Drinks.bottle gives it, and
        // the vessel's capacity otherwise. Empty contents show 0 sips.
        text.add(Component.m_237110_(
                "survivalmod.drink.sips",
                contents.empty() ? 0 : contents.sips(),
                contents.type() == DrinkContents.ENERGY ? 1 : Drinks.capacity(iron)
        ));
        text.add(Component.m_237110_(
                "survivalmod.drink.empty_hint",
                Component.m_237117_("key.sneak"),
                Component.m_237117_("key.use")
        ));
        if (contents.type() == DrinkContents.ENERGY) {
            text.add(Component.m_237110_(
                    "survivalmod.drink.duration",
                    SurvivalConfig.ENERGY_SECONDS.get()
            ));
        }
    }
}
