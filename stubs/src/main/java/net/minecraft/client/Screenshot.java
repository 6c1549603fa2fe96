// Stand-in for the Minecraft 1.20.1 API: screenshots; nothing is drawn, so the stand-in only reports back.
package net.minecraft.client;

import java.io.File;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> callback) {
        callback.accept(Component.m_237113_("Saved screenshot as " + name));
    }
}
