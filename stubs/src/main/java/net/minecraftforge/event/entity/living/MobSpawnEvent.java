// Stand-in for Forge's MobSpawnEvent.FinalizeSpawn: a mob about to be spawned naturally (the stand-in spawns none, so it is never posted).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends Event {
    public abstract Mob getEntity();

    public abstract Level getLevel();

    public abstract static class FinalizeSpawn extends MobSpawnEvent {
    }
}
