/*
 * Tracks food freshness with two timestamp keys on item tags: BORN marks when a perishable stack
 * was first seen, FROZEN marks when it entered cold storage. Age runs from BORN to the current
 * time, or only up to FROZEN while refrigerated, and once it reaches the configured lifetime touch
 * swaps the stack for its spoiled counterpart. refrigerate and thaw move stacks in and out of cold
 * storage, and for shulker-box items they apply the same change to every perishable stack stored
 * inside. compatible, merge and mergeInto let stacks of different ages stack by ignoring the
 * timestamps and keeping the oldest BORN. Every time-based method does nothing when now is
 * negative, which now() returns when no world time is available.
 */
package ru.cysavex.survivalmod;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class FoodSpoilage {
    /**
     * Time at which the stack's age started counting; while refrigerated, advanceFrozenTimestamp
     * shifts it forward so cold time does not count.
     */
    public static final String BORN = "survivalmod_fresh_since";
    /**
     * Its presence marks a stack as refrigerated; its value is when cold storage began or was last
     * advanced.
     */
    public static final String FROZEN = "survivalmod_refrigerated_since";
    public static boolean refrigerated(ItemStack s){return s.m_41782_()&&s.m_41783_().m_128441_(FROZEN);}
    /**
     * Shulker-box items count as food storage and are refrigerated as containers, not as food.
     */
    public static boolean foodStorage(ItemStack s){return s.m_41720_() instanceof BlockItem b&&b.m_40614_() instanceof ShulkerBoxBlock;}
    /**
     * Rewrites each perishable stack in the box's stored item list. The entry's old "tag" is
     * removed before writing back, so a stack whose tag became empty does not keep the stale one.
     */
    private static void storedFood(ItemStack s,long now,boolean cool){CompoundTag b=s.m_41737_("BlockEntityTag");if(b==null||!b.m_128425_("Items",9))return;ListTag l=b.m_128437_("Items",10);for(int i=0;i<l.size();i++){CompoundTag e=l.m_128728_(i);var stack=ItemStack.m_41712_(e);if(perishable(stack)){stack=cool?refrigerate(stack,now):thaw(stack,now);e.m_128473_("tag");stack.m_41739_(e);}}}
    /**
     * While refrigerated the end point is the FROZEN time, so age stays at its value when cooling
     * began; the max guards against BORN lying after the end point.
     */
    public static long age(ItemStack s,long now){if(!s.m_41782_()||!s.m_41783_().m_128441_(BORN))return 0;long end=refrigerated(s)?s.m_41783_().m_128454_(FROZEN):now;return Math.max(0,end-s.m_41783_().m_128454_(BORN));}
    public static ItemStack refrigerate(ItemStack s,long now){
        // Refrigerating twice does not reset FROZEN.
        if(now<0||refrigerated(s))return s;
        // The box's contents are cooled and the box is marked too, so a later thaw on the box
        // reaches its contents.
        if(foodStorage(s)){storedFood(s,now,true);s.m_41784_().m_128356_(FROZEN,now);return s;}
        if(!perishable(s))return s;
        // touch runs first so already expired food spoils instead of being preserved; FROZEN is
        // set only if the result is still perishable.
        s=touch(s,now);if(perishable(s))s.m_41784_().m_128356_(FROZEN,now);return s;
    }
    private static void advanceFrozenTimestamp(ItemStack s,long now){
        // Moves BORN forward by the time spent cold and restamps FROZEN to now, keeping age
        // unchanged. Example: BORN 1000, FROZEN 5000, now 9000 gives BORN 5000 and FROZEN 9000,
        // and the age stays 4000.
        if(now<0||!refrigerated(s))return;CompoundTag t=s.m_41783_();t.m_128356_(BORN,t.m_128454_(BORN)+Math.max(0,now-t.m_128454_(FROZEN)));t.m_128356_(FROZEN,now);
    }
    public static ItemStack thaw(ItemStack s,long now){
        if(now<0||!refrigerated(s))return s;
        // A box only passes the thaw on to its contents; its own BORN is not advanced.
        if(foodStorage(s))storedFood(s,now,false);else advanceFrozenTimestamp(s,now);
        // An empty tag is cleared so a thawed stack with nothing else on it carries no tag at all.
        s.m_41783_().m_128473_(FROZEN);if(s.m_41783_().m_128456_())s.m_41751_(null);return s;
    }
    /**
     * Returns -1 when there is no server, the m_18695_ check fails or m_129783_ is null, so
     * callers skip all timestamp work.
     */
    public static long now(){MinecraftServer s=ServerLifecycleHooks.getCurrentServer();return s==null||!s.m_18695_()||s.m_129783_()==null?-1:s.m_129783_().m_46467_();}
    public static boolean perishable(ItemStack s){return !s.m_41619_()&&Provisions.source(s.m_41720_())!=null;}
    /**
     * Lifetime in ticks: the configured days times 24,000 ticks per day, so 2 days is 48,000; a
     * result of 0 means the food never expires.
     */
    public static long lifetime(ItemStack s){String source=Provisions.source(s.m_41720_());return source==null?0:Math.round(ProvisionsConfig.DAYS.get(source).get()*24_000);}
    /**
     * Records the time a perishable stack is first examined; an existing timestamp is kept.
     */
    public static void stamp(ItemStack s,long now){if(now<0||!perishable(s)||s.m_41782_()&&s.m_41783_().m_128441_(BORN))return;s.m_41784_().m_128356_(BORN,now);}
    /**
     * Refrigerated stacks never expire. stamp runs first, so a stack seen for the first time gets
     * age 0 and starts its clock here.
     */
    public static boolean expired(ItemStack s,long now){if(now<0||!perishable(s)||refrigerated(s))return false;stamp(s,now);long d=lifetime(s);return d>0&&age(s,now)>=d;}
    /** Replaces an expired stack with its spoiled counterpart, keeping other tag data but dropping the freshness timestamps. */
    public static ItemStack touch(ItemStack s,long now){
        if(!expired(s,now))return s;
        // Keeps the count and looks up the spoiled item by the original's source.
        ItemStack spoiled=new ItemStack(Provisions.SPOILED.get(Provisions.source(s.m_41720_())).get(),s.m_41613_());
        if(s.m_41782_()){CompoundTag tag=s.m_41783_().m_6426_();tag.m_128473_(BORN);tag.m_128473_(FROZEN);spoiled.m_41751_(tag.m_128456_()?null:tag);}return spoiled;
    }
    /**
     * Replaces the slot only when touch returned a new stack, and only then marks the container
     * changed.
     */
    public static void inspect(Container c,int i){ItemStack s=c.m_8020_(i), t=touch(s,now());if(s!=t){c.m_6836_(i,t);c.m_6596_();}}

    public static boolean compatible(ItemStack a,ItemStack b){
        // For perishables of the same item the tags are compared without BORN and FROZEN, so fresh
        // and older stacks count as compatible; everything else uses m_150942_.
        if(perishable(a)&&ItemStack.m_41656_(a,b)&&a.areCapsCompatible(b))return Objects.equals(withoutAge(a),withoutAge(b));
        return ItemStack.m_150942_(a,b);
    }

    private static CompoundTag withoutAge(ItemStack s){
        if(!s.m_41782_())return null;CompoundTag t=s.m_41783_().m_6426_();t.m_128473_(BORN);t.m_128473_(FROZEN);return t.m_128456_()?null:t;
    }

    /**
     * Both stacks take the oldest freshness timestamp, so merging never makes food fresher.
     */
    public static boolean merge(ItemStack a,ItemStack b){
        if(!compatible(a,b))return false;
        if(perishable(a)){
            // Both stacks are stamped and their cold time folded into BORN first, so the two BORN
            // values are measured on the same clock before the older is chosen. Example: BORN 100
            // and 400 both become 100.
            long now=now();stamp(a,now);stamp(b,now);advanceFrozenTimestamp(a,now);advanceFrozenTimestamp(b,now);
            // When now is negative, stamp adds nothing, so stacks without BORN are merged with no
            // timestamp change.
            if(a.m_41782_()&&b.m_41782_()&&a.m_41783_().m_128441_(BORN)&&b.m_41783_().m_128441_(BORN)){
                long oldest=Math.min(a.m_41783_().m_128454_(BORN),b.m_41783_().m_128454_(BORN));
                a.m_41784_().m_128356_(BORN,oldest);b.m_41784_().m_128356_(BORN,oldest);
            }
        }
        return true;
    }

    public static boolean mergeInto(ItemStack a,ItemStack b){
        // A stack already at its maximum size cannot take more, so only compatibility is reported
        // and timestamps are left untouched.
        return a.m_41613_()>=a.m_41741_()?compatible(a,b):merge(a,b);
    }
}
