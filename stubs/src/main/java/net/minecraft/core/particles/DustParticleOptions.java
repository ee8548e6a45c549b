// Stand-in for Minecraft's DustParticleOptions: coloured dust with a scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/**
 * The scale is kept as given; vanilla clamps it to 0.01–4.0.
 */
public record DustParticleOptions(Vector3f getColor, float getScale) implements ParticleOptions {
    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
