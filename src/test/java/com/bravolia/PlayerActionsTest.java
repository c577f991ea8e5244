/*
 * Checks the player's tools through scripted input: the peephole image at a door and its refusal
 * from outside, the nightly lock on one door, the phone's typed questions and draggable window,
 * the non-repeating draw of replies and threats, the camera's capture labels, the book's paging
 * and the two music switches. Most steps pass play a list of commands and search the text it
 * returns; the lock and settings tests also read the world data, and the message test calls
 * MessageBank directly with a seeded random source.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.client.ClientState;
import com.bravolia.data.MessageBank;
import com.bravolia.world.PlayerRuntime;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DoorBlock;

import org.junit.jupiter.api.Test;

class PlayerActionsTest extends GameTest {
    /**
     * The door every "aim 0 64 -3" step targets; the lock test reads its block state directly,
     * checking DoorBlock.f_52727_ after a daytime use and m_60795_ once the man comes near.
     */
    private static final BlockPos DOOR = new BlockPos(0, 64, -3);

    @Test
    void thePeepholeShowsTheDoorFromInsideAndALongLookAtNightMayBringHim() {
        play("aim 0 64 -3");
        assertTrue(play("key Y 10", "hud").contains("blit the_man_from_the_window:textures/gui/nothing_door.png 0 0 640 360"));
        play("/bravolia_events listener");
        assertTrue(play("key Y 10", "hud").contains("blit the_man_from_the_window:textures/gui/door_man_from_the_window.png 0 0 640 360"));
        play("/windowman stop");
        // (0.5, 64, -5.5) lies on the other side of the door's z of -3 from the spot used next,
        // (0.5, 64, 0.5), so the peephole is expected to refuse here.
        player().m_6021_(0.5D, 64.0D, -5.5D);
        assertTrue(play("aim 0 64 -3", "key Y 10").contains("[actionbar] The peephole only works from inside a closed door."));

        player().m_6021_(0.5D, 64.0D, 0.5D);
        timeOfDay(18_000L);
        String out = "";
        // A long look at night may or may not bring him, so up to ten looks are tried, stopping as
        // soon as his entity id appears in the output.
        for (int look = 0; look < 10 && !out.contains("the_man_from_the_window:the_man"); look++) {
            out = play("aim 0 64 -3", "key Y 100", "wait 1");
        }
        assertTrue(out.contains("[entity] added the_man_from_the_window:the_man"));
    }

    @Test
    void holdingLockOnADoorLocksItForTheNightOnceItHoldsTillDayAndAManNearBreaksIt() {
        timeOfDay(18_000L);
        assertTrue(play("aim 2 64 3", "key F 30").contains("[actionbar] There is no lock here."));
        // 29 held ticks must print nothing about locking and one more tick must lock the door, so
        // the hold takes 30 ticks in all.
        assertTrue(play("aim 0 64 -3", "key F 29").lines().noneMatch(line -> line.contains("locked")));
        assertTrue(play("key F 1").contains("[actionbar] The door is locked for tonight."));
        assertTrue(play("use").contains("[actionbar] The lock is holding."));
        assertTrue(play("key F 30").contains("[actionbar] Only one door can be locked each night."));
        // Moving the clock to 2000, daytime, must release the lock: a use then leaves f_52727_
        // true on the door and clears lockedDoorUsedTonight.
        timeOfDay(2_000L);
        play("wait 1", "aim 0 64 -3", "use");
        assertTrue(level().m_8055_(DOOR).m_61143_(DoorBlock.f_52727_));
        assertFalse(data().lockedDoorUsedTonight());
        play("use");

        timeOfDay(18_000L);
        play("/bravolia_events listener", "aim 0 64 -3", "key F 30");
        // With a listener event running, the door position is expected to satisfy m_60795_, the
        // check the client's pick uses to pass through a block.
        assertTrue(level().m_8055_(DOOR).m_60795_());
    }

    @Test
    void thePhoneTakesTypingOnlyInItsFocusedFieldIsAnsweredAboutHalfTheTimeAndDrags() {
        // Typing before the Message field is clicked must not reach it, so the question is absent
        // from the drawn screen.
        assertFalse(play("key G", "type where are you", "click Send", "hud").contains("where are you"));
        int replies = 0;
        for (int question = 0; question < 20; question++) {
            if (play("click Message", "type where are you", "click Send").contains("[actionbar]")) {
                replies++;
            }
        }
        // Twenty questions must get between 5 and 15 replies, a wide band around ten for an answer
        // rate of about half.
        assertTrue(replies > 4 && replies < 16, "replies: " + replies);
        assertTrue(hud().contains("\"where are you\""));
        String before = play("screen");
        // Dragging from (320, 24) to (360, 44) moves the window by (40, 20), so Send goes from
        // (376, 300) to (416, 320).
        play("drag 320 24 360 44");
        assertTrue(before.contains("Button \"Send\" at 376 300") && play("screen").contains("Button \"Send\" at 416 320"));
    }

    @Test
    void repliesAndThreatsDoNotRepeatUntilEveryOneWasSent() {
        PlayerRuntime runtime = new PlayerRuntime();
        RandomSource random = RandomSource.create(7L);
        Set<String> seen = new HashSet<>();
        // With seed 7, as many threats are drawn as the list holds and each must be new, so the
        // draws cover the whole list; the next draw must then repeat one, since none is left
        // unsent.
        for (int i = 0; i < MessageBank.PHONE_THREATS.size(); i++) {
            assertTrue(seen.add(MessageBank.randomThreat(random, runtime)));
        }
        assertTrue(seen.containsAll(MessageBank.PHONE_THREATS));
        assertTrue(seen.contains(MessageBank.randomThreat(random, runtime)));
        Set<String> hideReplies = new HashSet<>();
        // Size + 3 replies to a hide question must include both listed hide replies.
        for (int i = 0; i < MessageBank.PHONE_RESPONSES.size() + 3; i++) {
            hideReplies.add(MessageBank.randomResponse(random, runtime, "Where do I HIDE?"));
        }
        assertTrue(hideReplies.containsAll(Set.of("Hide where the room already looks full.", "Near enough that guessing will not help.")));
    }

    @Test
    void theCameraTakesStillsAndTheManInViewCorruptsThem() {
        assertTrue(play("key K", "hud").contains("text 18 32 #FFECECEC \"PHOTO CAPTURED\""));
        assertTrue(play("key T").contains("[sound] the_man_from_the_window:change_camera master"));
        assertTrue(play("key ESCAPE").contains("[screen] closed CameraScreen"));
        play("/bravolia_events window", "aim 0 65 3");
        // The capture label is light grey with nothing in view and turns red with "SUBJECT
        // CORRUPTED" once a window event puts him at 0 65 3.
        assertTrue(play("key K", "hud").contains("text 18 32 #FFFF3333 \"SUBJECT CORRUPTED\""));
    }

    @Test
    void theBookOpensFromItsItemAndTurnsItsTwelvePages() {
        assertTrue(play("select 5", "aim 0 67 0", "use").contains("[screen] opened WindowManBookScreen"));
        // From page 1, two > clicks give 3 / 12 and one < gives 2 / 12; twelve further > clicks
        // still show 12 / 12, so paging stops at the last page.
        assertTrue(play("click >", "click >", "hud").contains("\"3 / 12\""));
        assertTrue(play("click <", "hud").contains("\"2 / 12\""));
        for (int page = 0; page < 12; page++) {
            play("click >");
        }
        assertTrue(play("hud").contains("\"12 / 12\""));
        assertTrue(play("click Close").contains("[screen] closed WindowManBookScreen"));
    }

    @Test
    void theSettingsSwitchesFlipAndTheServerKeepsThem() {
        play("/windowman config");
        // Each label shows the current state, so clicking the ON label turns the setting off and
        // the message reports OFF.
        assertTrue(play("click Daytime Music: ON").contains("[actionbar] Daytime music is now OFF."));
        assertTrue(play("click Nighttime Music: ON").contains("[actionbar] Nighttime music is now OFF."));
        assertFalse(data().daytimeMusicEnabled());
        assertFalse(data().nighttimeMusicEnabled());
        assertTrue(play("screen").contains("Button \"Daytime Music: OFF\""));
        // Reopening /windowman config prints both settings as the server holds them.
        assertTrue(play("click Close", "/windowman config").contains("Daytime music: OFF, Nighttime music: OFF."));
        play("click Daytime Music: OFF");
        assertTrue(data().daytimeMusicEnabled());
    }
}
