// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture: a texture object (no GL id).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    protected boolean closed;

    public void releaseId() {
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
