// Stand-in for Minecraft's ParticleType: a registered particle kind (codecs omitted).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * The flag is dropped here; vanilla keeps it for getOverrideLimiter().
     */
    protected ParticleType(boolean overrideLimiter) {}
}
