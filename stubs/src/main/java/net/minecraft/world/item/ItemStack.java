// Stand-in for the Minecraft 1.20.1 API: an item, a count and an NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item, count, null); }

    public ItemStack(ItemLike item, int count, CompoundTag capabilities) {
        // The third argument is ignored; Forge uses it to restore the stack's capabilities.
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { m_41764_(count + amount); }
    public void m_41774_(int amount) { m_41769_(-amount); }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, count);
        ItemStack split = m_255036_(taken);
        m_41774_(taken);
        return split;
    }

    public ItemStack m_41777_() { return m_255036_(count); }

    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tag) { return tag.contains(m_41720_()); }

    public int m_41741_() { return m_41720_().getMaxStackSize(this); }
    public boolean m_41753_() { return m_41741_() > 1; }
    public boolean m_41614_() { return m_41720_().m_41472_(); }
    public boolean m_41763_() { return !m_41619_() && item.m_41465_(); }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public FoodProperties getFoodProperties(LivingEntity entity) { return m_41720_().getFoodProperties(this, entity); }
    public boolean canPerformAction(ToolAction action) { return m_41720_().canPerformAction(this, action); }
    public boolean areCapsCompatible(ItemStack other) { return true; }

    /** Damages a damageable stack; when it breaks the callback runs and the stack shrinks. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || entity.m_9236_().f_46443_) return;
        if (entity instanceof net.minecraft.world.entity.player.Player player && player.m_150110_().f_35937_) return;
        // Adds the full amount; Minecraft may skip points for the Unbreaking enchantment and
        // awards a broken-item stat when the stack breaks.
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= item.m_41462_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public CompoundTag m_41698_(String key) {
        if (!m_41784_().m_128425_(key, 10)) tag.m_128365_(key, new CompoundTag());
        return tag.m_128469_(key);
    }

    public ItemStack m_41714_(Component name) {
        // Stores the plain text; Minecraft stores the name as a JSON text component.
        m_41698_("display").m_128359_("Name", name.getString());
        return this;
    }

    public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }

    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(enchantment.id()));
        // Saved as a byte; Minecraft saves the level as a short, so levels above 127 come out
        // differently.
        entry.m_128344_("lvl", (byte) level);
        list.add(entry);
        m_41784_().m_128365_("Enchantments", list);
    }

    public CompoundTag m_41739_(CompoundTag output) {
        output.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        output.m_128344_("Count", (byte) count);
        if (tag != null) output.m_128365_("tag", tag.m_6426_());
        return output;
    }

    public static ItemStack m_41712_(CompoundTag input) {
        // Any runtime error here propagates; Minecraft's loader catches it and returns the empty
        // stack.
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(input.m_128461_("id")));
        ItemStack stack = new ItemStack(item, input.m_128445_("Count"));
        if (input.m_128425_("tag", 10)) stack.tag = input.m_128469_("tag").m_6426_();
        return stack;
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // An empty tag counts as no tag here; Minecraft compares the tags as they are, so an empty
        // tag and a missing one differ.
        return Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_() + (m_41782_() ? " " + tag : ""); }
}
