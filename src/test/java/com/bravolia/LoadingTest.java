/*
 * Checks what loading the mod produces: registry counts in the mod's namespace, the Man's health,
 * the creative tab, two key bindings, the idle render line and the default hear radius. It then
 * reloads a config file with out-of-range and non-numeric values and checks their effect on play.
 * Finally it walks through the title screen's buttons.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.config.WMConfig;
import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMEntities;
import com.bravolia.registry.WMItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest extends GameTest {
    private static long modEntries(IForgeRegistry<?> registry) {
        // Keeps only the entries whose registry key has WindowManMod.MODID as its namespace. The
        // cast to IForgeRegistry<Object> lets getKey accept a value of the wildcard type.
        return registry.getValues().stream().filter(value -> ((IForgeRegistry<Object>) registry).getKey(value).getNamespace().equals(WindowManMod.MODID)).count();
    }

    @Test
    void theModLoadsEverythingAndStartsAtItsTitleScreen() {
        assertEquals(11, modEntries(ForgeRegistries.BLOCKS));
        assertEquals(15, modEntries(ForgeRegistries.ITEMS));
        assertEquals(236, modEntries(ForgeRegistries.SOUND_EVENTS));
        TheManEntity man = WMEntities.THE_MAN.get().m_20615_(level());
        assertEquals(950.0F, man.m_21223_());
        assertEquals("The Man From The Window", WMItems.TAB.get().getDisplayName().getString());
        // The tab lists exactly these four items in this order, although fifteen items are
        // registered.
        assertEquals(List.of(WMItems.PHONE.get(), WMItems.KEYS.get(), WMItems.WINDOW_MAN_BOOK.get(), WMItems.ANOMALY_TRACKER.get()), WMItems.TAB.get().getDisplayItems());
        assertTrue(play("key G").contains("[screen] opened PhoneScreen"));
        assertTrue(play("key ESCAPE", "key K").contains("[screen] opened CameraScreen"));
        GuiGraphics graphics = new GuiGraphics();
        EntityRenderers.get(man).render(man, graphics, 0, 0, 1);
        // A freshly created man with no event renders with the idle animation, drawn at the given
        // coordinates and scale.
        assertEquals("entity the_man_from_the_window:the_man 0 0 scale 1 animation animation.man.idle", graphics.lines().get(0));
        assertEquals(28, WMConfig.HEAR_RADIUS.get());
        assertTrue(game.minecraft.log().contains("[screen] opened WindowManTitleScreen: The Man From The Window"));
        assertTrue(play("/windowman debug").contains("men=0"));
    }

    @Test
    void theConfigFileChangesThePlayAndANumberPastItsRangeBecomesTheNearestBound(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("the_man_from_the_window-common.toml");
        try {
            // hearRadius 500 lies past the allowed range and loads as 128, the nearest bound. With
            // that radius the moves below bring him, while at 28 the same moves do not.
            Files.writeString(file, "[the_man_from_the_window]\nhearRadius = 500\nnoiseThreshold = 2.0\n");
            ModConfig.loadAll(folder);
            assertEquals(128, WMConfig.HEAR_RADIUS.get());
            assertTrue(play("walk 28 25 174", "wait 300", "/bravolia_events listener", "wait 5", "walk 0 1 15").contains("He's coming..."));

            Files.writeString(file, "[the_man_from_the_window]\nhearRadius = 28\nnoiseThreshold = 2.0\n");
            ModConfig.loadAll(folder);
            newWorld();
            assertFalse(play("walk 28 25 174", "wait 300", "/bravolia_events listener", "wait 5", "walk 0 1 15").contains("He's coming..."));
            // A non-numeric noiseThreshold comes back as 8.0 rather than failing the load.
            Files.writeString(file, "[the_man_from_the_window]\nnoiseThreshold = \"loud\"\n");
            ModConfig.loadAll(folder);
            assertEquals(8.0D, WMConfig.NOISE_THRESHOLD.get());
        } finally {
            // Sits in finally so the values written here are replaced even when an assertion
            // fails, before any later test runs.
            ModConfig.loadAll(folder.resolve("none"));
        }
    }

    @Test
    void theTitleScreenButtonsDoWhatTheySay() {
        game.minecraft.m_91152_(new TitleScreen());
        // A TitleScreen set here is expected to show the mod's background and start its menu
        // music. Each button opens its own screen, ESCAPE returns to WindowManTitleScreen, and
        // Quit stops the game.
        assertTrue(game.minecraft.render().contains("blit the_man_from_the_window:textures/gui/main_menu_background.png 0 0 640 360"));
        assertTrue(game.minecraft.log().contains("[sound] the_man_from_the_window:main_menu_music music"));
        assertTrue(play("click Singleplayer").contains("[screen] opened SelectWorldScreen"));
        assertTrue(play("key ESCAPE").contains("[screen] opened WindowManTitleScreen"));
        assertTrue(play("click Multiplayer").contains("[screen] opened JoinMultiplayerScreen"));
        play("key ESCAPE");
        assertTrue(play("click Options").contains("[screen] opened OptionsScreen"));
        play("key ESCAPE");
        play("click Quit");
        assertFalse(game.minecraft.isRunning());
    }
}
