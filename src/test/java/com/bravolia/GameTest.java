package com.bravolia;

import com.bravolia.data.WindowManSavedData;
import com.bravolia.world.PlayerRuntime;
import com.bravolia.world.WindowManRuntime;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the mod in the game stand-in as its console does: the mod loads once per JVM, each test gets
 * a new test world, and play() carries out console actions and gives back what they printed.
 */
public abstract class GameTest {
    protected static Main game;

    @BeforeAll
    static void startGame() throws Exception {
        // Started once per test class; console lines are dropped here, since play() collects
        // output per action.
        game = Main.start(Path.of("target/classes"), line -> { });
    }

    @BeforeEach
    void newWorld() {
        // The fixed seed 1 gives every test the same world.
        game.newWorld(1L);
    }

    protected static String play(String... actions) {
        StringBuilder out = new StringBuilder();
        for (String action : actions) {
            // Lines from all actions are joined in order, one per line, so a test can search or
            // match the whole text.
            game.run(action).forEach(line -> out.append(line).append('\n'));
        }
        return out.toString();
    }

    protected static String hud() {
        return play("hud");
    }

    protected static ServerPlayer player() {
        return game.player();
    }

    protected static ServerLevel level() {
        return player().m_284548_();
    }

    protected static PlayerRuntime runtime() {
        return WindowManRuntime.get(player());
    }

    protected static WindowManSavedData data() {
        return WindowManSavedData.get(level());
    }

    /** Sets the time of day within the current day, e.g. 18000 for midnight. */
    protected static void timeOfDay(long time) {
        // Keeps the day count: rounds down to the day's start, then adds time, e.g. 50000 with
        // 18000 gives 48000 + 18000 = 66000.
        level().m_8615_(level().m_46468_() / 24_000L * 24_000L + time);
    }
}
