/*
 * Registers three command trees guarded by m_6761_(2) and implements their handlers against
 * WindowManSavedData, WindowManEventManager and SafeHouseGenerator. windowman can start a night or
 * a hunt, discard men and the generated house, open the client config screen, stop a hunt, or
 * print debug counts; bravolia offers only config; bravolia_events runs a chosen event type for
 * the calling player or prints timers. Handlers return 1 on success and 0 when they refuse, as
 * Brigadier result counts. spawnMan is the public entry for starting a chase against the first
 * player unless a TheManEntity is already near.
 */
package com.bravolia.command;

import com.mojang.brigadier.CommandDispatcher;
import com.bravolia.data.WindowManSavedData;
import com.bravolia.entity.TheManEntity;
import com.bravolia.network.OpenConfigPacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.world.SafeHouseGenerator;
import com.bravolia.world.WindowManEventManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

public final class WindowManCommands {
    /**
     * Tick intervals read only by the timers report in this class, so changing them alters the
     * countdowns shown; for example 17000 ticks is shown as 850 s.
     */
    private static final int WORLD_EVENT_INTERVAL = 17000;
    private static final int STALK_EVENT_INTERVAL = 13000;
    private static final int VOICE_LINE_INTERVAL = 4000;
    private static final int VOICE_WORD_INTERVAL = 8000;
    private static final int PHONE_INTERVAL_TICKS = 9000;
    private static final int POLICE_CALL_DELAY = 1000;

    private WindowManCommands() {
    }

    /**
     * The hunt and summon subcommands both call startHuntNow, so they behave the same.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("windowman")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("start")
                                .executes(ctx -> startNight(ctx.getSource())))
                        .then(Commands.m_82127_("hunt")
                                .executes(ctx -> startHuntNow(ctx.getSource())))
                        .then(Commands.m_82127_("summon")
                                .executes(ctx -> startHuntNow(ctx.getSource())))
                        .then(Commands.m_82127_("rebuild")
                                .executes(ctx -> rebuild(ctx.getSource())))
                        .then(Commands.m_82127_("config")
                                .executes(ctx -> openConfig(ctx.getSource())))
                        .then(Commands.m_82127_("stop").executes(ctx -> stop(ctx.getSource())))
                        .then(Commands.m_82127_("debug").executes(ctx -> debug(ctx.getSource())))
        );

        dispatcher.register(
                Commands.m_82127_("bravolia")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("config")
                                .executes(ctx -> openConfig(ctx.getSource())))
        );

        // Each event subcommand passes a fixed EventType to runEvent; timers only reads saved
        // timestamps and starts nothing.
        dispatcher.register(
                Commands.m_82127_("bravolia_events")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("window").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.WINDOW)))
                        .then(Commands.m_82127_("door").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.DOOR)))
                        .then(Commands.m_82127_("listener").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.LISTENER)))
                        .then(Commands.m_82127_("phantom_door").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.PHANTOM_DOOR)))
                        .then(Commands.m_82127_("power_cut").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.POWER_CUT)))
                        .then(Commands.m_82127_("false_morning").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.FALSE_MORNING)))
                        .then(Commands.m_82127_("wrong_room").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.WRONG_ROOM)))
                        .then(Commands.m_82127_("friend_mark").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.FRIEND_MARK)))
                        .then(Commands.m_82127_("chase").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.CHASE)))
                        .then(Commands.m_82127_("stalk").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.STALK)))
                        .then(Commands.m_82127_("village").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.VILLAGE)))
                        .then(Commands.m_82127_("random").executes(ctx -> runEvent(ctx.getSource(), WindowManEventManager.EventType.RANDOM)))
                        .then(Commands.m_82127_("timers").executes(ctx -> timers(ctx.getSource())))
        );
    }

    private static int openConfig(CommandSourceStack source) {
        // A console or other non-player source gets an error and result 0, because the packet has
        // to go to one player's client.
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Only a player can open this config screen."));
            return 0;
        }
        WindowManSavedData data = WindowManSavedData.get(source.m_81372_());
        // The packet goes only to the calling player; the feedback line reads the music flags from
        // the saved data, not from the client.
        WMNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenConfigPacket());
        source.m_288197_(() -> Component.m_237113_("Opening The Man From The Window config. Daytime music: "
                + (data.daytimeMusicEnabled() ? "ON" : "OFF")
                + ", Nighttime music: "
                + (data.nighttimeMusicEnabled() ? "ON" : "OFF") + "."), false);
        return 1;
    }

    private static int startNight(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        WindowManSavedData data = WindowManSavedData.get(level);
        // A player counts as vulnerable when m_7500_ and m_5833_ are both false; if nobody
        // qualifies, neither the time nor the saved data is changed.
        if (level.m_6907_().stream().noneMatch(player -> !player.m_7500_() && !player.m_5833_())) {
            source.m_288197_(() -> Component.m_237113_("No vulnerable players are in this world."), false);
            return 0;
        }
        // dayStart rounds the day time down to a multiple of 24000, so the new time is tick 14000
        // of the current cycle; for example 50500 gives dayStart 48000 and sets 62000. If the
        // cycle is already past 14000, time moves backwards.
        long dayStart = level.m_46468_() - (level.m_46468_() % 24000L);
        level.m_8615_(dayStart + 14000L);
        // startManNight gets the game-time counter and the level's f_46441_ random source.
        data.startManNight(level.m_46467_(), level.f_46441_);
        source.m_288197_(() -> Component.m_237113_("The Man Night has started. Watch your doors and windows."), true);
        return 1;
    }

    private static int startHuntNow(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        if (level.m_6907_().stream().noneMatch(player -> !player.m_7500_() && !player.m_5833_())) {
            source.m_288197_(() -> Component.m_237113_("No vulnerable players are in this world."), false);
            return 0;
        }
        // Times from 13000 through 23000 into the cycle are left alone; otherwise time jumps to
        // 18000 of the current cycle, so 30000 (6000 into the cycle) becomes 42000.
        long dayStart = level.m_46468_() - (level.m_46468_() % 24000L);
        // Jump to midnight unless it is already night
        if (level.m_46468_() % 24000L < 13000L || level.m_46468_() % 24000L > 23000L) {
            level.m_8615_(dayStart + 18000L);
        }
        // The hunt is recorded before the CHASE event runs, and the command returns the event's
        // result; from a non-player source the time change and startHunt still happen, but
        // runEvent then returns 0.
        WindowManSavedData.get(level).startHunt(level.m_46467_());
        return runEvent(source, WindowManEventManager.EventType.CHASE);
    }

    /**
     * Men are discarded before the generated house is deleted from the level and the saved data.
     */
    private static int rebuild(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        WindowManSavedData data = WindowManSavedData.get(level);
        discardExisting(level, data);
        SafeHouseGenerator.deleteGeneratedHouse(level, data);
        source.m_288197_(() -> Component.m_237113_("Old structure and hunt data were cleared."), true);
        return 1;
    }

    private static int stop(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        WindowManSavedData data = WindowManSavedData.get(level);
        // Unlike rebuild, stop clears the hunt and removes every man but leaves the generated
        // house in place.
        data.stopHunt();
        discardExisting(level, data);
        source.m_288197_(() -> Component.m_237113_("The Man From The Window hunt has stopped."), true);
        return 1;
    }

    private static int debug(CommandSourceStack source) {
        WindowManSavedData data = WindowManSavedData.get(source.m_81372_());
        // Day is the day time divided by 24000, so the first cycle is day 0; the men count only
        // covers a box grown by 128 around the source position.
        source.m_288197_(() -> Component.m_237113_(
                "Day=" + (source.m_81372_().m_46468_() / 24000L)
                        + " lockedDoorUsed=" + data.lockedDoorUsedTonight()
                        + " men=" + source.m_81372_().m_45976_(
                        TheManEntity.class,
                        new AABB(BlockPos.m_274446_(source.m_81371_())).m_82400_(128.0)
                ).size()), false);
        return 1;
    }

    private static int timers(CommandSourceStack source) {
        WindowManSavedData data = WindowManSavedData.get(source.m_81372_());
        long gameTime = source.m_81372_().m_46467_();
        long dayTime = source.m_81372_().m_46468_();
        // untilDayOne is the number of ticks left before the day time reaches 24000; after that it
        // is 0 and no longer holds back the event and stalk countdowns.
        long untilDayOne = Math.max(0L, 24000L - dayTime);

        // Event and stalk countdowns take the larger of the first-day wait and their cooldown; at
        // day time 20000 with a world event 5000 ticks ago this is max(4000, 12000) = 12000 ticks,
        // shown as 600 s.
        long eventTicks = Math.max(untilDayOne, remaining(gameTime, data.lastWorldEventTime(), WORLD_EVENT_INTERVAL));
        long stalkTicks = Math.max(untilDayOne, remaining(gameTime, data.lastStalkEventTime(), STALK_EVENT_INTERVAL));
        long lineTicks = remaining(gameTime, data.lastVoiceLineTime(), VOICE_LINE_INTERVAL);
        long wordTicks = remaining(gameTime, data.lastVoiceWordTime(), VOICE_WORD_INTERVAL);
        long phoneTicks = remaining(gameTime, data.lastPhoneThreatTime(), PHONE_INTERVAL_TICKS);
        // -1 marks an answered police call
        long policeTicks = data.policeCallAnswered()
                ? -1L
                : data.policeCallStarted() ? 0L : Math.max(0L, POLICE_CALL_DELAY - gameTime);

        // A negative policeTicks prints "done" and the other values go through seconds; the police
        // countdown runs from game time 0 rather than from a saved time, so game time 400 gives
        // 600 ticks, shown as 30 s.
        source.m_288197_(() -> Component.m_237113_(
                "The Man timers | event: " + seconds(eventTicks)
                        + "s, stalk: " + seconds(stalkTicks)
                        + "s, voice: " + seconds(lineTicks)
                        + "s, word: " + seconds(wordTicks)
                        + "s, phone: " + seconds(phoneTicks)
                        + "s, police call: " + (policeTicks < 0L ? "done" : seconds(policeTicks) + "s")
        ), false);
        return 1;
    }

    /**
     * A negative last time means the action has not happened yet, so it reports 0, ready now;
     * otherwise it gives the cooldown left, clamped at 0, so interval 4000, last 1000 and game
     * time 2500 give 2500.
     */
    private static long remaining(long gameTime, long last, int interval) {
        if (last < 0L) {
            return 0L;
        }
        return Math.max(0L, interval - (gameTime - last));
    }

    // Ticks to whole seconds, rounded up
    private static long seconds(long ticks) {
        // For example 1 tick gives 1 s, 20 gives 1 and 21 gives 2; the max keeps the result at 0
        // or more.
        return Math.max(0L, (ticks + 19L) / 20L);
    }

    /**
     * This handler passes true to WindowManEventManager.runEvent while spawnMan passes false;
     * feedback is broadcast only when the manager reports that the event started, and a refusal
     * returns 0 with no message.
     */
    private static int runEvent(CommandSourceStack source, WindowManEventManager.EventType type) {
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            source.m_81352_(Component.m_237113_("Only a player can run The Man event selector."));
            return 0;
        }
        boolean started = WindowManEventManager.runEvent(source.m_81372_(), player, type, true);
        if (started) {
            source.m_288197_(() -> Component.m_237113_("The Man From The Window event started: " + type.name().toLowerCase()), true);
            return 1;
        }
        return 0;
    }

    /**
     * This overload passes forceNew as false, so an existing man nearby stops a new chase from
     * starting.
     */
    public static void spawnMan(ServerLevel level, WindowManSavedData data) {
        spawnMan(level, data, false);
    }

    public static void spawnMan(ServerLevel level, WindowManSavedData data, boolean forceNew) {
        // When forceNew is set, every man is discarded first, so the presence check below finds
        // none and a chase starts as long as there is a player.
        if (forceNew) {
            discardExisting(level, data);
        }

        // The search centre is the first player in m_6907_ order, or BlockPos.f_121853_ when there
        // are no players; any TheManEntity in a box grown by 128 around it counts as present.
        BlockPos center = level.m_6907_().isEmpty() ? BlockPos.f_121853_ : level.m_6907_().get(0).m_20183_();
        boolean alreadyPresent = !level.m_45976_(TheManEntity.class, new AABB(center).m_82400_(128.0)).isEmpty();
        if (alreadyPresent) {
            return;
        }

        // With no players nothing runs, because the chase needs a target player.
        if (!level.m_6907_().isEmpty()) {
            WindowManEventManager.runEvent(level, level.m_6907_().get(0), WindowManEventManager.EventType.CHASE, false);
        }
    }

    private static void discardExisting(ServerLevel level, WindowManSavedData data) {
        // Growing the box by 3.0E7 in every direction around BlockPos.f_121853_ makes the search
        // cover the level's whole coordinate range, so men far from any player are removed too.
        for (TheManEntity old : level.m_45976_(TheManEntity.class, new AABB(BlockPos.f_121853_).m_82400_(3.0E7))) {
            old.m_146870_();
        }
    }
}
