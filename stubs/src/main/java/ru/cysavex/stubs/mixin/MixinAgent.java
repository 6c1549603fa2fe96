// Stand-in for the Forge 47 host: a Java agent that applies the mod's mixins with sponge-mixin.
package ru.cysavex.stubs.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIP = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/google/", "ru/cysavex/stubs/mixin/", "org/junit/", "org/opentest4j/", "org/apache/maven/"
    };

    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    /** {@code -javaagent:survivalmod-stubs.jar=survivalmod.mixins.json}; the argument names the mixin config. */
    public static void premain(String args, Instrumentation inst) {
        String config = args == null || args.isBlank() ? "survivalmod.mixins.json" : args.trim();
        try {
            MixinBootstrap.init();
            // The side comes from the survivalmod.client property, not from Host's dist, so a Host
            // switched to client later through client() keeps server-side mixins.
            MixinEnvironment.getDefaultEnvironment().setSide(
                    Boolean.getBoolean("survivalmod.client") ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
            Mixins.addConfiguration(config);
            AgentMixinService service = (AgentMixinService) MixinService.getService();
            service.enterDefaultPhase();
            inst.addTransformer(new MixinAgent(service.createTransformer()));
        } catch (Throwable t) {
            fail("Mixin could not start with " + config, t);
        }
    }

    /** The JVM swallows what a transformer throws, so a failure prints itself to stderr and halts with status 1. */
    private static void fail(String what, Throwable t) {
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        System.err.println(what + ": " + root);
        t.printStackTrace(System.err);
        System.out.flush();
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null) {
            return null;
        }
        for (String prefix : SKIP) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            fail("Mixin failed on class " + name, t);
            return null;
        }
    }
}
