// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: vertex consumers per render type; BufferSource counts vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Vertices drawn per render type (what a frame would have drawn). */
        public final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            vertices.putIfAbsent(renderType, 0);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.merge(renderType, 1, Integer::sum);
                    return this;
                }
            };
        }
    }
}
