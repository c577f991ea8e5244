// Stand-in for Minecraft's Minecraft: the integrated client. It keeps the screen, the level and player views of the integrated server, the HUD frame and a log of what the player sees and hears.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final double REACH = 4.5D;
    private static Minecraft instance;
    private static ClassLoader resources = Minecraft.class.getClassLoader();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public HitResult f_91077_ = BlockHitResult.miss();
    public Screen f_91080_;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final Window window = new Window();
    private final List<String> log = new ArrayList<>();
    private final Consumer<String> echo;
    private List<String> frame = List.of();
    private Entity cameraEntity;
    private MinecraftServer server;
    private boolean running = true;

    public Minecraft(Consumer<String> echo) {
        this.echo = echo;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /** Writes one line of what the player sees or hears. */
    public static void say(String line) {
        if (instance != null) {
            instance.log.add(line);
            instance.echo.accept(line);
        }
    }

    public static void setResources(ClassLoader loader) {
        resources = loader;
    }

    /** The file assets/namespace/path on the classpath, or null. */
    public static URL resource(ResourceLocation id) {
        return resources.getResource("assets/" + id.getNamespace() + "/" + id.m_135815_());
    }

    public List<String> log() {
        return log;
    }

    public List<String> frame() {
        return frame;
    }

    public MinecraftServer server() {
        return server;
    }

    public boolean isRunning() {
        return running;
    }

    public void m_91152_(Screen screen) {
        // A dead player with no screen always gets a non-hardcore DeathScreen here; the game also
        // reads the hardcore flag and the death-screen rule, and opens the title screen when there
        // is no level.
        if (screen == null && f_91074_ != null && f_91074_.m_21224_()) {
            screen = new DeathScreen(null, false);
        }
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) {
                return;
            }
            screen = opening.getNewScreen();
        } else if (f_91080_ != null) {
            say("[screen] closed " + f_91080_.getClass().getSimpleName());
        }
        // The old screen's removed() is not called before it is replaced, as the game does.
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
            say("[screen] opened " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
        }
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public Window m_91268_() {
        return window;
    }

    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }

    public Entity m_91288_() {
        return cameraEntity;
    }

    /** Leaves the world: the integrated server stops with it. */
    public void m_91399_() {
        f_91073_ = null;
        f_91074_ = null;
        cameraEntity = null;
        f_91077_ = BlockHitResult.miss();
        server = null;
        say("[world] left the world");
    }

    public void m_91395_() {
        running = false;
        say("[game] stopping");
    }

    public void joinWorld(MinecraftServer server, ServerPlayer player, long seed) {
        this.server = server;
        f_91073_ = new ClientLevel(this, server.m_129783_(), seed);
        f_91074_ = new LocalPlayer(f_91073_, player);
        cameraEntity = f_91074_;
        f_91077_ = pick();
    }

    /** One client tick: START, the host's own keys, the screen's tick, END; then a frame is drawn. */
    public void tick() {
        if (f_91074_ != null) {
            f_91074_.refresh();
            f_91077_ = pick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        while (f_91080_ == null && f_91074_ != null && f_91066_.f_92093_.m_90859_()) {
            f_91074_.source().swapHands();
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        f_91065_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        render();
    }

    /** A frame: RenderGuiOverlayEvent.Post for each vanilla HUD layer while in a world, then the open screen. */
    public List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
            }
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        }
        return frame = graphics.lines();
    }

    /** The first block along the player's look within reach, and the face the look enters it by. */
    public HitResult pick() {
        if (f_91074_ == null) {
            return BlockHitResult.miss();
        }
        Vec3 eye = f_91074_.m_146892_();
        Vec3 look = f_91074_.m_20154_();
        BlockPos last = BlockPos.m_274446_(eye);
        // Every non-air block counts as a full cube, found by stepping the look 0.02 blocks at a
        // time up to a fixed 4.5, where the game traces exact block shapes and its reach depends
        // on the game mode; a step crossing two axes at once takes the x face first, then y, then
        // z.
        for (double distance = 0.0D; distance <= REACH; distance += 0.02D) {
            BlockPos pos = BlockPos.m_274446_(eye.m_82520_(look.f_82479_ * distance, look.f_82480_ * distance, look.f_82481_ * distance));
            if (!pos.equals(last)) {
                if (!f_91073_.m_8055_(pos).m_60795_()) {
                    int dx = last.m_123341_() - pos.m_123341_(), dy = last.m_123342_() - pos.m_123342_();
                    Direction face = dx != 0 ? (dx > 0 ? Direction.EAST : Direction.WEST) : dy != 0 ? (dy > 0 ? Direction.UP : Direction.DOWN)
                            : last.m_123343_() > pos.m_123343_() ? Direction.SOUTH : Direction.NORTH;
                    return new BlockHitResult(pos, face, false);
                }
                last = pos;
            }
        }
        return BlockHitResult.miss();
    }
}
