/*
 * Checks that every mixin listed in survivalmod.mixins.json is wired up, without loading any mixin
 * class. targets and selectors read a mixin's class file with ASM: targets collects the classes
 * from its class annotations, and selectors collects the member names its injector annotations
 * refer to. The first test checks every selector against survivalmod.refmap.json and looks for
 * @MixinMerged marks on each loaded target class. The second test calls into the game objects the
 * mixins change on the shared host, so it fails if the merged code does not behave as expected.
 */
package ru.cysavex.survivalmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import ru.cysavex.stubs.Host;

class MixinTest {
    /** The @Mixin targets of a mixin class, read from its bytes: a mixin class may not be loaded itself. */
    private static List<String> targets(String mixin) throws Exception {
        List<String> targets = new ArrayList<>();
        // The resource path comes from the binary name, so a.b.C is read from /a/b/C.class on the
        // test classpath.
        try (InputStream input = MixinTest.class.getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
            // SKIP_CODE parses no method bodies, since only annotations are read.
            new ClassReader(input).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        // Returning the same visitor for an array means each element reaches visit
                        // below, so a multi-target annotation adds one name per element.
                        @Override public AnnotationVisitor visitArray(String name) { return this; }
                        // Each collected value is cast to an ASM Type and stored as a dotted class
                        // name.
                        @Override public void visit(String name, Object value) { targets.add(((Type) value).getClassName()); }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }

    /** The method and target selectors of a mixin's injectors that name a vanilla member (remapped, not a constructor). */
    private static List<String> selectors(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream input = MixinTest.class.getResourceAsStream("/" + mixin.replace('.', '/') + ".class")) {
            new ClassReader(input).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> found = new ArrayList<>();
        // Both retention lists are scanned, so an annotation counts whatever its retention. ASM
        // leaves a list null when a method has none of that kind.
        for (MethodNode method : node.methods)
            for (List<AnnotationNode> annotations : Arrays.asList(method.visibleAnnotations, method.invisibleAnnotations))
                if (annotations != null) for (AnnotationNode annotation : annotations) selectors(annotation, found);
        return found;
    }

    private static void selectors(AnnotationNode annotation, List<String> found) {
        Map<String, Object> values = new HashMap<>();
        // ASM stores annotation values as a flat list of alternating name and value, so it is read
        // two entries at a time into a map.
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
        // Annotations marked remap = false name members the refmap does not need, so they
        // contribute nothing.
        if (Boolean.FALSE.equals(values.get("remap"))) return;
        // Constructor selectors starting with <init> are skipped, because they name no remapped
        // member.
        for (Object method : (List<?>) values.getOrDefault("method", List.of())) if (!((String) method).startsWith("<init>")) found.add((String) method);
        if (values.get("target") instanceof String target) found.add(target);
        Object at = values.get("at");
        // at holds either one nested annotation or a list of them, and each is visited
        // recursively. For example, method tick with at pointing to an annotation whose target is
        // X yields tick and then X, while the nested value entry is ignored.
        for (Object each : at instanceof List<?> list ? list : at == null ? List.of() : List.of(at)) selectors((AnnotationNode) each, found);
    }

    @Test
    void theStartAppliesEveryMixin() throws Exception {
        // The host is started first so the mixins are applied before Class.forName loads any
        // target below.
        TestHost.host();
        JsonObject config;
        try (var reader = new InputStreamReader(MixinTest.class.getResourceAsStream("/survivalmod.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // The count pins the config at 22 entries, so dropping or adding one must be matched here.
        assertEquals(22, config.getAsJsonArray("mixins").size());
        JsonObject refmap;
        try (var reader = new InputStreamReader(MixinTest.class.getResourceAsStream("/survivalmod.refmap.json"), StandardCharsets.UTF_8)) {
            refmap = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("mappings");
        }
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            String mixin = config.get("package").getAsString() + "." + name.getAsString();
            List<String> targets = targets(mixin);
            assertFalse(targets.isEmpty(), mixin);
            // Refmap entries are keyed by the mixin's internal name, with slashes instead of dots.
            // A mixin with no entry fails as soon as it has any remapped selector.
            JsonObject mapped = refmap.getAsJsonObject(mixin.replace('.', '/'));
            for (String selector : selectors(mixin))
                assertTrue(mapped != null && mapped.has(selector), mixin + " selector " + selector + " is not in the refmap");
            for (String target : targets) {
                boolean merged = false;
                // A target counts as merged once any of its declared methods carries a
                // @MixinMerged mark naming exactly this mixin.
                for (Method method : Class.forName(target).getDeclaredMethods()) {
                    MixinMerged mark = method.getAnnotation(MixinMerged.class);
                    merged |= mark != null && mark.mixin().equals(mixin);
                }
                assertTrue(merged, mixin + " on " + target);
            }
        }
    }

    @Test
    void theMixedCodeRuns() {
        Host host = TestHost.host();
        ItemStack beef = new ItemStack(Items.f_42579_);
        // A fresh beef stack reports 16 and already carries the BORN tag at creation.
        assertEquals(16, beef.m_41741_());
        assertTrue(beef.m_41783_().m_128441_(FoodSpoilage.BORN));

        FoodData food = host.player().m_36324_();
        // After these two calls the FoodData still reads 20, 0.0F and zero exhaustion, even with
        // 40.0F passed in.
        food.m_38703_(40.0F);
        food.m_38710_(host.player());
        assertEquals(20, food.m_38702_());
        assertEquals(0.0F, food.m_38722_());
        assertEquals(0.0F, food.exhaustion());

        ItemStack water = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        // Brewing the water potion with this ingredient still yields the potion the test calls
        // awkward.
        ItemStack awkward = PotionBrewing.m_43529_(new ItemStack(Items.f_42588_), water);
        assertEquals(Potions.f_43602_, PotionUtils.m_43579_(awkward));
        // The check on the awkward potion with this second ingredient returns false.
        assertFalse(PotionBrewing.m_43508_(awkward, new ItemStack(Items.f_42546_)));

        BlockPos hay = new BlockPos(5, 64, 5);
        host.level().m_46597_(hay, Blocks.f_50335_.m_49966_());
        // Setting the block alone is enough for the level to create a HayFeedBlockEntity at that
        // position.
        assertInstanceOf(HayFeedBlockEntity.class, host.level().m_7702_(hay));
        host.level().m_7471_(hay, false);

        Chicken chicken = EntityType.f_20555_.m_20615_(host.level());
        chicken.m_8107_();
        // One update on a new chicken leaves the field at 11999.
        assertEquals(11999, chicken.f_28231_, "the timer is pinned to 12000 before it counts down");
    }
}
