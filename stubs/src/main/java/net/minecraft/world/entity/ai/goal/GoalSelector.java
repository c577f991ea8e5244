// Stand-in for Minecraft's GoalSelector: a mob's goals by priority; the stand-in runs no goal AI, so it keeps none.
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
    public void m_25352_(int priority, Goal goal) {
    }
}
