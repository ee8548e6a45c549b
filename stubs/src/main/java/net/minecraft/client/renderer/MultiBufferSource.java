// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: vertex consumers per render type; BufferSource counts vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Counts the vertices drawn per render type (what a frame would have drawn). */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            vertices.putIfAbsent(renderType, 0);
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.merge(renderType, 1, Integer::sum);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }

                @Override
                public VertexConsumer setUv1(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer setUv2(int u, int v) {
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float normalX, float normalY, float normalZ) {
                    return this;
                }
            };
        }

        public void endBatch() {
        }

        public int total() {
            return vertices.values().stream().mapToInt(Integer::intValue).sum();
        }
    }
}
