/*
 * Checks hiding spots, the mod's door blocks, the village event, a save and reload of
 * WindowManSavedData, and hunt expiry. Each test starts in a fresh world and sets blocks or data
 * directly. It then runs console actions with play() and asserts on the printed lines, the
 * player's position and the data object.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.block.HidingSpotBlock;
import com.bravolia.block.WindowManDoorBlock;
import com.bravolia.data.WindowManSavedData;
import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMBlocks;
import com.bravolia.registry.WMItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BlocksAndDataTest extends GameTest {
    /**
     * Fakes an entered hiding spot by writing the persistent-data tags HidingSpotBlock defines:
     * the hidden flag, the spot's block coordinates and the exit block's coordinates.
     */
    private static void hideAt(BlockPos spot, BlockPos exit) {
        CompoundTag data = player().getPersistentData();
        data.m_128379_(HidingSpotBlock.HIDDEN_TAG, true);
        data.m_128405_(HidingSpotBlock.HIDDEN_X_TAG, spot.m_123341_());
        data.m_128405_(HidingSpotBlock.HIDDEN_Y_TAG, spot.m_123342_());
        data.m_128405_(HidingSpotBlock.HIDDEN_Z_TAG, spot.m_123343_());
        data.m_128405_(HidingSpotBlock.HIDDEN_EXIT_X_TAG, exit.m_123341_());
        data.m_128405_(HidingSpotBlock.HIDDEN_EXIT_Y_TAG, exit.m_123342_());
        data.m_128405_(HidingSpotBlock.HIDDEN_EXIT_Z_TAG, exit.m_123343_());
    }

    @Test
    void aHiddenPlayerStaysInTheSpotAndLeavesWithAClickOrBySneaking() {
        BlockPos spot = new BlockPos(2, 64, 2);
        level().m_7731_(spot, WMBlocks.HIDING_CLOSET.get().m_49966_(), 3);
        assertTrue(play("aim 2 64 2", "use").contains("[actionbar] This hiding spot is no longer safe."));

        hideAt(spot, new BlockPos(-1, 64, -1));
        play("walk 1 0 5");
        // After walking, X is still 2.5, the centre of block x=2, so a hidden player is held
        // inside the spot.
        assertEquals(2.5D, player().m_20185_(), 1.0E-6D);
        String out = play("aim 2 64 2", "use");
        assertTrue(out.contains("[actionbar] You leave the hiding spot."));
        // Leaving puts X at -0.5, the centre of exit block x=-1, and the hidden tag is cleared.
        assertEquals(-0.5D, player().m_20185_(), 1.0E-6D);
        assertFalse(player().getPersistentData().m_128471_(HidingSpotBlock.HIDDEN_TAG));

        play("wait 60");
        hideAt(spot, new BlockPos(1, 64, 1));
        assertTrue(play("sneak", "wait 1").contains("[actionbar] You leave the hiding spot."));
        // Sneaking out lands on Z 1.5, the centre of exit block z=1.
        assertEquals(1.5D, player().m_20189_(), 1.0E-6D);
    }

    @Test
    void theModsDoorsArePlacedUnlockedHoldWhenLockedAndCannotBeBroken() {
        player().m_150109_().f_35974_.set(0, new ItemStack(WMItems.THE_MAN_DOOR.get()));
        // Aiming at y=63 and placing puts the lower half at y=64 and the upper half at y=65, which
        // the next two asserts check.
        play("aim 2 63 2", "place");
        BlockPos door = new BlockPos(2, 64, 2);
        assertFalse(level().m_8055_(door).m_61143_(WindowManDoorBlock.LOCKED));
        assertEquals(DoubleBlockHalf.UPPER, level().m_8055_(door.m_7494_()).m_61143_(DoorBlock.f_52730_));
        play("aim 2 64 2", "use");
        assertTrue(level().m_8055_(door).m_61143_(DoorBlock.f_52727_));
        play("use");
        // The lock is written straight into the block state, so this part covers only how a locked
        // door behaves, not how it gets locked.
        level().m_7731_(door, level().m_8055_(door).m_61124_(WindowManDoorBlock.LOCKED, true), 3);
        // Using the upper half at y=65 still finds the lock on the lower half. The door stays
        // closed, and breaking it leaves it in place.
        assertTrue(play("aim 2 65 2", "use").contains("[actionbar] The lock is holding."));
        assertFalse(level().m_8055_(door).m_61143_(DoorBlock.f_52727_));
        assertTrue(play("break").contains("still there"));
    }

    @Test
    void theVillageEventMarksUpToFiveVillagersThatActAndThenGiveThePlayerAway() {
        // Four villagers are added two blocks apart along z at x=10.5, yet five are expected to
        // glow, so at least one more villager already exists near the origin. The 700-tick wait
        // then lets the marked villagers act and the event finish with a man present.
        for (int i = 0; i < 4; i++) {
            Villager villager = EntityType.VILLAGER.m_20615_(level());
            villager.m_7678_(10.5D, 64.0D, i * 2 + 0.5D, 0.0F, 0.0F);
            level().m_7967_(villager);
        }
        play("/bravolia_events village");
        assertEquals(5, level().m_45976_(Villager.class, new AABB(BlockPos.f_121853_).m_82400_(100.0D)).stream().filter(Villager::isCurrentlyGlowing).count());
        String out = play("wait 700");
        // Any one of the three villager lines satisfies the regex, so the check holds whichever
        // action the marked villagers take.
        assertTrue(out.matches("(?s).*\\[actionbar] (I do not want to help him\\.|A door opened by itself\\.|Someone whispered).*"));
        assertTrue(out.contains("[actionbar] A house pointed the way."));
        assertFalse(level().m_45976_(TheManEntity.class, new AABB(BlockPos.f_121853_).m_82400_(100.0D)).isEmpty());
    }

    @Test
    void savedWorldDataRoundTripsAndAnOldTagGetsTheDocumentedDefaults() {
        // Every value set here is compared after the save and unload against a fresh data() call,
        // including the sequence rolled from seed 3.
        WindowManSavedData data = data();
        data.setHouse(new BlockPos(4, 63, -20), 26);
        data.markDoorLocked(new BlockPos(0, 64, -3));
        data.setNighttimeMusicEnabled(false);
        data.markPhoneThreat(1234L);
        data.answerPoliceCall();
        data.rollSearchSequence(RandomSource.create(3L));
        level().m_8895_().save();
        level().m_8895_().unload();
        WindowManSavedData loaded = data();
        assertTrue(loaded.isHouseGenerated());
        assertEquals(new BlockPos(4, 63, -20), loaded.houseOrigin());
        assertEquals(26, loaded.halfSize());
        assertEquals(new BlockPos(0, 64, -3), loaded.lockedDoor());
        assertFalse(loaded.nighttimeMusicEnabled());
        assertEquals(1234L, loaded.lastPhoneThreatTime());
        assertTrue(loaded.policeCallStarted() && loaded.policeCallAnswered());
        assertEquals(data.searchSequence(), loaded.searchSequence());

        // Loading an empty CompoundTag checks the value each missing key gets: half-size 24, both
        // music flags on, -1 for the last world event time and kitchen as the search category.
        WindowManSavedData old = WindowManSavedData.load(new CompoundTag());
        assertEquals(24, old.halfSize());
        assertTrue(old.daytimeMusicEnabled() && old.nighttimeMusicEnabled());
        assertEquals(-1L, old.lastWorldEventTime());
        assertEquals("kitchen", old.currentSearchCategory());
    }

    @Test
    void aHuntEndsOnItsOwnAfterItsTimeAndClearsTheNight() {
        // With startHunt(100), the hunt is active at 1600 but not at 1601, so its end is 100 +
        // 1500, inclusive. Once it has expired, the man night and the locked-door flag both read
        // false.
        data().startManNight(0L, RandomSource.create(1L));
        data().markDoorLocked(new BlockPos(0, 64, -3));
        data().startHunt(100L);
        assertTrue(data().isHuntActive(1_600L));
        assertFalse(data().isHuntActive(1_601L));
        assertFalse(data().isManNightActive());
        assertFalse(data().lockedDoorUsedTonight());
    }
}
