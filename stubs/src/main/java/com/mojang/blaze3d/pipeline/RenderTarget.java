// Stand-in for the Minecraft 1.20.1 API: the frame buffer a screenshot is taken from.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {}
