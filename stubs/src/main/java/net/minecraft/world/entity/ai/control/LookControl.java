// Stand-in for Minecraft's LookControl: turns the mob to look at an entity's eyes.
package net.minecraft.world.entity.ai.control;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Turns instantly; Minecraft eases toward it each tick.
     */
    public void m_148051_(Entity target) {
        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
    }
}
