/*
 * Swaps the vanilla title screen and, while armed, the death screen for custom ones. It also
 * handles keys and timers on each client tick and draws the horror HUD over the game. At the end
 * of each tick it reads the key mappings from ClientModEvents and sends ClientActionPacket
 * messages through WMNetwork.CHANNEL: peephole press and release, a door lock after 30 held ticks,
 * and the mic level every fifth tick. It then counts down the ClientState timers and updates the
 * camera and the music. The HUD handler reads those same ClientState values and the static fields
 * here to decide what to draw.
 */
package com.bravolia.client;

import com.bravolia.WindowManMod;
import com.bravolia.entity.TheManEntity;
import com.bravolia.network.ClientActionPacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMEntities;
import com.bravolia.registry.WMSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No bus is given, so this subscribes on the default Forge game bus, and only on the client dist,
 * so none of these handlers load on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = WindowManMod.MODID, value = Dist.CLIENT)
public final class ClientForgeEvents
{
    /**
     * Full-screen image shown through the peephole when ClientState.peepholeMan is set;
     * NOTHING_DOOR is drawn otherwise.
     */
    private static final ResourceLocation DOOR_MAN = WindowManMod.id("textures/gui/door_man_from_the_window.png");
    private static final ResourceLocation NOTHING_DOOR = WindowManMod.id("textures/gui/nothing_door.png");
    /**
     * A 32x32 texture drawn at 24x24 above the noise bar.
     */
    private static final ResourceLocation MIC_ICON = WindowManMod.id("textures/gui/mic_icon.png");

    /**
     * Last polled state of PEEPHOLE, so a packet goes out only when it is pressed or released, not
     * on every tick.
     */
    private static boolean peepholeWasDown;
    /**
     * Ticks the lock key has been held while aiming at a block; it goes back to 0 on release, when
     * no block is targeted, or after reaching 30 and sending LOCK_DOOR.
     */
    private static int lockProgress;
    /**
     * Which track was last started, true for night and false for day; null makes
     * updateDayNightMusic decide again on the next tick.
     */
    private static Boolean lastNightMusicState;
    /**
     * Counts ticks between MIC_LEVEL packets, so the level is sent four times a second at 20 ticks
     * per second.
     */
    private static int micSyncTicks;
    /**
     * Entity used only to draw the jumpscare; it is rebuilt whenever the level object changes.
     */
    private static TheManEntity jumpscarePreview;
    /**
     * The track this class started, kept so that stopDayNightMusic can stop exactly that instance.
     */
    private static SimpleSoundInstance dayNightMusic;
    /**
     * Set once the day track has started and cleared nowhere in this class, so a later day stops
     * music instead of replaying it; playedNightMusic does the same for night.
     */
    private static boolean playedDayMusic;
    private static boolean playedNightMusic;

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event)
    {
        // WindowManTitleScreen is excluded so that opening the replacement doesn't get replaced in
        // turn.
        if (event.getScreen() instanceof TitleScreen && !(event.getScreen() instanceof WindowManTitleScreen))
        {
            event.setNewScreen(new WindowManTitleScreen());
        }
        // The death screen is swapped only while deathScreenArmedTicks is positive; once the tick
        // handler counts it down to 0, the vanilla DeathScreen shows.
        if (event.getScreen() instanceof DeathScreen && ClientState.deathScreenArmedTicks > 0)
        {
            event.setNewScreen(new WindowManDeathScreen());
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase runs, so the work happens once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Everything below needs minecraft.f_91074_, so the handler stops while it is null.
        if (minecraft.f_91074_ == null)
        {
            return;
        }
        MicInput.start();
        // The loop runs once for each true result of m_90859_, and each time it sets a new
        // PhoneScreen; only the last one stays.
        while (ClientModEvents.PHONE.m_90859_())
        {
            minecraft.m_91152_(new PhoneScreen());
        }
        // Each true result toggles the camera: it closes a CameraScreen that is already the
        // current screen (f_91080_) and opens one otherwise, so two results in one tick cancel
        // out.
        while (ClientModEvents.CAMERAS.m_90859_())
        {
            if (minecraft.f_91080_ instanceof CameraScreen)
            {
                minecraft.m_91152_(null);
            }
            else
            {
                minecraft.m_91152_(new CameraScreen());
            }
        }

        // The key is polled every tick, but a packet is sent only on a change, carrying the
        // targeted block or BlockPos.f_121853_ when no block is aimed at.
        boolean peepholeDown = ClientModEvents.PEEPHOLE.m_90857_();
        if (peepholeDown != peepholeWasDown)
        {
            peepholeWasDown = peepholeDown;
            WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(
                    peepholeDown ? ClientActionPacket.Action.PEEPHOLE_DOWN : ClientActionPacket.Action.PEEPHOLE_UP,
                    targetedBlock(minecraft), ""));
        }

        // Holding the key for 30 ticks in a row sends one LOCK_DOOR for the block aimed at on the
        // 30th tick and then counts again from 0; holding for 65 ticks, for example, sends two
        // packets.
        if (ClientModEvents.LOCK_DOOR.m_90857_())
        {
            // The vanilla f_92093_ mapping is forced off with m_7249_(false) and then drained by
            // the loop below, so holding the lock key never triggers it as well.
            minecraft.f_91066_.f_92093_.m_7249_(false);
            while (minecraft.f_91066_.f_92093_.m_90859_())
            {
                // Discard pending presses of the vanilla key so it doesn't fire while a door is being locked.
            }
            // A miss clears progress, so looking away from blocks restarts the 30-tick count, but
            // moving to another block does not.
            if (minecraft.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK)
            {
                lockProgress++;
                if (lockProgress >= 30)
                {
                    WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(
                            ClientActionPacket.Action.LOCK_DOOR, hit.m_82425_(), ""));
                    lockProgress = 0;
                }
            }
            else
            {
                lockProgress = 0;
            }
        }
        else
        {
            lockProgress = 0;
        }

        // When the jumpscare timer reaches exactly 0 with no screen open and m_21224_ true, the
        // custom death screen opens here directly instead of through onScreenOpening.
        if (ClientState.jumpscareTicks > 0)
        {
            ClientState.jumpscareTicks--;
            if (ClientState.jumpscareTicks == 0 && minecraft.f_91080_ == null && minecraft.f_91074_.m_21224_())
            {
                minecraft.m_91152_(new WindowManDeathScreen());
            }
        }
        // Each timer below drops by one per tick and stops at 0; the draw methods read them to
        // fade or flash their effects.
        if (ClientState.deathScreenArmedTicks > 0)
        {
            ClientState.deathScreenArmedTicks--;
        }
        if (ClientState.storyScreenTicks > 0)
        {
            ClientState.storyScreenTicks--;
        }
        if (ClientState.darknessTicks > 0)
        {
            ClientState.darknessTicks--;
        }
        // The vision timer is frozen while manVisionLocked is set; updateManVisionCamera clears
        // both whenever no CameraScreen is open.
        if (ClientState.manVisionTicks > 0 && !ClientState.manVisionLocked)
        {
            ClientState.manVisionTicks--;
        }
        if (ClientState.takenAlertTicks > 0)
        {
            ClientState.takenAlertTicks--;
        }
        if (ClientState.falseMorningTicks > 0)
        {
            ClientState.falseMorningTicks--;
        }
        if (ClientState.wrongRoomTicks > 0)
        {
            ClientState.wrongRoomTicks--;
        }
        if (ClientState.friendMarkTicks > 0)
        {
            ClientState.friendMarkTicks--;
        }

        // Because of the pre-increment, ticks 1 to 4 only count and the fifth sends the level as a
        // decimal string, with BlockPos.f_121853_ in the position slot.
        if (++micSyncTicks >= 5)
        {
            micSyncTicks = 0;
            WMNetwork.CHANNEL.sendToServer(new ClientActionPacket(ClientActionPacket.Action.MIC_LEVEL,
                    BlockPos.f_121853_, Float.toString(MicInput.level())));
        }
        // The camera update runs before the music update, so a vision timer it resets is already 0
        // when the music check reads it on the same tick.
        updateManVisionCamera(minecraft);
        updateDayNightMusic(minecraft);
    }

    @SubscribeEvent
    public static void onRenderHud(RenderGuiOverlayEvent.Post event)
    {
        // Drawing is tied only to the hotbar overlay's Post event, so the HUD is drawn once per
        // frame instead of after every overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id()))
        {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null)
        {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();

        // The peephole image needs both the key held and ClientState.peepholeActive; giving the
        // texture size equal to the screen size stretches it to fill the screen.
        if (ClientModEvents.PEEPHOLE.m_90857_() && ClientState.peepholeActive)
        {
            graphics.m_280163_(ClientState.peepholeMan ? DOOR_MAN : NOTHING_DOOR, 0, 0,
                    0.0F, 0.0F, width, height, width, height);
        }

        // The order matters because each call paints over the ones before it, so the jumpscare
        // covers everything.
        drawNoiseBar(graphics, height);
        drawClockAndMeters(graphics, width);
        drawLockProgress(graphics, width, height);
        drawTakenAlert(graphics, width, height);
        drawPhoneNotification(graphics, width, height);
        drawDarkness(graphics, width, height);
        drawHeartbeatOverlay(graphics, width, height);
        drawAnomalyOverlays(graphics, width, height);
        drawJumpscare(graphics, width, height);
    }

    /**
     * Vertical meter near the left edge whose bottom sits 46 pixels below the screen centre, 92
     * pixels tall. The fill treats noise as a value out of 20: noise 10 fills round(10/20*92) = 46
     * pixels, capped at 92. The colour is green up to 6, yellow above 6 and red above 12.
     */
    private static void drawNoiseBar(GuiGraphics graphics, int height)
    {
        int x = 12;
        int bottom = height / 2 + 46;
        int barHeight = 92;
        graphics.m_280163_(MIC_ICON, x - 6, bottom - barHeight - 34, 0.0F, 0.0F, 24, 24, 32, 32);
        graphics.m_280509_(x, bottom - barHeight, x + 12, bottom, 0xAA050505);
        int fill = Math.min(barHeight, Math.round(ClientState.noise / 20.0F * barHeight));
        int color = ClientState.noise > 12.0F ? 0xFFE03535 : ClientState.noise > 6.0F ? 0xFFE3C14B : 0xFF4DCC74;
        graphics.m_280509_(x + 2, bottom - fill, x + 10, bottom - 2, color);
    }

    /**
     * The clock is centred by starting it 54 pixels left of the middle. Zero padding makes hour 7
     * and minute 5 read 07:05. Sanity below 30 turns red, and the HIDE countdown shows only during
     * a hunt while it is positive.
     */
    private static void drawClockAndMeters(GuiGraphics graphics, int width)
    {
        Minecraft minecraft = Minecraft.m_91087_();
        String clock = "%02d:%02d".formatted(ClientState.clockHour, ClientState.clockMinute);
        drawDigitalClock(graphics, width / 2 - 54, 10, clock);
        graphics.m_280056_(minecraft.f_91062_, "DAY " + ClientState.dayCount, 14, 14, 0xFFFFFFFF, true);
        int sanity = Math.round(ClientState.sanity);
        graphics.m_280056_(minecraft.f_91062_, "Sanity " + sanity + "%", width - 92, 12,
                sanity < 30 ? 0xFFFF5555 : 0xFFFFFFFF, true);
        if (ClientState.hunt && ClientState.countdown > 0)
        {
            graphics.m_280137_(minecraft.f_91062_, "HIDE: " + ClientState.countdown, width / 2, 44, 0xFFFF3333);
        }
    }

    /**
     * Each digit advances 22 pixels and a colon advances 12, so "07:05" spans 100 pixels inside a
     * 124-pixel box. Any character other than a colon becomes c - '0', and drawDigit clamps that
     * into 0..9.
     */
    private static void drawDigitalClock(GuiGraphics graphics, int x, int y, String value)
    {
        graphics.m_280509_(x - 8, y - 6, x + 116, y + 34, 0xDD030305);
        int cursor = x;
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == ':')
            {
                graphics.m_280509_(cursor + 3, y + 8, cursor + 7, y + 12, 0xFFDFE1FF);
                graphics.m_280509_(cursor + 3, y + 20, cursor + 7, y + 24, 0xFFDFE1FF);
                cursor += 12;
            }
            else
            {
                drawDigit(graphics, cursor, y, c - '0');
                cursor += 22;
            }
        }
    }

    /**
     * Each row lists the lit segments of one digit; for example, row 1 lights only the upper and
     * lower right bars.
     */
    private static void drawDigit(GuiGraphics graphics, int x, int y, int digit)
    {
        // Seven segments: top, upper right, lower right, bottom, lower left, upper left, middle.
        boolean[][] segments = {
                {true,true,true,true,true,true,false}, {false,true,true,false,false,false,false},
                {true,true,false,true,true,false,true}, {true,true,true,true,false,false,true},
                {false,true,true,false,false,true,true}, {true,false,true,true,false,true,true},
                {true,false,true,true,true,true,true}, {true,true,true,false,false,false,false},
                {true,true,true,true,true,true,true}, {true,true,true,true,false,true,true}
        };
        boolean[] lit = segments[Math.max(0, Math.min(9, digit))];
        int color = 0xFFE8EAFF;
        // Each segment is a 3-pixel bar in a cell 20 wide and 32 tall, and the gap at y+15 to y+17
        // separates the upper and lower verticals.
        if (lit[0]) graphics.m_280509_(x + 3, y, x + 17, y + 3, color);
        if (lit[1]) graphics.m_280509_(x + 17, y + 3, x + 20, y + 15, color);
        if (lit[2]) graphics.m_280509_(x + 17, y + 17, x + 20, y + 29, color);
        if (lit[3]) graphics.m_280509_(x + 3, y + 29, x + 17, y + 32, color);
        if (lit[4]) graphics.m_280509_(x, y + 17, x + 3, y + 29, color);
        if (lit[5]) graphics.m_280509_(x, y + 3, x + 3, y + 15, color);
        if (lit[6]) graphics.m_280509_(x + 3, y + 15, x + 17, y + 18, color);
    }

    /**
     * A square gauge below the crosshair that fills upward. filled = round(36 * progress / 30), so
     * 15 ticks fills 18 of 36 pixels. It shows only while a lock is in progress.
     */
    private static void drawLockProgress(GuiGraphics graphics, int width, int height)
    {
        if (lockProgress <= 0) return;
        int cx = width / 2;
        int cy = height / 2 + 36;
        int filled = Math.round(36.0F * lockProgress / 30.0F);
        graphics.m_280509_(cx - 20, cy - 20, cx + 20, cy + 20, 0x99000000);
        graphics.m_280509_(cx - 18, cy + 18 - filled, cx + 18, cy + 18, 0xCCEEEEEE);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_, "LOCKING", cx, cy - 5, 0xFF111111);
    }

    /**
     * The screen goes black and the man is drawn through InventoryScreen.m_274545_, with a scale
     * of height/2+80 clamped to 140..240; a height of 240 gives 200. In the last 19 ticks a white
     * wash and red and cyan lines are added on top.
     */
    private static void drawJumpscare(GuiGraphics graphics, int width, int height)
    {
        if (ClientState.jumpscareTicks <= 0) return;
        graphics.m_280509_(0, 0, width, height, 0xFF000000);
        TheManEntity man = jumpscareEntity();
        if (man != null)
        {
            man.setClientJumpscarePose();
            int scale = Math.max(140, Math.min(height / 2 + 80, 240));
            InventoryScreen.m_274545_(graphics, width / 2, height + scale, scale, 0.0F, 0.0F, man);
        }
        if (ClientState.jumpscareTicks < 20)
        {
            graphics.m_280509_(0, 0, width, height, 0xAAFFFFFF);
            graphics.m_280509_(0, height / 3, width, height / 3 + 3, 0xFFFF0000);
            graphics.m_280509_(0, height / 2, width, height / 2 + 2, 0xFF00FFFF);
        }
    }

    /**
     * Phone icon in the bottom-right corner with a red badge showing the unread count; it is
     * hidden while a PhoneScreen is open or nothing is unread.
     */
    private static void drawPhoneNotification(GuiGraphics graphics, int width, int height)
    {
        if (ClientState.unreadPhoneMessages <= 0 || Minecraft.m_91087_().f_91080_ instanceof PhoneScreen)
        {
            return;
        }
        int x = width - 42;
        int y = height - 42;
        graphics.m_280509_(x, y, x + 26, y + 34, 0xDD050509);
        graphics.m_280509_(x + 3, y + 4, x + 23, y + 30, 0xFF1A1A24);
        graphics.m_280509_(x + 7, y + 8, x + 19, y + 21, 0xFF2C3442);
        graphics.m_280509_(x + 11, y + 25, x + 15, y + 27, 0xFFE9E9F2);
        int dotX = x + 18;
        int dotY = y - 2;
        graphics.m_280509_(dotX, dotY, dotX + 15, dotY + 15, 0xFFE01818);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_,
                Integer.toString(ClientState.unreadPhoneMessages), dotX + 7, dotY + 4, 0xFFFFFFFF);
    }

    /**
     * manNear alone gives alpha 0x42. An active timer gives 0x55 above 40 ticks, then fades
     * linearly but never below 24, and the larger value wins. For example, 20 ticks with the man
     * near gives max(66, max(24, 20*85/40 = 42)) = 66. The alpha is shifted into the top byte over
     * black.
     */
    private static void drawDarkness(GuiGraphics graphics, int width, int height)
    {
        if (ClientState.darknessTicks <= 0 && !ClientState.manNear) return;
        int alpha = ClientState.manNear ? 0x42 : 0;
        if (ClientState.darknessTicks > 0)
        {
            alpha = Math.max(alpha, ClientState.darknessTicks > 40 ? 0x55 : Math.max(24, ClientState.darknessTicks * 0x55 / 40));
        }
        graphics.m_280509_(0, 0, width, height, alpha << 24);
    }

    /**
     * The level's m_46467_ value drives a 20-tick pulse: alpha = 5 + |10 - pulse| goes from 15
     * down to 5 and back. The red tint is shifted by a jitter of -2..2, and thin red bars frame
     * the edges.
     */
    private static void drawHeartbeatOverlay(GuiGraphics graphics, int width, int height)
    {
        if (!ClientState.heartbeat)
        {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        long tick = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
        int pulse = (int) (tick % 20L);
        int alpha = 0x05 + Math.abs(10 - pulse);
        int jitter = (int) (tick % 5L) - 2;
        graphics.m_280509_(jitter, -jitter, width + jitter, height - jitter, (alpha << 24) | 0xFF0000);
        graphics.m_280509_(0, 0, width, 10 + Math.abs(jitter), 0x22FF0000);
        graphics.m_280509_(0, height - 10 - Math.abs(jitter), width, height, 0x22FF0000);
        graphics.m_280509_(0, 0, 10 + Math.abs(jitter), height, 0x18FF0000);
        graphics.m_280509_(width - 10 - Math.abs(jitter), 0, width, height, 0x18FF0000);
    }

    /**
     * Creates one TheManEntity for the current level with m_20615_ and reuses it until f_91073_
     * changes; a null result is simply returned. Its f_19797_ goes up by one on every call, which
     * means once per frame drawn.
     */
    private static TheManEntity jumpscareEntity()
    {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null)
        {
            jumpscarePreview = null;
            return null;
        }
        if (jumpscarePreview == null || jumpscarePreview.m_9236_() != minecraft.f_91073_)
        {
            jumpscarePreview = WMEntities.THE_MAN.get().m_20615_(minecraft.f_91073_);
        }
        if (jumpscarePreview != null)
        {
            jumpscarePreview.f_19797_++;
        }
        return jumpscarePreview;
    }

    /**
     * The jitter runs from -3 to 2 and pushes the two text lines and glitch bars in opposite
     * directions.
     */
    private static void drawTakenAlert(GuiGraphics graphics, int width, int height)
    {
        if (ClientState.takenAlertTicks <= 0) return;
        int jitter = ClientState.takenAlertTicks % 6 - 3;
        graphics.m_280509_(0, 0, width, height, 0xAA000000);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_,
                "THE MAN FROM THE WINDOW", width / 2 + jitter, height / 2 - 26, 0xFFFF1111);
        graphics.m_280137_(Minecraft.m_91087_().f_91062_,
                "HAS TAKEN SOMEONE", width / 2 - jitter, height / 2 - 12, 0xFFFF1111);
        graphics.m_280509_(0, height / 2 + 8 + jitter, width, height / 2 + 11 + jitter, 0xFFFF0000);
        graphics.m_280509_(0, height / 2 + 22 - jitter, width, height / 2 + 24 - jitter, 0xFF00FFFF);
    }

    /**
     * False morning flickers every 9 ticks between alpha 0x36 and 0x12, with a tear line at 20 +
     * tick*9 % max(32, height-40); at tick 10 and height 240 that is 20 + 90 % 200 = 110. Wrong
     * room shakes a dark layer by -3..3. Friend mark pulses its alpha from 4 to 24 and back over
     * 40 ticks.
     */
    private static void drawAnomalyOverlays(GuiGraphics graphics, int width, int height)
    {
        Minecraft minecraft = Minecraft.m_91087_();
        int tick = minecraft.f_91074_ == null ? 0 : minecraft.f_91074_.f_19797_;
        if (ClientState.falseMorningTicks > 0)
        {
            int alpha = ClientState.falseMorningTicks % 18 < 9 ? 0x36 : 0x12;
            graphics.m_280509_(0, 0, width, height, (alpha << 24) | 0xF4F0DD);
            int tear = 20 + tick * 9 % Math.max(32, height - 40);
            graphics.m_280509_(0, tear, width, tear + 2, 0x88FFFFFF);
        }
        if (ClientState.wrongRoomTicks > 0)
        {
            int jitter = tick % 7 - 3;
            graphics.m_280509_(jitter, -jitter, width + jitter, height - jitter, 0x66000000);
            graphics.m_280509_(0, height / 4, width, height / 4 + 3, 0x66FF0000);
            graphics.m_280509_(0, height / 2 + jitter, width, height / 2 + jitter + 2, 0x6600FFFF);
        }
        if (ClientState.friendMarkTicks > 0)
        {
            int pulse = 20 - Math.abs(20 - ClientState.friendMarkTicks % 40);
            int alpha = Math.min(40, 4 + pulse);
            graphics.m_280509_(0, 0, width, height, (alpha << 24) | 0x330000);
        }
    }

    /**
     * Returns BlockPos.f_121853_ when nothing or a non-block is targeted, so packets always carry
     * a position.
     */
    private static BlockPos targetedBlock(Minecraft minecraft)
    {
        if (minecraft.f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK)
        {
            return hit.m_82425_();
        }
        return BlockPos.f_121853_;
    }

    /**
     * Decided on every tick. Having no level or being on the custom title screen only clears
     * lastNightMusicState. A hunt, vision, jumpscare or a disabled setting stops the track. An
     * unchanged phase returns early, and a phase whose track already played stops instead of
     * replaying it.
     */
    private static void updateDayNightMusic(Minecraft minecraft)
    {
        if (minecraft.f_91073_ == null || minecraft.f_91080_ instanceof WindowManTitleScreen)
        {
            lastNightMusicState = null;
            return;
        }
        if (ClientState.hunt || ClientState.manVisionTicks > 0 || ClientState.jumpscareTicks > 0)
        {
            stopDayNightMusic(minecraft);
            lastNightMusicState = null;
            return;
        }
        boolean enabled = ClientState.night ? ClientState.nighttimeMusicEnabled : ClientState.daytimeMusicEnabled;
        if (!enabled)
        {
            stopDayNightMusic(minecraft);
            lastNightMusicState = null;
            return;
        }
        // The null check comes first because comparing the Boolean with a boolean unboxes it.
        if (lastNightMusicState != null && lastNightMusicState == ClientState.night)
        {
            return;
        }
        if (ClientState.night ? playedNightMusic : playedDayMusic)
        {
            stopDayNightMusic(minecraft);
            return;
        }
        // The phase is recorded, anything playing is stopped, and only then does the new track
        // start, so two tracks never overlap.
        lastNightMusicState = ClientState.night;
        stopDayNightMusic(minecraft);
        dayNightMusic = SimpleSoundInstance.m_119745_(ClientState.night
                ? WMSounds.NIGHTTIME_MUSIC.get() : WMSounds.DAYTIME_MUSIC.get());
        minecraft.m_91106_().m_120367_(dayNightMusic);
        if (ClientState.night) playedNightMusic = true;
        else playedDayMusic = true;
    }

    /**
     * m_120186_ on m_91397_ is called every time, even when no track from this class is playing;
     * after that the class's own instance is stopped and dropped.
     */
    private static void stopDayNightMusic(Minecraft minecraft)
    {
        minecraft.m_91397_().m_120186_();
        if (dayNightMusic != null)
        {
            minecraft.m_91106_().m_120399_(dayNightMusic);
            dayNightMusic = null;
        }
    }

    /**
     * Runs only while no CameraScreen is open. It clears the vision timer and its lock and, if
     * m_91288_ is a TheManEntity, calls m_91118_ with f_91074_.
     */
    private static void updateManVisionCamera(Minecraft minecraft)
    {
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null)
        {
            return;
        }
        if (minecraft.f_91080_ instanceof CameraScreen)
        {
            return;
        }
        ClientState.manVisionTicks = 0;
        ClientState.manVisionLocked = false;
        if (minecraft.m_91288_() instanceof TheManEntity)
        {
            minecraft.m_91118_(minecraft.f_91074_);
        }
    }

    /**
     * Only static handlers exist, so the class is never instantiated.
     */
    private ClientForgeEvents()
    {
    }
}
