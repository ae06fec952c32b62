// Stand-in for Minecraft's VertexConsumer: receives vertices to draw; the stand-in draws none.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
