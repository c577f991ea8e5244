/*
 * Declares the mod's Forge configuration. A static initializer defines every tunable value inside
 * one named section, then builds SPEC from that same builder. The public fields are the handles
 * other code reads; for example, WindowManSavedData reads SAFE_HOUSE_HALF_SIZE and
 * HUNT_DURATION_CLOCK_MINUTES.
 */
package com.bravolia.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class WMConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue SAFE_HOUSE_HALF_SIZE;
    public static final ForgeConfigSpec.IntValue WATCH_DISTANCE;
    public static final ForgeConfigSpec.IntValue HEAR_RADIUS;
    public static final ForgeConfigSpec.IntValue HEARTBEAT_RADIUS;
    public static final ForgeConfigSpec.IntValue HUNT_START_TIME;
    public static final ForgeConfigSpec.IntValue HUNT_DURATION_CLOCK_MINUTES;
    public static final ForgeConfigSpec.IntValue DOOR_BREAK_CLOCK_MINUTES;
    public static final ForgeConfigSpec.DoubleValue NOISE_THRESHOLD;
    public static final ForgeConfigSpec.BooleanValue REPLACE_MAIN_MENU;
    public static final ForgeConfigSpec.EnumValue<DifficultyPreset> DIFFICULTY;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Every value defined between push and pop is nested under this section name, so moving a
        // define outside that pair would change its key path in the config file.
        builder.push("the_man_from_the_window");
        DIFFICULTY = builder.comment("Base tuning preset used by commands and AI.").defineEnum("difficulty", DifficultyPreset.NORMAL);
        // defineInRange takes the default, then the minimum, then the maximum. With the default of
        // 24, isInsideSafeHouse accepts 49 blocks per side on x and z (2 * 24 + 1).
        SAFE_HOUSE_HALF_SIZE = builder.defineInRange("safeHouseHalfSize", 24, 18, 40);
        WATCH_DISTANCE = builder.defineInRange("dayWatchDistance", 20, 6, 96);
        HEAR_RADIUS = builder.defineInRange("hearRadius", 28, 8, 128);
        HEARTBEAT_RADIUS = builder.defineInRange("heartbeatRadius", 3, 1, 16);
        HUNT_START_TIME = builder.comment("Minecraft day time when a possible Man Night observation phase starts. 14000 is 20:00.")
                .defineInRange("huntStartTime", 14000, 0, 23999);
        // WindowManSavedData.startHunt turns these minutes into ticks at 300 ticks each with a
        // floor of 1200, so the default of 5 gives 1500 ticks.
        HUNT_DURATION_CLOCK_MINUTES = builder.comment("How many in-game clock minutes The Man searches before leaving.").defineInRange("huntDurationClockMinutes", 5, 1, 60);
        DOOR_BREAK_CLOCK_MINUTES = builder.comment("How many in-game clock minutes a locked door delays him.").defineInRange("doorBreakClockMinutes", 1, 1, 10);
        NOISE_THRESHOLD = builder.defineInRange("noiseThreshold", 8.0, 1.0, 50.0);
        REPLACE_MAIN_MENU = builder.define("replaceMainMenu", true);
        builder.pop();
        // build() comes after the last define and the pop, because SPEC captures only what the
        // builder holds at this point.
        SPEC = builder.build();
    }

    private WMConfig() {
    }

    public enum DifficultyPreset {
        EASY,
        NORMAL,
        HARD,
        NIGHTMARE
    }
}
