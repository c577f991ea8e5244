// Stand-in for Minecraft's BlockBehaviour and its Properties: hardness (-1: unbreakable), resistance, sound, map colour, occlusion and collision.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    private final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    public static class Properties {
        private MapColor mapColor = MapColor.f_283808_;
        private float hardness;
        private float resistance;
        private SoundType sound = SoundType.f_56742_;
        private boolean occludes = true;
        private boolean collides = true;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        public Properties m_60913_(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties m_60955_() {
            occludes = false;
            return this;
        }

        public Properties m_60910_() {
            collides = false;
            occludes = false;
            return this;
        }

        public float hardness() {
            return hardness;
        }
    }
}
