/*
 * Global loot modifier that strips every apple from the matched loot and then rolls for at most
 * one to return. Shears or Silk Touch end the roll, a Fortune-indexed config chance decides the
 * outcome, and an explosion can still discard the apple. The codec is registered as "apple_leaves"
 * through a deferred register that register hands to an event bus.
 */
package ru.cysavex.survivalmod;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Replaces the apple drop of leaves with a configurable, Fortune-dependent roll. */
public final class AppleLeavesLoot extends LootModifier {
    /**
     * The codec carries only the loot conditions read by codecStart, because the modifier has no
     * other configurable fields.
     */
    private static final Codec<AppleLeavesLoot> CODEC = RecordCodecBuilder.create(instance ->
            codecStart(instance).apply(instance, AppleLeavesLoot::new));
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "survivalmod");

    static {
        SERIALIZERS.register("apple_leaves", () -> CODEC);
    }

    public static void register(IEventBus bus) { SERIALIZERS.register(bus); }

    private AppleLeavesLoot(LootItemCondition[] conditions) { super(conditions); }

    @Override public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }

    @Override protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        // A missing tool parameter is replaced with a fixed stack, so the checks below never
        // dereference null.
        if (tool == null) tool = ItemStack.f_41583_;
        // Existing apples are always removed; at most one is added back by the roll below.
        loot.removeIf(stack -> stack.m_150930_(Items.f_42410_));

        // Shears and Silk Touch never yield an apple.
        if (tool.canPerformAction(ToolActions.SHEARS_DIG)
                || EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0) {
            return loot;
        }

        // Fortune is clamped to 0..3 so it can index the config chances, which need at least four
        // entries; Fortune V, for example, uses index 3.
        int fortune = Math.max(0, Math.min(3, EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool)));
        // The roll passes only when the draw is strictly below the chance: with chance 0.05, a
        // draw of 0.03 passes and a draw of 0.05 fails.
        if (context.m_230907_().m_188501_() >= SurvivalConfig.APPLE_CHANCES[fortune].get()) {
            return loot;
        }

        // Explosions keep the apple with a chance of 1 / explosion radius.
        Float explosionPower = context.m_78953_(LootContextParams.f_81464_);
        // With power 4, a draw above 0.25 discards the apple. Power 0 gives 1/0 = infinity, which
        // no draw exceeds.
        if (explosionPower != null
                && context.m_230907_().m_188501_() > 1f / explosionPower) {
            return loot;
        }
        loot.add(new ItemStack(Items.f_42410_));
        return loot;
    }
}
