/*
 * Runs the /windowman and /bravolia_events commands, and a few public calls, against a fresh
 * world. It asserts on chat lines, world time, WindowManSavedData and the number of men near the
 * origin. timeOfDay sets the hour first wherever a command depends on it.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.block.WindowManDoorBlock;
import com.bravolia.client.WindowManConfigScreen;
import com.bravolia.command.WindowManCommands;
import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMBlocks;
import com.bravolia.world.SafeHouseGenerator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    /**
     * Counts men in a box built from the origin block and grown by 1000 in each direction.
     */
    private static int men() {
        return level().m_45976_(TheManEntity.class, new AABB(BlockPos.f_121853_).m_82400_(1000.0D)).size();
    }

    @Test
    void startJumpsToEightInTheEveningAndStartsAManNightOnlyWithAVulnerablePlayer() {
        timeOfDay(3000);
        assertTrue(play("/windowman start").contains("The Man Night has started. Watch your doors and windows."));
        // From 3000, start sets the day time to 14000. In creative mode, the same command is
        // refused because no vulnerable player is present.
        assertEquals(14_000L, level().m_46468_());
        assertTrue(data().isManNightActive());

        player().m_143403_(GameType.CREATIVE);
        assertTrue(play("/windowman start").contains("[chat] No vulnerable players are in this world."));
    }

    @Test
    void huntAndSummonJumpToMidnightByDayAndStartAChase() {
        timeOfDay(5000);
        assertTrue(play("/windowman hunt").contains("The Man From The Window event started: chase"));
        // By day, hunt moves the time to 18000 and puts the hunt end 1500 ticks after the current
        // game time. At 20000, summon leaves the time as it is and adds a second man to the one
        // the chase made.
        assertEquals(18_000L, level().m_46468_());
        assertEquals(level().m_46467_() + 1500L, data().huntEndGameTime());
        assertTrue(data().isHuntActive(level().m_46467_()));
        timeOfDay(20_000);
        play("/windowman summon");
        assertEquals(20_000L, level().m_46468_());
        assertEquals(2, men());
    }

    @Test
    void stopEndsTheHuntAndRemovesEveryMan() {
        play("/bravolia_events window", "/windowman hunt");
        assertTrue(play("/windowman stop").contains("The Man From The Window hunt has stopped."));
        assertFalse(data().isHuntActive(level().m_46467_()));
        assertEquals(0, men());
        // Two removal lines print one tick later, one for each event's man, even though men()
        // already reads 0 right after stop.
        assertEquals(2, play("wait 1").lines().filter(line -> line.startsWith("[entity] removed the_man_from_the_window:the_man")).count());
    }

    @Test
    void rebuildRemovesTheMenAndTheGeneratedHouse() {
        SafeHouseGenerator.generate(level(), new BlockPos(0, 64, 40));
        BlockPos origin = data().houseOrigin();
        play("/bravolia_events chase");
        assertTrue(play("/windowman rebuild").contains("Old structure and hunt data were cleared."));
        assertEquals(0, men());
        assertFalse(data().isHouseGenerated());
        // The origin offset by (0, 1, -24) is where the generated front door stands, as a later
        // test shows, and it must be air after the rebuild.
        assertTrue(level().m_8055_(origin.m_7918_(0, 1, -24)).m_60795_());
    }

    @Test
    void debugTellsTheDayTheLockAndTheMen() {
        play("/bravolia_events chase");
        level().m_8615_(50_000L);
        // Time 50000 is reported as Day=2, which agrees with 50000 / 24000 rounded down. The
        // chase's single man shows as men=1.
        assertTrue(play("/windowman debug").contains("[chat] Day=2 lockedDoorUsed=false men=1"));
    }

    @Test
    void configOpensTheSettingsScreenForAPlayerOnly() {
        String out = play("/windowman config");
        assertInstanceOf(WindowManConfigScreen.class, game.minecraft.f_91080_);
        assertTrue(out.contains("Opening The Man From The Window config. Daytime music: ON, Nighttime music: ON."));
        play("key ESCAPE");
        assertTrue(play("/bravolia config").contains("[screen] opened WindowManConfigScreen"));

        // A console source has no player, so the command logs a refusal instead of opening the
        // screen.
        CommandSourceStack server = game.minecraft.server().createCommandSourceStack();
        game.minecraft.server().performCommand(server, "bravolia config");
        assertTrue(game.minecraft.log().contains("[server] Only a player can open this config screen."));
    }

    @Test
    void everyEventRunsFromItsCommand() {
        timeOfDay(18_000);
        // Each event name doubles as the assertion message, so a failure names the event that did
        // not start.
        for (String event : new String[]{"window", "door", "listener", "phantom_door", "power_cut", "false_morning", "wrong_room", "friend_mark", "chase", "stalk", "village", "random"}) {
            assertTrue(play("/bravolia_events " + event).contains("The Man From The Window event started: " + event), event);
        }
    }

    @Test
    void anEventThatCannotRunSaysWhy() {
        String noSpace = "There is not enough space to run this event, or it needs a base, house, or village house to continue.";
        timeOfDay(6000);
        // At 6000, false_morning is refused. Each block change that follows clears or fills a spot
        // so the next event lacks room, and with every villager removed the village event reports
        // none nearby. No refusal spawns a man.
        assertTrue(play("/bravolia_events false_morning").contains(noSpace));
        level().m_7731_(new BlockPos(0, 67, 0), Blocks.f_50016_.m_49966_(), 3);
        assertTrue(play("/bravolia_events wrong_room").contains(noSpace));
        level().m_7731_(new BlockPos(0, 65, 3), Blocks.OAK_PLANKS.m_49966_(), 3);
        level().m_7731_(new BlockPos(-1, 65, 3), Blocks.OAK_PLANKS.m_49966_(), 3);
        assertTrue(play("/bravolia_events window").contains(noSpace));
        level().m_45976_(Villager.class, new AABB(BlockPos.f_121853_).m_82400_(100.0D)).forEach(Villager::m_146870_);
        assertTrue(play("/bravolia_events village").contains("There is no village close enough for this event."));
        assertEquals(0, men());
    }

    @Test
    void timersTellTheSecondsUntilEachTimer() {
        play("wait 20");
        // After 20 ticks, one second, each timer reads one under its start: 1200, 1200, 200, 400,
        // 450 and 50 seconds.
        assertTrue(play("/bravolia_events timers").contains("[chat] The Man timers | event: 1199s, stalk: 1199s, voice: 199s, word: 399s, phone: 449s, police call: 49s"));
    }

    @Test
    void thePublicCallsDoWhatTheirCodeSays() {
        SafeHouseGenerator.generate(level(), new BlockPos(0, 64, 40));
        BlockPos origin = data().houseOrigin();
        BlockPos frontDoor = origin.m_7918_(0, 1, -24);
        // Generating at (0, 64, 40) gives origin (0, 63, 58). The front door, interior door and a
        // fixed block sit at set offsets from that origin, and repair restores a front door that
        // was removed.
        assertEquals(new BlockPos(0, 63, 58), origin);
        assertInstanceOf(WindowManDoorBlock.class, level().m_8055_(frontDoor).m_60734_());
        assertTrue(level().m_8055_(origin.m_7918_(0, 1, -6)).m_60713_(WMBlocks.INTERIOR_DOOR.get()));
        assertTrue(level().m_8055_(origin.m_7918_(1, 1, 6)).m_60713_(Blocks.f_50009_));
        level().m_7731_(frontDoor, Blocks.f_50016_.m_49966_(), 3);
        SafeHouseGenerator.repair(level(), data());
        assertTrue(level().m_8055_(frontDoor).m_60713_(WMBlocks.THE_MAN_DOOR.get()));

        WindowManCommands.spawnMan(level(), data());
        // A second plain spawnMan call adds no man while one exists. The call with true still
        // leaves one man after a tick.
        WindowManCommands.spawnMan(level(), data());
        assertEquals(1, men());
        WindowManCommands.spawnMan(level(), data(), true);
        play("wait 1");
        assertEquals(1, men());

        SafeHouseGenerator.deleteGeneratedHouse(level(), data());
        assertTrue(level().m_8055_(frontDoor).m_60795_());
    }

    @Test
    void theCommandsNeedPermissionLevelTwo() {
        game.minecraft.server().performCommand(CommandSourceStack.of(player(), 1), "windowman start");
        // For a level-1 source the command is unknown, so it never runs and no man night starts.
        assertTrue(game.minecraft.log().get(game.minecraft.log().size() - 1).equals("[chat] Unknown or incomplete command"));
        assertFalse(data().isManNightActive());
    }
}
