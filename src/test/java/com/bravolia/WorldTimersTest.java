/*
 * Checks the timed parts of a world by stepping scripted ticks: the one-time police call and its
 * hotbar lock, the spacing of world, stalk and phone-threat events, the nightly hunt start, noise
 * from actions, sanity drain and its effects, hallucinated knocks, the kept items, the tracker's
 * pings, the house lock near an event and respawning after a hunt. Several tests stamp an event in
 * the world data a known number of ticks back and then step single ticks, so the tick on which the
 * next event fires pins its interval exactly.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.client.ClientState;
import com.bravolia.client.PhoneScreen;
import com.bravolia.data.MessageBank;
import com.bravolia.registry.WMItems;
import com.bravolia.world.WindowManActions;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class WorldTimersTest extends GameTest {
    /**
     * Counts matching stacks, not their sizes, across the inventory lists f_35974_ and f_35976_; a
     * stack adds one when m_150930_ accepts it for the item.
     */
    private static long count(Item item) {
        return player().m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item)).count()
                + player().m_150109_().f_35976_.stream().filter(stack -> stack.m_150930_(item)).count();
    }

    @Test
    void thePoliceCallRingsAndAnsweringGivesTheReportAndLocksTheHotbarSlotOncePerWorld() {
        play("wait 1000");
        // The phone screen opens on the tick after the first 1000, and the ring follows 40 ticks
        // later.
        assertTrue(play("wait 1").contains("[screen] opened PhoneScreen: Phone"));
        assertTrue(play("wait 40").contains("[sound] the_man_from_the_window:calling_sound"));
        assertTrue(play("screen").contains("Button \"Answer\""));
        // Answering while index 2 (select 3) is held prints the police report and leaves its text
        // as the newest phone message.
        assertTrue(play("select 3", "click Answer").contains("report_police"));
        assertEquals("Report received. Do not open the door. Do not invite it in.", ClientState.phoneMessages.get(ClientState.phoneMessages.size() - 1).text());
        // The selection must stay at index 2 through 279 ticks despite select 1, then follow
        // select 1 to index 0 after one more tick, so the slot stays locked for 280 ticks after
        // answering.
        play("select 1", "wait 279");
        assertEquals(2, player().m_150109_().f_35977_);
        play("wait 1", "select 1", "wait 1");
        assertEquals(0, player().m_150109_().f_35977_);
        assertTrue(data().policeCallAnswered());
        // The call comes once per world: with policeCallAnswered set, no ring comes in the next 80
        // ticks.
        assertFalse(play("wait 80").contains("calling_sound"));
    }

    @Test
    void fromDayOneEventsComeEverySeventeenThousandTicksAtNightOrHalfThatNearAVillageAndStalksEveryThirteenThousand() {
        String out = play("wait 1");
        assertTrue(out.contains("[sound] the_man_from_the_window:voice_line_"));
        assertTrue(out.contains("[sound] the_man_from_the_window:voice_word_"));
        // On day zero no world event fires in 17,001 ticks; the clock then moves to 30,000, day
        // one, and the next tick stamps both events with the time read before it.
        play("wait 17000");
        assertEquals(-1L, data().lastWorldEventTime());
        level().m_8615_(24_000L + 6_000L);
        long now = level().m_46467_();
        play("wait 1");
        assertEquals(now, data().lastWorldEventTime());
        assertEquals(now, data().lastStalkEventTime());

        play("/windowman stop");
        // Checks run at the time before each tick: the first tick is at now + 1, 8,499 and 12,999
        // ticks after the stamps, so neither fires; at now + 2 they are 8,500, half of 17,000, and
        // 13,000, and both fire.
        data().markWorldEvent(now - 8_498L);
        data().markStalkEvent(now - 12_998L);
        play("wait 1");
        assertEquals(now - 8_498L, data().lastWorldEventTime());
        assertEquals(now - 12_998L, data().lastStalkEventTime());
        play("wait 1");
        assertEquals(now + 2, data().lastWorldEventTime());
        assertEquals(now + 2, data().lastStalkEventTime());

        // Clearing the villagers around the origin and moving the player to (30.5, 64, 30.5) takes
        // away the village case, so the full 17,000-tick night interval is checked next.
        level().m_45976_(Villager.class, new AABB(BlockPos.f_121853_).m_82400_(100.0D)).forEach(Villager::m_146870_);
        player().m_6021_(30.5D, 64.0D, 30.5D);
        play("/windowman stop", "wait 1");
        timeOfDay(18_000L);
        now = level().m_46467_();
        // First tick at now: 16,999 ticks since the stamp, no event; second at now + 1: 17,000,
        // and the event is stamped now + 1.
        data().markWorldEvent(now - 16_999L);
        play("wait 1");
        assertEquals(now - 16_999L, data().lastWorldEventTime());
        play("wait 1");
        assertEquals(now + 1, data().lastWorldEventTime());
    }

    @Test
    void aPhoneThreatComesEveryNineThousandTicksAndTheBadgeCountsItUntilThePhoneOpens() {
        // Gets past the police call and opens and closes the phone once before the messages are
        // counted.
        play("wait 1001", "click Answer", "key ESCAPE", "key G", "key ESCAPE");
        int before = ClientState.phoneMessages.size();
        // 9000 minus the current time brings the clock exactly to 9000 with no threat sound; the
        // very next tick brings message_1 and one new phone message from PHONE_THREATS.
        assertFalse(play("wait " + (9_000L - level().m_46467_())).contains("message_1"));
        assertTrue(play("wait 1").contains("[sound] the_man_from_the_window:message_1"));
        assertEquals(before + 1, ClientState.phoneMessages.size());
        assertTrue(MessageBank.PHONE_THREATS.contains(ClientState.phoneMessages.get(before).text()));
        // The unread badge shows 1 at (620, 320) and is gone once the phone has been opened and
        // closed.
        assertTrue(play("hud").contains("text 620 320 #FFFFFFFF \"1\""));
        assertFalse(play("key G", "key ESCAPE", "hud").contains("text 620 320"));
    }

    @Test
    void atTheHuntStartTimeAManNightStartsOncePerDay() {
        // From 13990, 15 ticks pass 14000 and start a man night; after stopHunt, 10 more ticks on
        // the same day must not start it again.
        timeOfDay(13_990L);
        play("wait 15");
        assertTrue(data().isManNightActive());
        data().stopHunt();
        play("wait 10");
        assertFalse(data().isManNightActive());
    }

    @Test
    void movingBreakingPlacingAndUsingMakeNoise() {
        play("wait 2", "walk 1 0 5");
        assertEquals(1.0F, runtime().noise, 0.01F);
        // Noise is not reset between the walk and the sprint, so 7.4 is measured on top of what
        // the first walk left.
        play("sprint", "walk -1 0 5");
        assertEquals(7.4F, runtime().noise, 0.01F);
        runtime().noise = 0.0F;
        play("jump", "wait 1");
        assertEquals(0.48F, runtime().noise, 0.01F);
        runtime().noise = 0.0F;
        play("aim 2 63 2", "break");
        assertEquals(5.0F, runtime().noise, 0.01F);
        runtime().noise = 0.0F;
        play("use");
        assertEquals(0.95F, runtime().noise, 0.01F);
        play("key G");
        runtime().noise = 0.0F;
        play("click Message", "type hello", "click Send");
        // Sending a phone message adds 0.35, after jumping 0.48, breaking 5 and using 0.95 were
        // each measured from zero.
        assertEquals(0.35F, runtime().noise, 0.01F);
    }

    @Test
    void loudNoiseWithNoManNearMayStartAnEventAtNight() {
        timeOfDay(18_000L);
        play("wait 1");
        // Stamping both events at the current time keeps the timers from firing, so any arrival
        // comes from the noise set to 20 before each of up to 20 waits of 800 ticks.
        data().markStalkEvent(level().m_46467_());
        data().markWorldEvent(level().m_46467_());
        String out = "";
        for (int attempt = 0; attempt < 20 && !out.contains("the_man_from_the_window:the_man"); attempt++) {
            runtime().noise = 20.0F;
            out = play("wait 800");
        }
        assertTrue(out.contains("[entity] added the_man_from_the_window:the_man"));
    }

    @Test
    void sanityDrainsNearTheManWithItsEffectsAndRecoversAwayFromHim() {
        play("/bravolia_events window", "wait 5");
        float before = runtime().sanity;
        play("wait 10");
        // Near the man, sanity drops 0.2 over 10 ticks, 0.02 a tick.
        assertEquals(before - 0.2F, runtime().sanity, 0.01F);
        runtime().sanity = 10.0F;
        String out = play("wait 1");
        // At sanity 10 the next tick applies three level-1 effects of 60 ticks each; at 0, 1.0
        // magic damage must come within 200 ticks.
        assertTrue(out.contains("[effect] weakness 1 for 60 ticks"));
        assertTrue(out.contains("[effect] slowness 1 for 60 ticks"));
        assertTrue(out.contains("[effect] mining_fatigue 1 for 60 ticks"));
        runtime().sanity = 0.0F;
        assertTrue(play("wait 200").contains("[hurt] 1.0 magic damage"));
        play("/windowman stop", "wait 1");
        runtime().sanity = 60.0F;
        play("wait 10");
        // Away from him sanity climbs from 60 to 60.75 in 10 ticks, 0.075 a tick.
        assertEquals(60.75F, runtime().sanity, 0.01F);
    }

    @Test
    void lowSanityBringsHallucinatedKnocks() {
        play("wait 360");
        runtime().sanity = 20.0F;
        // (?s) lets .* run across the output's line breaks, so a door or window knock anywhere in
        // the 100 ticks matches.
        assertTrue(play("wait 100").matches("(?s).*\\[sound] the_man_from_the_window:knocking_(door|window).*"));
    }

    @Test
    void theBookIsGivenAndExactlyOnePhoneKeysAndTrackerAreKeptThroughTossesSwapsAndDeath() {
        assertEquals(1, count(WMItems.WINDOW_MAN_BOOK.get()));
        // A second phone in slot 8 and slot 2 set to ItemStack.f_41583_ must be put right within a
        // tick: one phone and one set of keys.
        player().m_150109_().f_35974_.set(8, new ItemStack(WMItems.PHONE.get()));
        player().m_150109_().f_35974_.set(2, ItemStack.f_41583_);
        play("wait 1");
        assertEquals(1, count(WMItems.PHONE.get()));
        assertEquals(1, count(WMItems.KEYS.get()));
        assertTrue(play("select 2", "drop").contains("[drop] 1 the_man_from_the_window:phone stays in hand"));
        assertEquals(1, count(WMItems.PHONE.get()));
        // Unlike the phone, the book drops as an item entity and leaves none in the inventory.
        assertTrue(play("select 5", "drop").contains("[entity] added minecraft:item"));
        assertEquals(0, count(WMItems.WINDOW_MAN_BOOK.get()));
        play("key F");
        assertTrue(player().m_21206_().isEmpty());
        player().m_6074_();
        play("click Respawn");
        // After m_6074_ and a respawn, exactly one phone, one set of keys and one tracker must be
        // held.
        assertEquals(1, count(WMItems.PHONE.get()));
        assertEquals(1, count(WMItems.KEYS.get()));
        assertEquals(1, count(WMItems.ANOMALY_TRACKER.get()));
    }

    @Test
    void theHeldTrackerPingsEveryEightyTicks() {
        play("wait 80");
        // Selected after 80 ticks, the tracker pings on the next tick and then stays silent for 79
        // ticks.
        assertTrue(play("select 4", "wait 1").contains("[actionbar] SEARCHING..."));
        assertFalse(play("wait 79").contains("SEARCHING"));
        play("/bravolia_events window");
        assertTrue(play("wait 1").contains("[actionbar] ANOMALY AT 4 BLOCKS"));
        play("/windowman stop", "/bravolia_events village");
        // After a village event only the reading's prefix is checked, not a distance.
        assertTrue(play("wait 80").contains("[actionbar] ANOMALY AT "));
    }

    @Test
    void nearAnEventTheHouseCannotBeChangedAndDoorsDoNotOpen() {
        play("/bravolia_events window", "aim 2 63 2");
        assertTrue(play("break").contains("[actionbar] Your hands will not move while he is here."));
        runtime().noise = 0.0F;
        assertTrue(play("place").contains("[actionbar] You cannot change the house while he is here."));
        assertEquals(1.5F, runtime().noise, 0.01F);
        // Placing near the event adds 1.5 noise even though it is refused, and the door must keep
        // f_52727_ false after the refused use.
        assertTrue(play("aim 0 64 -3", "use").contains("[actionbar] Do not open it while he is here."));
        assertFalse(level().m_8055_(new BlockPos(0, 64, -3)).m_61143_(DoorBlock.f_52727_));
    }

    /** Starts the hunt, lets its chase take the player, plays on while dead and respawns; gives what the respawn printed. */
    private static String takenByTheHunt(String... whileDead) {
        player().m_21153_(2.0F);
        player().m_20331_(true);
        assertTrue(play("/windowman hunt", "wait 200").contains("[death] Player died"));
        play(whileDead);
        return play("click Respawn");
    }

    @Test
    void aPlayerTakenDuringAHuntWhileAnotherPlaysRespawnsAsASpectatorOtherwiseWithCaptureTagsCleared() {
        // With a second player named Friend present, the taken player respawns as a spectator
        // while Friend stays alive in survival.
        ServerPlayer friend = game.minecraft.server().m_6846_().place("Friend");
        String out = takenByTheHunt();
        assertTrue(out.contains("[gamemode] spectator"));
        assertTrue(out.contains("[chat] The Man From The Window has taken you. Wait until the hunt ends."));
        assertTrue(friend.m_6084_() && friend.getGameMode() == GameType.SURVIVAL);
        // Waits until one tick past huntEndGameTime: the player is still a spectator then and
        // returns to survival on the following tick.
        play("wait " + (data().huntEndGameTime() + 1L - level().m_46467_()));
        assertEquals(GameType.SPECTATOR, player().getGameMode());
        assertTrue(play("wait 1").contains("[gamemode] survival"));
        assertFalse(player().getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG));

        newWorld();
        game.minecraft.server().m_6846_().place("Friend");
        // With Friend again but 1400 ticks spent dead before respawning, the player comes back in
        // survival with no caught tag; the third world, played alone, must give the same.
        takenByTheHunt("wait 1400", "key ESCAPE");
        assertEquals(GameType.SURVIVAL, player().getGameMode());
        assertFalse(player().getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG));

        newWorld();
        takenByTheHunt();
        assertEquals(GameType.SURVIVAL, player().getGameMode());
        assertFalse(player().getPersistentData().m_128471_(WindowManActions.CAUGHT_TAG));
    }
}
