/*
 * Runs a survival layer on the server through Forge event handlers. Each player tick adds effort
 * from movement and held mining to a per-player Activity record. Every 20 ticks, tick feeds that
 * effort and the climate costs into SurvivalEngine.step, stores the new SurvivalState, then
 * applies slowdown, starvation and thirst damage and paid auto-healing. Other handlers add effort
 * for single actions and recompute food and water after an item is consumed. They also cancel
 * healing and regeneration that does not come through heal or Medicine, and replace spoiled food
 * in hands and slots. All handlers share state through SurvivalData under the STATE and ACTIVITY
 * keys, and STATE is sent to the client after each one-second step and on login, respawn and
 * dimension change.
 */
package ru.cysavex.survivalmod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Все серверные события в одном месте: регенерация, тик выживания,
// урон отсутствием еды/воды, лечение, еда и приготовленное, сон.
@Mod.EventBusSubscriber(modid = "survivalmod")
public final class SurvivalEvents {
    /**
     * Only holds static handlers, so it is never instantiated.
     */
    private SurvivalEvents() {
    }

    // Замедление из-за усталости — отдельный модификатор, чтобы убирать
    // его, не трогая чужие модификаторы.
    private static final java.util.UUID SLOW =
            java.util.UUID.fromString("f39f0d69-5e74-4a4e-96f3-54ea42cad208");
    // Замедление атаки — отдельное значение, иначе усталость перезаписала бы
    // атаку дебаффом движения.
    private static final java.util.UUID ATTACK_SLOW =
            java.util.UUID.fromString("2f87ca35-7787-48ed-bf8b-a0ee183388a5");

    /**
     * Almost every handler checks this first: a player falls under the survival rules only when
     * the first two checks are false and the third is true. For players who fail it, tick removes
     * the slowdown modifiers and effects instead of draining needs.
     */
    public static boolean active(Player player) {
        return !player.m_7500_() && !player.m_5833_() && player.m_6084_();
    }

    // Лечение медицины идёт через это исключение, чтобы обработчик
    // LivingHealEvent не отменял его.
    private static final ThreadLocal<Boolean> MEDICAL_HEAL = ThreadLocal.withInitial(() -> false);

    /**
     * Sets the thread-local flag so that healing lets this one heal through. The remove in finally
     * clears the flag even if the heal call throws, so later ordinary heals on the same thread are
     * still blocked.
     */
    public static void heal(Player player, double amount) {
        MEDICAL_HEAL.set(true);
        try {
            player.m_5634_((float) amount);
        } finally {
            MEDICAL_HEAL.remove();
        }
    }

    /**
     * Cancels every heal event for an active player unless it arrives while heal has the flag set.
     * As a result, vanilla sources cannot raise health, and the mod's auto-heal and item healing
     * go through heal.
     */
    @SubscribeEvent
    public static void healing(LivingHealEvent event) {
        if (event.getEntity() instanceof Player player && active(player) && !MEDICAL_HEAL.get()) {
            event.setCanceled(true);
        }
    }

    // Эффект регенерации блокируем, кроме случая, когда его накладывает медицина мода.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void regeneration(MobEffectEvent.Applicable event) {
        // Runs at LOWEST so its result overrides earlier handlers. Other effects keep their
        // default result. For the matching effect, ALLOW is returned only while
        // Medicine.installing() is true, and DENY otherwise.
        if (event.getEntity() instanceof Player player && active(player)
                && event.getEffectInstance().m_19544_().equals(MobEffects.f_19605_)) {
            event.setResult(Medicine.installing() ? Event.Result.ALLOW : Event.Result.DENY);
        }
    }

    // Снятие эффектов восстановления, регенерации или бодрости очищает связанные с ними данные.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void removedVigor(MobEffectEvent.Remove event) {
        // Runs three independent checks, one per effect, and each clears only its own data. A
        // removal canceled by an earlier handler leaves the data in place. The vigor branch needs
        // a ServerPlayer, while the other two accept any Player.
        if (!event.isCanceled()
                && event.getEffect() == Drinks.RECOVERY.get()
                && event.getEntity() instanceof Player player) {
            RecoveryMedicine.clear(player);
        }

        if (!event.isCanceled()
                && event.getEffect() == MobEffects.f_19605_
                && event.getEntity() instanceof Player player) {
            Medicine.clear(player);
        }

        if (!event.isCanceled()
                && event.getEffect().equals(Drinks.VIGOR.get())
                && event.getEntity() instanceof ServerPlayer player) {
            clearEnergy(player);
        }
    }

    // Но данные очищаются и обычно по окончанию времени эффекта
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void expiredVigor(MobEffectEvent.Expired event) {
        // Does the same three clears as removedVigor when an effect runs out rather than being
        // removed. Each branch checks for a null instance before reading its effect.
        if (!event.isCanceled()
                && event.getEffectInstance() != null
                && event.getEffectInstance().m_19544_() == Drinks.RECOVERY.get()
                && event.getEntity() instanceof Player player) {
            RecoveryMedicine.clear(player);
        }

        if (!event.isCanceled()
                && event.getEffectInstance() != null
                && event.getEffectInstance().m_19544_() == MobEffects.f_19605_
                && event.getEntity() instanceof Player player) {
            Medicine.clear(player);
        }

        if (!event.isCanceled()
                && event.getEffectInstance() != null
                && event.getEffectInstance().m_19544_().equals(Drinks.VIGOR.get())
                && event.getEntity() instanceof ServerPlayer player) {
            clearEnergy(player);
        }
    }

    /**
     * Rebuilds the state with the first four components kept and the last two set to zero. It
     * stores through set rather than setWithoutSync.
     */
    private static void clearEnergy(Player player) {
        SurvivalState s = SurvivalData.get(player, SurvivalMod.STATE);
        SurvivalData.set(player, SurvivalMod.STATE, new SurvivalState(
                s.food(), s.water(), s.exertion(), s.fatigue(), 0, 0
        ));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server passes, so movement and effort are counted once per
        // tick and never on the client.
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Fetched before the active check so that the inactive branch can also strip the SLOW
        // modifier.
        AttributeInstance attribute = player.m_21051_(Attributes.f_22279_);

        // For inactive players, spoilage is still kept up once a second, but without neutralize.
        // Both modifiers, the exhaustion effect and the climate display are removed. The Activity
        // record is dropped, so on return positioned starts false and the stale position is never
        // counted as movement.
        if (!active(player)) {
            if (player.f_19797_ % 20 == 0) {
                maintainInventory(player, false);
            }

            if (attribute != null) {
                attribute.m_22120_(SLOW);
            }

            AttributeInstance attack = player.m_21051_(Attributes.f_22283_);
            if (attack != null) {
                attack.m_22120_(ATTACK_SLOW);
            }

            player.m_21195_(Drinks.EXHAUSTION.get());
            Climate.clear(player);
            SurvivalData.remove(player, SurvivalMod.ACTIVITY);
            return;
        }

        SurvivalMod.Activity activity = SurvivalData.get(player, SurvivalMod.ACTIVITY);

        double dx = player.m_20185_() - activity.lastX;
        double dz = player.m_20189_() - activity.lastZ;
        double dy = player.m_20186_() - activity.lastY;

        // On the first tick after Activity is reset, positioned is false, so the distance since
        // the old position (for example after a teleport) is ignored. The threshold 0.0001 is a
        // squared distance, which means about 0.01 blocks per tick. Riding a CushionEntity, or
        // passing the third player check, does not count as moving.
        boolean moving = activity.positioned
                && !(player.m_20202_() instanceof CushionEntity)
                && !player.m_5803_()
                && dx * dx + dz * dz + dy * dy > 0.0001;

        // The last position is updated every tick, even when not moving, so each tick compares
        // only against the tick before.
        activity.lastX = player.m_20185_();
        activity.lastY = player.m_20186_();
        activity.lastZ = player.m_20189_();
        activity.positioned = true;

        if (moving) {
            activity.working = true;

            // One check picks the BOAT rate. Otherwise the first match among FLIGHT, SWIM and
            // SPRINT is used, with WALK as the fallback. Dividing by 20 makes config values per
            // second: WALK = 1.0 over 20 moving ticks adds 20 × 0.05 = 1.0.
            if (player.m_20159_()) {
                // Лодка тратит "работу" отдельно от обычной ходьбы.
                activity.effort += SurvivalConfig.BOAT.get() / 20.0;
            } else {
                activity.effort += (player.m_21255_()
                        ? SurvivalConfig.FLIGHT.get()
                        : player.m_20069_()
                        ? SurvivalConfig.SWIM.get()
                        : player.m_20142_()
                        ? SurvivalConfig.SPRINT.get()
                        : SurvivalConfig.WALK.get()) / 20.0;
            }
        }

        // Held mining stops when the block at miningPos passes its check, when the squared
        // distance to the block centre is over 64 (8 blocks), or under the same player check as
        // the boat branch. Otherwise it adds MINE/20 per tick, like movement.
        if (activity.mining && activity.miningPos != null) {
            if (player.m_9236_().m_8055_(activity.miningPos).m_60795_()
                    || player.m_20238_(Vec3.m_82512_(activity.miningPos)) > 64.0
                    || player.m_20159_()) {
                activity.mining = false;
            } else {
                // Пока игрок держит удар, частичное разрушение блока считается работой.
                activity.effort += SurvivalConfig.MINE.get() / 20.0;
                activity.working = true;
            }
        }

        // Everything below runs only when the tick counter is a multiple of 20, once a second.
        // Effort from the 19 ticks in between keeps accumulating.
        if (player.f_19797_ % 20 != 0) {
            return;
        }

        // Drink effects are applied to the stored state first, so the step and the balance choice
        // both see the adjusted values.
        SurvivalState current = DrinkLogic.effectState(
                player,
                SurvivalData.get(player, SurvivalMod.STATE)
        );

        Climate.Kind climate = Climate.at(player);
        Climate.show(player, climate);
        Climate.Costs costs = Climate.costs(climate);

        // The balance depends on the current energy level, so the same effort can drain more or
        // less depending on that level.
        Balance balance = SurvivalConfig.balance(current.energyLevel());

        // The working flag is true if any handler marked work or any effort was added this second,
        // even without movement.
        SurvivalState state = SurvivalEngine.step(
                current,
                balance,
                activity.effort,
                player.m_20202_() instanceof CushionEntity,
                player.m_5803_(),
                activity.working || activity.effort > 0.0,
                costs.foodDrain(),
                costs.waterDrain(),
                costs.foodRecovery(),
                costs.waterRecovery()
        );

        // The accumulators are reset only after step has used them, so each second starts from
        // zero.
        activity.effort = 0.0;
        activity.working = false;

        // The food drain grows with the amplifier: HUNGER_EFFECT = 0.5 at amplifier 1 subtracts
        // 0.5 × 2 = 1.0 food per second.
        MobEffectInstance hunger = player.m_21124_(MobEffects.f_19612_);
        if (hunger != null) {
            state = SurvivalEngine.consume(
                    state,
                    balance,
                    -SurvivalConfig.HUNGER_EFFECT.get()
                            * (hunger.m_19564_() + 1),
                    0.0,
                    false,
                    0,
                    0.0,
                    0.0
            );
        }

        // Stored without sync. The single sync below runs after the heal cost and
        // RecoveryMedicine.tick, so the client gets one update per second.
        SurvivalData.setWithoutSync(player, SurvivalMod.STATE, state);
        applyExhaustion(player, state);

        // These count consecutive seconds at or below needMin. Any second above needMin resets the
        // count to zero.
        activity.hungerDamageSeconds =
                state.food() <= balance.needMin()
                        ? activity.hungerDamageSeconds + 1
                        : 0;

        activity.thirstDamageSeconds =
                state.water() <= balance.needMin()
                        ? activity.thirstDamageSeconds + 1
                        : 0;

        double damage = 0.0;

        // When the count reaches the threshold, damage is added and the count restarts, so it
        // repeats. With DAMAGE_SECONDS = 5, damage lands on seconds 5, 10, 15 and so on. Hunger
        // and thirst damage can add up in the same second.
        if (activity.hungerDamageSeconds
                >= SurvivalConfig.DAMAGE_SECONDS.get()) {
            damage += SurvivalConfig.DAMAGE.get();
            activity.hungerDamageSeconds = 0;
        }

        if (activity.thirstDamageSeconds
                >= SurvivalConfig.WATER_DAMAGE_SECONDS.get()) {
            damage += SurvivalConfig.WATER_DAMAGE.get();
            activity.thirstDamageSeconds = 0;
        }

        // Both amounts are dealt in one damage call, and only when their sum is above zero.
        if (damage > 0.0) {
            player.m_6469_(
                    player.m_269291_().m_269064_(),
                    (float) damage
            );
        }

        // Auto-heal never raises health past the smaller of this player value and AUTO_HEAL_LIMIT.
        double ceiling = Math.min(
                player.m_21233_(),
                SurvivalConfig.AUTO_HEAL_LIMIT.get()
        );

        // The heal timer counts qualifying seconds in a row. It resets when food or water is at or
        // below needMin, when the player fails the first check, or when health has reached the
        // ceiling.
        if (player.m_6084_()
                && state.food() > balance.needMin()
                && state.water() > balance.needMin()
                && player.m_21223_() < ceiling) {
            if (++activity.healSeconds
                    >= SurvivalConfig.HEAL_SECONDS.get()) {
                activity.healSeconds = 0;

                // The amount is capped three ways. Example: AUTO_HEAL_AMOUNT = 2, gap to ceiling
                // 5, food 10, needMin 9, cost 2. Then min(2, 5) = 2, and (10 − 9) / 2 = 0.5, so
                // 0.5 is healed. The food cap keeps healing from pushing food below needMin.
                double amount = Math.min(
                        SurvivalConfig.AUTO_HEAL_AMOUNT.get(),
                        ceiling - player.m_21223_()
                );

                double cost = SurvivalConfig.HEAL_FOOD_COST.get();
                if (cost > 0.0) {
                    amount = Math.min(
                            amount,
                            (state.food() - balance.needMin()) / cost
                    );
                }

                // The real change is measured because the heal can come out smaller than asked.
                // Food is charged only for the real change: in the example, 0.5 × 2 = 1.0 food.
                double before = player.m_21223_();
                heal(player, amount);
                double actual = Math.max(0.0, player.m_21223_() - before);

                if (actual > 0.0) {
                    SurvivalData.setWithoutSync(
                            player,
                            SurvivalMod.STATE,
                            SurvivalEngine.consume(
                                    state,
                                    balance,
                                    -actual * cost,
                                    0.0,
                                    false,
                                    0,
                                    0.0,
                                    0.0
                            )
                    );
                }
            }
        } else {
            activity.healSeconds = 0;
        }

        // Inventory maintenance runs once a second with neutralize on, after the state is synced.
        RecoveryMedicine.tick(player);
        SurvivalData.sync(player, SurvivalMod.STATE);
        maintainInventory(player, true);
    }

    /**
     * Replaces stacks whose spoilage state changed: touch returns a different instance when the
     * stack needs updating, so slots are written only on an identity change. The cursor stack is
     * always set back. Stacks in the player's own inventory are normalized first, and then also
     * neutralized in place when asked.
     */
    static void maintainInventory(ServerPlayer player, boolean neutralize) {
        AbstractContainerMenu menu = player.f_36096_;

        // Слоты открытого контейнера (кроме эндер-сундука) обновляем отдельно.
        if (menu != player.f_36095_) {
            for (Slot slot : menu.f_38839_) {
                if (slot.f_40218_ instanceof PlayerEnderChestContainer) {
                    continue;
                }
                ItemStack old = slot.m_7993_();
                ItemStack fresh = FoodSpoilage.touch(old, FoodSpoilage.now());
                if (old != fresh) {
                    slot.m_5852_(fresh);
                }
            }
        }

        menu.m_142503_(FoodSpoilage.touch(menu.m_142621_(), FoodSpoilage.now()));

        // Empty stacks are skipped, so normalize and neutralize never see them.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack original = player.m_150109_().m_8020_(slot);
            if (original.m_41619_()) {
                continue;
            }
            // Normalizing before touch means spoilage is judged on the normalized stack.
            ItemStack normalized = FoodSpoilage.touch(Drinks.normalize(original), FoodSpoilage.now());
            if (normalized != original) {
                player.m_150109_().m_6836_(slot, normalized);
            }
            // Neutralize is applied to the stack that was stored in the slot, whether it was
            // replaced or not.
            if (neutralize) {
                ItemRules.neutralize(normalized);
            }
        }
    }

    // Устанавливаем замедление передвижения и скорости атаки
    public static void applyExhaustion(Player player, SurvivalState s) {
        // A level L above 0 uses MOVE[L−1] − 1 as a MULTIPLY_TOTAL modifier: MOVE = 0.8 gives
        // −0.2, so speed is multiplied by 0.8. Level 0 removes the modifier.
        int level = SurvivalConfig.exhaustionLevel(s);
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        AttributeInstance attack = player.m_21051_(Attributes.f_22283_);
        if (speed != null) {
            // Меняем модификатор только когда действительно меняется его значение
            AttributeModifier existing = speed.m_22111_(SLOW);
            // Because level == 0 is checked first, MOVE is never indexed with −1. When the stored
            // modifier already has the right value, nothing is removed or re-added.
            if (level == 0 || existing == null
                    || Double.compare(existing.m_22218_(), SurvivalConfig.MOVE[level - 1].get() - 1.0) != 0) {
                speed.m_22120_(SLOW);
                if (level > 0) {
                    speed.m_22118_(new AttributeModifier(
                            SLOW, "survivalmod movement",
                            SurvivalConfig.MOVE[level - 1].get() - 1.0,
                            AttributeModifier.Operation.MULTIPLY_TOTAL
                    ));
                }
            }
        }
        // Attack speed follows the same rules as movement, using the ATTACK_SPEED array and its
        // own UUID.
        if (attack != null) {
            AttributeModifier existing = attack.m_22111_(ATTACK_SLOW);
            if (level == 0 || existing == null
                    || Double.compare(existing.m_22218_(), SurvivalConfig.ATTACK_SPEED[level - 1].get() - 1.0) != 0) {
                attack.m_22120_(ATTACK_SLOW);
                if (level > 0) {
                    attack.m_22118_(new AttributeModifier(
                            ATTACK_SLOW, "survivalmod attack",
                            SurvivalConfig.ATTACK_SPEED[level - 1].get() - 1.0,
                            AttributeModifier.Operation.MULTIPLY_TOTAL
                    ));
                }
            }
        }
        // Итоговый уровень записан в бесконечный эффект "Истощение".
        var effect = player.m_21124_(Drinks.EXHAUSTION.get());
        // The effect amplifier is level − 1. The effect is recreated when it is missing, has the
        // wrong amplifier, or fails the last check, and is removed entirely at level 0.
        if (level == 0) {
            player.m_21195_(Drinks.EXHAUSTION.get());
        } else if (effect == null || effect.m_19564_() != level - 1 || !effect.m_267577_()) {
            // Пересоздаём бесконечный эффект с нужным уровнем.
            player.m_21195_(Drinks.EXHAUSTION.get());
            player.m_7292_(new MobEffectInstance(Drinks.EXHAUSTION.get(), -1, level - 1, false, false, true));
        }
    }

    // Пересчитываем еду и воду мода после употребления предмета.
    @SubscribeEvent
    public static void consume(LivingEntityUseItemEvent.Finish event) {
        // Consumed items are handled in this order: spoiled food, DrinkItem and RecoveryDrinkItem
        // return early, since those are handled elsewhere. FoodRules entries go only through
        // FoodRules.consume. Everything else gets generic food and water values.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !active(player)) {
            return;
        }

        ItemStack item = event.getItem();

        if (item.m_41720_() instanceof SpoiledFoodItem) {
            return;
        }

        if (item.m_41720_() instanceof DrinkItem
                || item.m_41720_() instanceof RecoveryDrinkItem) {
            return;
        }

        if (FoodRules.entry(item) != null) {
            FoodRules.consume(player, item);
            return;
        }

        // This item adds the same USE effort that release adds when using it stops early.
        if (item.m_150930_(Items.f_42717_)) {
            effort(player, SurvivalConfig.USE.get());
        }

        // The item's food value is scaled by FOOD_VALUE: 6 × 0.5 = 3.0. Items without food
        // properties give 0.
        FoodProperties nutrition = item.getFoodProperties(player);

        double food = nutrition == null
                ? 0.0
                : nutrition.m_38744_()
                * SurvivalConfig.FOOD_VALUE.get();

        double water = 0.0;

        // Water from bucket-type items is scaled by IRON_SIPS. The later checks overwrite earlier
        // ones, and the milk branch replaces food as well.
        var ordinaryBucket = item.m_150930_(Items.f_42447_);

        if (ordinaryBucket) {
            water = SurvivalConfig.WATER_VALUE.get()
                    * SurvivalConfig.IRON_SIPS.get();
        }

        if (item.m_150930_(Drinks.CLEAN_BUCKET.get())) {
            water = SurvivalConfig.CLEAN_WATER_VALUE.get()
                    * SurvivalConfig.IRON_SIPS.get();
        }

        if (item.m_150930_(Items.f_42455_)) {
            water = SurvivalConfig.MILK_WATER.get();
            food = SurvivalConfig.MILK_FOOD.get();
        }

        // The water potion type gives WATER_VALUE, and any other potion gives POTION_VALUE.
        if (item.m_150930_(Items.f_42589_)) {
            Potion potion = PotionUtils.m_43579_(item);

            water = potion == Potions.f_43599_
                    ? SurvivalConfig.WATER_VALUE.get()
                    : SurvivalConfig.POTION_VALUE.get();

            // Если в бутылке воды больше одного глотка — возвращаем
            // бутылку с оставшейся водой.
            if (Drinks.ordinaryWater(item)
                    && Drinks.contents(item).sips() > 1
                    && !player.m_7500_()) {
                ItemStack remaining = item.m_255036_(1);

                Drinks.setContents(
                        remaining,
                        Drinks.contents(item).sip()
                );

                event.setResultStack(remaining);
            }
        }

        // The value before drinking includes drink effects, matching what tick feeds into step.
        SurvivalState before = DrinkLogic.effectState(
                player,
                SurvivalData.get(player, SurvivalMod.STATE)
        );

        Balance balance = SurvivalConfig.balance();

        // Only non-null fields of an integration rule override the computed values, so an override
        // of 0 does clear them.
        Integrations.Rule integration = Integrations.rule(item);
        if (integration != null) {
            if (integration.food() != null) {
                food = integration.food();
            }

            if (integration.water() != null) {
                water = integration.water();
            }
        }

        // Ordinary water, from a bottle or a bucket, goes through drinkWater with added fatigue.
        // For a bucket the fatigue is multiplied by IRON_SIPS, so 0.1 × 4 = 0.4. Everything else
        // goes through consume.
        SurvivalState state = Drinks.ordinaryWater(item) || ordinaryBucket
                ? SurvivalEngine.drinkWater(
                before,
                balance,
                water,
                SurvivalConfig.ORDINARY_WATER_FATIGUE.get()
                        * (ordinaryBucket
                        ? SurvivalConfig.IRON_SIPS.get()
                        : 1)
        )
                : SurvivalEngine.consume(
                before,
                balance,
                food,
                water,
                false,
                0,
                0.0,
                0.0
        );

        SurvivalData.set(
                player,
                SurvivalMod.STATE,
                state
        );

        // Re-applies the slowdown right after this item, instead of waiting for the next
        // one-second step.
        if (item.m_150930_(Items.f_42455_)) {
            applyExhaustion(player, state);
        }

        // Integration healing goes through heal so that healing does not cancel it. An energy rule
        // acts as one sip of ENERGY drink.
        if (integration != null) {
            if (integration.healing() > 0.0) {
                heal(player, integration.healing());
            }

            if (integration.energy()) {
                DrinkLogic.consume(
                        player,
                        new DrinkContents(DrinkContents.ENERGY, 1, 1)
                );
            }
        }
    }

    @SubscribeEvent
    public static void startUse(LivingEntityUseItemEvent.Start event) {
        // Food that expired before use is swapped, still in the same hand, for its touched form,
        // and the use is canceled. The hand is found by comparing the stack's identity with the
        // main-hand stack.
        if (event.getEntity() instanceof ServerPlayer player
                && FoodSpoilage.expired(event.getItem(), FoodSpoilage.now())) {
            player.m_21008_(player.m_21205_() == event.getItem() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND,
                    FoodSpoilage.touch(event.getItem(), FoodSpoilage.now()));
            event.setCanceled(true);
            return;
        }

        // A forbidden item is canceled here, but this does not return, so the FoodRules check
        // below still runs.
        if (event.getEntity() instanceof Player
                && ItemRules.forbidden(event.getItem())) {
            event.setCanceled(true);
        }

        if (event.getEntity() instanceof Player player
                && FoodRules.entry(event.getItem()) != null) {
            FoodProperties nutrition = event.getItem().getFoodProperties(player);
            // FoodRules.canUse gets the nutrition flag; items without food properties pass false.
            if (!FoodRules.canUse(player, event.getItem(), nutrition != null && nutrition.m_38747_())) {
                event.setCanceled(true);
            }
        }
    }

    // Если еда испортилась во время употребления, прерываем его.
    @SubscribeEvent
    public static void usingPerishable(LivingEntityUseItemEvent.Tick event) {
        // The hand is read before use is stopped, and the touched stack is put back into that same
        // hand. Setting the duration to −1 ends the use.
        if (event.getEntity() instanceof ServerPlayer player
                && FoodSpoilage.expired(event.getItem(), FoodSpoilage.now())) {
            // Останавливаем анимацию, затем кладём обновлённый предмет в ту же руку.
            InteractionHand hand = player.m_7655_();
            player.m_5810_();
            player.m_21008_(hand, FoodSpoilage.touch(event.getItem(), FoodSpoilage.now()));
            event.setDuration(-1);
        }
    }

    // Запрещённые предметы нельзя использовать.
    @SubscribeEvent
    public static void rightClick(PlayerInteractEvent.RightClickItem event) {
        if (ItemRules.forbidden(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void dropped(EntityJoinLevelEvent event) {
        // Item entities joining a level without the flag set are normalized, and their stack is
        // neutralized.
        if (!event.getLevel().f_46443_ && event.getEntity() instanceof ItemEntity item) {
            item.m_32045_(Drinks.normalize(item.m_32055_()));
            ItemRules.neutralize(item.m_32055_());
        }
    }

    // Затраты сил на отдельные действия.
    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        // effort ignores non-server and inactive players, so this needs no check of its own.
        effort(event.getEntity(), SurvivalConfig.ATTACK.get());
    }

    @SubscribeEvent
    public static void jump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof Player player) {
            effort(player, SurvivalConfig.JUMP.get());
        }
    }

    @SubscribeEvent
    public static void release(LivingEntityUseItemEvent.Stop event) {
        // Adds USE effort when the player stops using any of these three items.
        if (event.getEntity() instanceof Player player
                && (event.getItem().m_150930_(Items.f_42411_)
                || event.getItem().m_150930_(Items.f_42717_)
                || event.getItem().m_150930_(Items.f_42713_))) {
            effort(player, SurvivalConfig.USE.get());
        }
    }

    @SubscribeEvent
    public static void tool(PlayerInteractEvent.RightClickBlock event) {
        // Adds USE effort when the held stack passes its check on a right-click on a block.
        if (event.getItemStack().m_41763_()) {
            effort(event.getEntity(), SurvivalConfig.USE.get());
        }
    }

    /**
     * Adds effort to the accumulators that tick spends at the next one-second step. Events on the
     * client or for inactive players add nothing.
     */
    private static void effort(Player player, double amount) {
        if (player instanceof ServerPlayer && active(player)) {
            SurvivalMod.Activity activity = SurvivalData.get(player, SurvivalMod.ACTIVITY);
            activity.effort += amount;
            activity.working = true;
        }
    }

    /**
     * Runs at LOWEST and skips canceled events, so only real placements count. A multi-place
     * counts each replaced snapshot: 2 × BUILD 0.5 = 1.0.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void placed(BlockEvent.EntityPlaceEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof Player player)) {
            return;
        }

        int blocks = event instanceof BlockEvent.EntityMultiPlaceEvent multiple
                ? multiple.getReplacedBlockSnapshots().size()
                : 1;

        effort(player, SurvivalConfig.BUILD.get() * blocks);
    }

    @SubscribeEvent
    public static void mining(PlayerInteractEvent.LeftClickBlock event) {
        // START turns held mining on, and any other action turns it off. The position is
        // overwritten every time, and tick uses it to check distance and the block.
        if (!(event.getEntity() instanceof ServerPlayer player) || !active(player)) {
            return;
        }

        SurvivalMod.Activity activity = SurvivalData.get(player, SurvivalMod.ACTIVITY);
        activity.mining = event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START;
        activity.miningPos = event.getPos();
    }

    @SubscribeEvent
    public static void broken(BlockEvent.BreakEvent event) {
        // Held mining ends, and one tick's share of MINE is added for the break itself.
        if (event.getPlayer() instanceof ServerPlayer player) {
            SurvivalData.get(player, SurvivalMod.ACTIVITY).mining = false;
            effort(player, SurvivalConfig.MINE.get() / 20.0);
        }
    }

    // Усталость уменьшает скорость разрушения блока.
    @SubscribeEvent
    public static void miningSpeed(PlayerEvent.BreakSpeed event) {
        // Not limited to ServerPlayer, so it uses whatever state SurvivalData gives on that side.
        // DIG[level−1] scales the speed: 0.5 halves it.
        if (!active(event.getEntity())) {
            return;
        }

        int level = SurvivalConfig.exhaustionLevel(SurvivalData.get(event.getEntity(), SurvivalMod.STATE));

        if (level > 0) {
            event.setNewSpeed((float) (event.getNewSpeed() * SurvivalConfig.DIG[level - 1].get()));
        }
    }

    // После ночного сна спящие игроки получают ночное восстановление.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void slept(SleepFinishedTimeEvent event) {
        // Only on a ServerLevel, and only players who pass the check and are active, get night
        // recovery. The stored state is used without effectState.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5803_() && active(player)) {
                SurvivalState s = SurvivalData.get(player, SurvivalMod.STATE);

                SurvivalData.set(
                        player,
                        SurvivalMod.STATE,
                        SurvivalEngine.nightRecovery(
                                s,
                                SurvivalConfig.balance(),
                                SurvivalConfig.NIGHT_RECOVERY.get(),
                                Climate.costs(Climate.at(player)).foodRecovery()
                        )
                );
            }
        }
    }

    // После смерти показатели восстанавливаются по конфигу.
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // After death with RESET_DEATH on, the initial state is used; otherwise the old entity's
        // state is copied. Activity is not copied.
        SurvivalData.set(event.getEntity(), SurvivalMod.STATE,
                event.isWasDeath() && SurvivalConfig.RESET_DEATH.get()
                        ? SurvivalConfig.initial()
                        : SurvivalData.get(event.getOriginal(), SurvivalMod.STATE));
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Login and respawn both unlock recipes, restore the drink effect and send the state.
        if (event.getEntity() instanceof ServerPlayer player) {
            RecipeDiscovery.unlock(player);
            DrinkLogic.restoreEffect(player);
            SurvivalData.sync(player, SurvivalMod.STATE);
        }
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RecipeDiscovery.unlock(player);
            DrinkLogic.restoreEffect(player);
            SurvivalData.sync(player, SurvivalMod.STATE);
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Dropping Activity makes the next tick ignore the position jump between dimensions and
        // discard any stale mining position.
        if (event.getEntity() instanceof ServerPlayer player) {
            SurvivalData.remove(player, SurvivalMod.ACTIVITY);
            SurvivalData.sync(player, SurvivalMod.STATE);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void sleepTime(SleepingTimeCheckEvent event) {
        // Runs at LOWEST, so it has the final word. Times rejected by NightSleep.allowAt are
        // denied. Otherwise ALLOW_DAY_SLEEP forces ALLOW, and with it off the result is left as it
        // was.
        if (!NightSleep.allowAt(event.getEntity().m_9236_().m_46468_())) {
            event.setResult(Event.Result.DENY);
        } else if (SurvivalConfig.ALLOW_DAY_SLEEP.get()) {
            event.setResult(Event.Result.ALLOW);
        }
    }
}
