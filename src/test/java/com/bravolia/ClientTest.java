/*
 * Drives the client side through play(). It covers the HUD lines drawn from synced state, the
 * full-screen fills of several events, and the jumpscare that leads to the death screen and its
 * two buttons. Frames are read as text lines of fill, blit, text and entity draws, and are matched
 * exactly or by regex.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.client.ClientState;

import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    @Test
    void theHudDrawsEveryFrameWhatTheServerSyncs() {
        // 18,500 into the second day is 500 ticks past the 18,000 of midnight, and the HUD shows
        // it as 0:30. The six-tick wait leaves room for a sync to arrive before the frame is
        // drawn.
        level().m_8615_(24_000L + 18_500L);
        runtime().sanity = 20.0F;
        String frame = play("wait 6", "hud");
        assertEquals(0, ClientState.clockHour);
        assertEquals(30, ClientState.clockMinute);
        assertTrue(frame.contains("blit the_man_from_the_window:textures/gui/mic_icon.png 6 100 24 24\nfill 12 134 24 226 #AA050505\n"));
        assertTrue(frame.contains("text 14 14 #FFFFFFFF \"DAY 1\""));
        assertTrue(frame.contains("text 548 12 #FFFF5555 \"Sanity 20%\""));
        assertTrue(play("aim 0 64 -3", "key F 15", "hud").contains("\"LOCKING\""));

        frame = play("/bravolia_events false_morning", "/bravolia_events friend_mark", "wait 1", "hud");
        // Either 36 or 12 is accepted as the alpha of the pale full-screen fill, and any alpha at
        // all for the dark red one.
        assertTrue(frame.matches("(?s).*fill 0 0 640 360 #(36|12)F4F0DD.*"));
        assertTrue(frame.matches("(?s).*fill 0 0 640 360 #..330000.*"));
        assertTrue(play("/bravolia_events wrong_room", "wait 1", "hud").contains(" #66FF0000"));

        frame = play("/bravolia_events chase", "wait 60", "hud");
        assertTrue(frame.contains("fill 0 0 640 360 #42000000"));
        // The chase draws a dark full-screen fill plus a red band whose height is matched only as
        // a two-digit number starting with 1.
        assertTrue(frame.matches("(?s).*fill 0 0 640 1\\d #22FF0000.*"));
    }

    /** Sets the player's health low as setup and lets the Man's chase reach the jumpscare. */
    private static String chasedToTheJumpscare() {
        // At 2.0 health, the first hit of the chase is expected to reach the jumpscare within the
        // 100-tick wait.
        player().m_21153_(2.0F);
        player().m_20331_(true);
        return play("/bravolia_events chase", "wait 100", "hud");
    }

    @Test
    void afterAJumpscareWithTheMansFigureTheDeathScreenRespawnsOrLeavesForTheTitleScreen() {
        assertTrue(chasedToTheJumpscare().contains("fill 0 0 640 360 #FF000000\nentity the_man_from_the_window:the_man 320 600 scale 240 animation jumpscare\n"));
        assertTrue(play("wait 100").contains("[screen] opened WindowManDeathScreen: The Man Found You"));
        assertTrue(play("click Respawn").contains("[respawn] Player respawned"));
        assertTrue(player().m_6084_());

        chasedToTheJumpscare();
        play("wait 100");
        String out = play("click Lobby");
        assertTrue(out.contains("[world] left the world"));
        assertTrue(out.contains("[screen] opened WindowManTitleScreen: The Man From The Window"));
    }
}
