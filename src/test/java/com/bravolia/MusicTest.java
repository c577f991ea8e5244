/*
 * Plays through one day and night in order: the daytime track starts on the first tick, a window
 * event stops it within six ticks and it stays silent ten ticks after /windowman stop; at time
 * 18000 the nighttime track starts, and turning Nighttime Music off in the config screen stops it
 * and keeps it silent after the screen closes.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MusicTest extends GameTest {
    @Test
    void dayAndNightMusicPlayOnceEachStopDuringHuntsAndFollowTheSettings() {
        assertTrue(play("wait 1").contains("[sound] the_man_from_the_window:daytime_music music"));
        assertTrue(play("/bravolia_events window", "wait 6").contains("[sound] stopped the_man_from_the_window:daytime_music"));
        assertFalse(play("/windowman stop", "wait 10").contains("daytime_music"));
        timeOfDay(18_000L);
        assertTrue(play("wait 6").contains("[sound] the_man_from_the_window:nighttime_music music"));
        assertTrue(play("/windowman config", "click Nighttime Music: ON", "wait 1").contains("[sound] stopped the_man_from_the_window:nighttime_music"));
        assertFalse(play("click Nighttime Music: OFF", "key ESCAPE", "wait 10").contains("nighttime_music music"));
    }
}
