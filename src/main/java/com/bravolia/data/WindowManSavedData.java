/*
 * Keeps the persistent state for one world's safe house and its night events: the house position
 * and size, Man Night phases (warning, preparation window, timed hunt), a rotating room search
 * order, music switches, event timestamps and police-call flags. Callers get the record through
 * get, read it through accessors and change it through mutators; every mutator except
 * rollSearchSequence calls m_77762_ after writing. load and m_7176_ read and write the same set of
 * keys in a CompoundTag.
 */
package com.bravolia.data;

import com.bravolia.config.WMConfig;
import com.bravolia.world.SafeHouseGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.saveddata.SavedData;

public class WindowManSavedData extends SavedData {
    private static final String NAME = "the_man_from_the_window";
    /**
     * Length of the preparation window in ticks, added to the current game time by startManNight
     * and markWarningGiven(long); at 20 ticks per second that is 45 seconds.
     */
    private static final long PREPARATION_TICKS = 900L;

    private boolean houseGenerated;
    private BlockPos houseOrigin = BlockPos.f_121853_;
    /**
     * The default of 18 applies only to a freshly created record; when the key is missing, load
     * uses the configured SAFE_HOUSE_HALF_SIZE instead.
     */
    private int halfSize = 18;
    private boolean huntActive;
    private boolean manNightActive;
    private boolean warningGiven;
    private long preparationEndGameTime;
    private long huntEndGameTime;
    private boolean lockedDoorUsedTonight;
    private BlockPos lockedDoor = BlockPos.f_121853_;
    private int spotsFound;
    /**
     * -1 means nothing has been recorded yet, so any real day index differs from it; the last*Time
     * fields below use -1 the same way.
     */
    private long lastAutoHuntDay = -1L;
    /**
     * Stored as one comma-joined string so it fits a single string tag; searchSequence() splits it
     * back into a list.
     */
    private String searchSequence = "kitchen,bedroom,closet,basement,attic";
    private int searchIndex;
    private boolean daytimeMusicEnabled = true;
    private boolean nighttimeMusicEnabled = true;
    private long lastWorldEventTime = -1L;
    private long lastStalkEventTime = -1L;
    private long lastVoiceLineTime = -1L;
    private long lastVoiceWordTime = -1L;
    private long lastPhoneThreatTime = -1L;
    private boolean policeCallStarted;
    private boolean policeCallAnswered;

    /**
     * Looks the record up on the level reached through level.m_7654_().m_129783_() rather than on
     * the level passed in. Calls from different levels that reach the same storage level therefore
     * share one instance, built either by load or by the no-argument constructor.
     */
    public static WindowManSavedData get(ServerLevel level) {
        ServerLevel storageLevel = level.m_7654_().m_129783_();
        return storageLevel.m_8895_().m_164861_(WindowManSavedData::load, WindowManSavedData::new, NAME);
    }

    public static WindowManSavedData load(CompoundTag tag) {
        WindowManSavedData data = new WindowManSavedData();
        data.houseGenerated = tag.m_128471_("houseGenerated");
        data.houseOrigin = BlockPos.m_122022_(tag.m_128454_("houseOrigin"));
        // Optional keys are tested with m_128441_ before reading, so a record saved without them
        // gets defaults: the configured half size here, -1 for the time markers, and true for the
        // two music switches.
        data.halfSize = tag.m_128441_("halfSize") ? tag.m_128451_("halfSize") : WMConfig.SAFE_HOUSE_HALF_SIZE.get();
        data.huntActive = tag.m_128471_("huntActive");
        data.manNightActive = tag.m_128471_("manNightActive");
        data.warningGiven = tag.m_128471_("warningGiven");
        data.preparationEndGameTime = tag.m_128454_("preparationEndGameTime");
        data.huntEndGameTime = tag.m_128454_("huntEndGameTime");
        data.lockedDoorUsedTonight = tag.m_128471_("lockedDoorUsedTonight");
        data.lockedDoor = BlockPos.m_122022_(tag.m_128454_("lockedDoor"));
        data.spotsFound = tag.m_128451_("spotsFound");
        data.lastAutoHuntDay = tag.m_128441_("lastAutoHuntDay") ? tag.m_128454_("lastAutoHuntDay") : -1L;
        data.searchSequence = tag.m_128441_("searchSequence") ? tag.m_128461_("searchSequence") : data.searchSequence;
        data.searchIndex = tag.m_128451_("searchIndex");
        data.daytimeMusicEnabled = !tag.m_128441_("daytimeMusicEnabled") || tag.m_128471_("daytimeMusicEnabled");
        data.nighttimeMusicEnabled = !tag.m_128441_("nighttimeMusicEnabled") || tag.m_128471_("nighttimeMusicEnabled");
        data.lastWorldEventTime = tag.m_128441_("lastWorldEventTime") ? tag.m_128454_("lastWorldEventTime") : -1L;
        data.lastStalkEventTime = tag.m_128441_("lastStalkEventTime") ? tag.m_128454_("lastStalkEventTime") : -1L;
        data.lastVoiceLineTime = tag.m_128441_("lastVoiceLineTime") ? tag.m_128454_("lastVoiceLineTime") : -1L;
        data.lastVoiceWordTime = tag.m_128441_("lastVoiceWordTime") ? tag.m_128454_("lastVoiceWordTime") : -1L;
        data.lastPhoneThreatTime = tag.m_128441_("lastPhoneThreatTime") ? tag.m_128454_("lastPhoneThreatTime") : -1L;
        data.policeCallStarted = tag.m_128471_("policeCallStarted");
        data.policeCallAnswered = tag.m_128471_("policeCallAnswered");
        return data;
    }

    /**
     * Writes every field under the same key that load reads. A field added to only one of the two
     * methods will not survive a save and reload.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("houseGenerated", houseGenerated);
        tag.m_128356_("houseOrigin", houseOrigin.m_121878_());
        tag.m_128405_("halfSize", halfSize);
        tag.m_128379_("huntActive", huntActive);
        tag.m_128379_("manNightActive", manNightActive);
        tag.m_128379_("warningGiven", warningGiven);
        tag.m_128356_("preparationEndGameTime", preparationEndGameTime);
        tag.m_128356_("huntEndGameTime", huntEndGameTime);
        tag.m_128379_("lockedDoorUsedTonight", lockedDoorUsedTonight);
        tag.m_128356_("lockedDoor", lockedDoor.m_121878_());
        tag.m_128405_("spotsFound", spotsFound);
        tag.m_128356_("lastAutoHuntDay", lastAutoHuntDay);
        tag.m_128359_("searchSequence", searchSequence);
        tag.m_128405_("searchIndex", searchIndex);
        tag.m_128379_("daytimeMusicEnabled", daytimeMusicEnabled);
        tag.m_128379_("nighttimeMusicEnabled", nighttimeMusicEnabled);
        tag.m_128356_("lastWorldEventTime", lastWorldEventTime);
        tag.m_128356_("lastStalkEventTime", lastStalkEventTime);
        tag.m_128356_("lastVoiceLineTime", lastVoiceLineTime);
        tag.m_128356_("lastVoiceWordTime", lastVoiceWordTime);
        tag.m_128356_("lastPhoneThreatTime", lastPhoneThreatTime);
        tag.m_128379_("policeCallStarted", policeCallStarted);
        tag.m_128379_("policeCallAnswered", policeCallAnswered);
        return tag;
    }

    public boolean isHouseGenerated() {
        return houseGenerated;
    }

    public void setHouse(BlockPos origin, int halfSize) {
        this.houseGenerated = true;
        this.houseOrigin = origin;
        this.halfSize = halfSize;
        m_77762_();
    }

    public BlockPos houseOrigin() {
        return houseOrigin;
    }

    public int halfSize() {
        return halfSize;
    }

    /**
     * Tests a box centred on houseOrigin: up to halfSize blocks either way on x and z, and from 3
     * below to 10 above on y. With halfSize 24 and origin y 64, a point at x offset 24 and y 61 is
     * inside, while one at y 75 is not.
     */
    public boolean isInsideSafeHouse(BlockPos pos) {
        // Before setHouse has run, and after clearGeneratedHouse, no position counts as inside.
        if (!houseGenerated) {
            return false;
        }
        return Math.abs(pos.m_123341_() - houseOrigin.m_123341_()) <= halfSize
                && pos.m_123342_() >= houseOrigin.m_123342_() - 3
                && pos.m_123342_() <= houseOrigin.m_123342_() + 10
                && Math.abs(pos.m_123343_() - houseOrigin.m_123343_()) <= halfSize;
    }

    public BlockPos frontDoorBottom() {
        // Offsets origin by (0, 1, -halfSize), which puts the result on the -z edge of the box
        // tested by isInsideSafeHouse, one block above origin height.
        return houseOrigin.m_7918_(0, 1, -halfSize);
    }

    public boolean isHuntActive(long gameTime) {
        // A query with a side effect: the first call with gameTime strictly past huntEndGameTime
        // ends the night and resets its counters. A hunt ending at 5000 is still active at 5000
        // and expires at 5001.
        if (huntActive && gameTime > huntEndGameTime) {
            huntActive = false;
            manNightActive = false;
            warningGiven = false;
            lockedDoorUsedTonight = false;
            spotsFound = 0;
            searchIndex = 0;
            m_77762_();
        }
        return huntActive;
    }

    public void startManNight(long gameTime, RandomSource random) {
        manNightActive = true;
        warningGiven = false;
        huntActive = false;
        // The hunt itself begins only when startHunt is called; until then only the preparation
        // countdown runs.
        preparationEndGameTime = gameTime + PREPARATION_TICKS;
        searchIndex = 0;
        spotsFound = 0;
        // Draws a new room order for the night. rollSearchSequence does not call m_77762_ itself,
        // so the call below also covers its change.
        rollSearchSequence(random);
        m_77762_();
    }

    public void markWarningGiven() {
        warningGiven = true;
        m_77762_();
    }

    /**
     * Unlike the no-argument form, this restarts the preparation window from gameTime: a call at
     * 10000 moves the end to 10900.
     */
    public void markWarningGiven(long gameTime) {
        warningGiven = true;
        preparationEndGameTime = gameTime + PREPARATION_TICKS;
        m_77762_();
    }

    public boolean isManNightActive() {
        return manNightActive;
    }

    public boolean warningGiven() {
        return warningGiven;
    }

    public long preparationEndGameTime() {
        return preparationEndGameTime;
    }

    public void startHunt(long gameTime) {
        huntActive = true;
        // Converts clock minutes at 300 ticks each with a floor of 1200 ticks, so the default of 5
        // gives 1500 and any setting of 4 or less gives 1200.
        huntEndGameTime = gameTime + Math.max(1200L, WMConfig.HUNT_DURATION_CLOCK_MINUTES.get() * 20L * 15L);
        spotsFound = 0;
        m_77762_();
    }

    /**
     * Returns true only when dayIndex differs from the last recorded one, then records it. It
     * compares only with the most recent day, so 3, 3, 4 gives true, false, true.
     */
    public boolean markAutoHuntIfNewDay(long dayIndex) {
        if (lastAutoHuntDay == dayIndex) {
            return false;
        }
        lastAutoHuntDay = dayIndex;
        m_77762_();
        return true;
    }

    /**
     * Unlike the expiry path in isHuntActive, this leaves lockedDoorUsedTonight and lockedDoor
     * unchanged; clearDoorLock resets those.
     */
    public void stopHunt() {
        huntActive = false;
        manNightActive = false;
        warningGiven = false;
        spotsFound = 0;
        searchIndex = 0;
        m_77762_();
    }

    public long huntEndGameTime() {
        return huntEndGameTime;
    }

    public boolean lockedDoorUsedTonight() {
        return lockedDoorUsedTonight;
    }

    public BlockPos lockedDoor() {
        return lockedDoor;
    }

    public void markDoorLocked(BlockPos pos) {
        lockedDoorUsedTonight = true;
        lockedDoor = pos;
        m_77762_();
    }

    public void clearDoorLock() {
        lockedDoorUsedTonight = false;
        lockedDoor = BlockPos.f_121853_;
        m_77762_();
    }

    public int spotsFound() {
        return spotsFound;
    }

    public void incrementSpotsFound() {
        spotsFound++;
        m_77762_();
    }

    /**
     * Uses 240 ticks per clock minute with a floor of 120, a different rate from startHunt's 300:
     * one minute gives 240 ticks, and 0 or less gives 120.
     */
    public static int clockMinutesToTicks(int minutes) {
        return Math.max(120, minutes * 20 * 12);
    }

    public List<String> searchSequence() {
        // Empty segments from doubled or trailing commas are dropped, so "kitchen,,attic," yields
        // two entries.
        return Arrays.stream(searchSequence.split(",")).filter(entry -> !entry.isBlank()).toList();
    }

    public String currentSearchCategory() {
        List<String> sequence = searchSequence();
        if (sequence.isEmpty()) {
            return "closet";
        }
        // floorMod wraps searchIndex, which advanceSearchCategory raises without bound, around the
        // list: with five rooms, index 7 selects the entry at position 2.
        return sequence.get(Math.floorMod(searchIndex, sequence.size()));
    }

    public void advanceSearchCategory() {
        searchIndex++;
        m_77762_();
    }

    public int searchIndex() {
        return searchIndex;
    }

    public void rollSearchSequence(RandomSource random) {
        // Copies SafeHouseGenerator.SEARCH_CATEGORIES into a mutable list before shuffling, and
        // seeds a java.util.Random with a value drawn from the given source, so the order follows
        // that source.
        List<String> sequence = new ArrayList<>(List.of(SafeHouseGenerator.SEARCH_CATEGORIES));
        Collections.shuffle(sequence, new Random(random.m_188505_()));
        searchSequence = String.join(",", sequence);
        searchIndex = 0;
    }

    public boolean daytimeMusicEnabled() {
        return daytimeMusicEnabled;
    }

    public boolean nighttimeMusicEnabled() {
        return nighttimeMusicEnabled;
    }

    public void setDaytimeMusicEnabled(boolean enabled) {
        daytimeMusicEnabled = enabled;
        m_77762_();
    }

    public void setNighttimeMusicEnabled(boolean enabled) {
        nighttimeMusicEnabled = enabled;
        m_77762_();
    }

    public void clearGeneratedHouse() {
        houseGenerated = false;
        houseOrigin = BlockPos.f_121853_;
        // Half size becomes 0 and the hunt flags are cleared, but spotsFound, searchIndex, the
        // search order and the timestamps are kept.
        halfSize = 0;
        huntActive = false;
        manNightActive = false;
        warningGiven = false;
        lockedDoorUsedTonight = false;
        lockedDoor = BlockPos.f_121853_;
        m_77762_();
    }

    public long lastWorldEventTime() {
        return lastWorldEventTime;
    }

    public void markWorldEvent(long gameTime) {
        lastWorldEventTime = gameTime;
        m_77762_();
    }

    public long lastStalkEventTime() {
        return lastStalkEventTime;
    }

    public void markStalkEvent(long gameTime) {
        lastStalkEventTime = gameTime;
        m_77762_();
    }

    public long lastVoiceLineTime() {
        return lastVoiceLineTime;
    }

    public void markVoiceLine(long gameTime) {
        lastVoiceLineTime = gameTime;
        m_77762_();
    }

    public long lastVoiceWordTime() {
        return lastVoiceWordTime;
    }

    public void markVoiceWord(long gameTime) {
        lastVoiceWordTime = gameTime;
        m_77762_();
    }

    public long lastPhoneThreatTime() {
        return lastPhoneThreatTime;
    }

    public void markPhoneThreat(long gameTime) {
        lastPhoneThreatTime = gameTime;
        m_77762_();
    }

    public boolean policeCallStarted() {
        return policeCallStarted;
    }

    public boolean policeCallAnswered() {
        return policeCallAnswered;
    }

    public void startPoliceCall() {
        policeCallStarted = true;
        m_77762_();
    }

    public void answerPoliceCall() {
        // Answering also marks the call as started, so after this method both flags are true.
        policeCallStarted = true;
        policeCallAnswered = true;
        m_77762_();
    }
}
