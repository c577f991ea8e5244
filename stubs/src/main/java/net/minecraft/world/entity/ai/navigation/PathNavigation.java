// Stand-in for Minecraft's PathNavigation: each tick the mob steps straight toward its goal point or entity by MOVEMENT_SPEED x speed blocks and faces it; no pathfinding, no collision.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 point;
    private Entity entity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        point = new Vec3(x, y, z);
        entity = null;
        this.speed = speed;
        // This is always true because no path is computed, while Minecraft returns false when it
        // finds no path.
        return true;
    }

    public boolean m_5624_(Entity target, double speed) {
        entity = target;
        point = null;
        this.speed = speed;
        // This is always true here too, for the same reason.
        return true;
    }

    public void m_26573_() {
        point = null;
        entity = null;
    }

    public void tick() {
        Vec3 goal = entity != null ? entity.m_20182_() : point;
        if (goal == null) {
            return;
        }
        Vec3 way = goal.m_82546_(mob.m_20182_());
        double step = mob.getAttributeValue(Attributes.f_22279_) * speed;
        if (way.m_165925_() > 1.0E-6D) {
            mob.setYRot((float) (Math.toDegrees(Math.atan2(way.f_82481_, way.f_82479_)) - 90.0D));
        }
        Vec3 next = way.m_82553_() <= step ? goal : mob.m_20182_().m_82520_(way.m_82541_().f_82479_ * step, way.m_82541_().f_82480_ * step, way.m_82541_().f_82481_ * step);
        mob.setPos(next.f_82479_, next.f_82480_, next.f_82481_);
        if (point != null && next == goal) {
            point = null;
        }
    }
}
