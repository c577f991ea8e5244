/*
 * Holds one player's mutable per-session state: noise levels, sanity, timestamps of recent events,
 * peephole and police counters, and sets of already delivered message keys.
 */
package com.bravolia.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class PlayerRuntime {
    public float noise;
    public float micNoise;
    /**
     * Starts at 100, the same ceiling that decay() clamps to.
     */
    public float sanity = 100.0F;
    public Vec3 lastPos = Vec3.f_82478_;
    public long lastHudSync;
    public long lastPhoneMessage;
    public long lastNoiseReaction;
    public long lastNoiseSpawnAttempt;
    public long lastTrackerPing;
    public long lastSanityHallucination;
    public boolean peepholeDown;
    public BlockPos peepholeTarget = BlockPos.f_121853_;
    public boolean peepholeNightRoll;
    public int peepholeHoldTicks;
    public int policeReportTicks;
    /**
     * Starts at -1, below any valid slot index.
     */
    public int policeLockedSlot = -1;
    public long lastCallingSound;
    public Set<String> deliveredMessages = new HashSet<>();
    public Set<String> deliveredResponses = new HashSet<>();

    /**
     * Each call lowers noise by 0.12 and micNoise by 0.28, never below zero, and raises sanity by
     * 0.015, never above 100. For example, noise 0.2 becomes 0.08, then 0.0.
     */
    public void decay() {
        this.noise = Math.max(0.0F, this.noise - 0.12F);
        this.micNoise = Math.max(0.0F, this.micNoise - 0.28F);
        this.sanity = Math.min(100.0F, this.sanity + 0.015F);
    }
}
