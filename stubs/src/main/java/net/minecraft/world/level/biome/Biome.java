// Stand-in for Minecraft's Biome: a biome value (only its temperature and precipitation are kept).
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;

    Biome(float temperature, boolean hasPrecipitation) {
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    public float getBaseTemperature() {
        return temperature;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    public static class BiomeBuilder {
        private float temperature = 0.5F;
        private boolean hasPrecipitation = true;

        public BiomeBuilder temperature(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public BiomeBuilder hasPrecipitation(boolean hasPrecipitation) {
            this.hasPrecipitation = hasPrecipitation;
            return this;
        }

        public Biome build() {
            return new Biome(temperature, hasPrecipitation);
        }
    }
}
