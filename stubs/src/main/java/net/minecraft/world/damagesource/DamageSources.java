// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public static final String GENERIC_KILL = "genericKill";

    public DamageSource m_269264_() {
        return new DamageSource("generic", null);
    }

    public DamageSource m_269425_() {
        return new DamageSource("magic", null);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }

    public DamageSource m_287172_() {
        return new DamageSource(GENERIC_KILL, null);
    }
}
