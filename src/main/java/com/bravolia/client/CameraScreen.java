/*
 * Full-screen camera overlay that takes a photo when it is set up and each time T is pressed. Each
 * capture plays CHANGE_CAMERA and checks whether any TheManEntity nearby is close to the player's
 * view direction. If one is, it picks a corruption style, and every capture restarts a 60-tick
 * counter that m_86600_ counts down. Each render draws the VHS frame, the corruption overlay when
 * a man was seen, and status text including ClientState.dayCount.
 */
package com.bravolia.client;

import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public class CameraScreen extends Screen {
    /**
     * corruptionMode is -1 when no man was seen; it is only read when hasMan is true. hasPhoto
     * becomes true at the first capture and is never reset, so READY does not show after setup.
     */
    private int corruptionMode;
    private int photoTicks;
    private boolean hasMan;
    private boolean hasPhoto;

    public CameraScreen() {
        super(Component.m_237113_("VHS Camera"));
    }

    @Override
    protected void m_7856_() {
        capturePhoto();
    }

    private void capturePhoto() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(WMSounds.CHANGE_CAMERA.get(), 1.0F, 0.75F));
        hasMan = seesMan(minecraft);
        // drawCorruption has patterns for 0, 1 and 2, and any other value, such as 3, takes its
        // default case.
        corruptionMode = hasMan ? minecraft.f_91074_.m_217043_().m_188503_(4) : -1;
        hasPhoto = true;
        // photoTicks only affects the hint colour: white while above zero, grey once the 60-tick
        // countdown ends.
        photoTicks = 60;
    }

    @Override
    public void m_86600_() {
        if (photoTicks > 0) {
            photoTicks--;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        drawVhsFrame(graphics);
        if (hasMan) {
            drawCorruption(graphics);
        }

        graphics.m_280056_(this.f_96547_, "VHS STILL", 18, 18, 0xFFECECEC, false);
        graphics.m_280056_(this.f_96547_, hasPhoto ? (hasMan ? "SUBJECT CORRUPTED" : "PHOTO CAPTURED") : "READY", 18, 32, hasMan ? 0xFFFF3333 : 0xFFECECEC, false);
        graphics.m_280056_(this.f_96547_, "DAY " + ClientState.dayCount, this.f_96543_ - 72, 18, 0xFFECECEC, false);
        graphics.m_280137_(this.f_96547_, "T  TAKE PHOTO", this.f_96543_ / 2, this.f_96544_ - 28, photoTicks > 0 ? 0xFFFFFFFF : 0xFFBEBEBE);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_T) {
            capturePhoto();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void drawVhsFrame(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, this.f_96543_, 9, 0xCC000000);
        graphics.m_280509_(0, this.f_96544_ - 9, this.f_96543_, this.f_96544_, 0xCC000000);
        graphics.m_280509_(0, 0, 9, this.f_96544_, 0xCC000000);
        graphics.m_280509_(this.f_96543_ - 9, 0, this.f_96543_, this.f_96544_, 0xCC000000);

        // Without a player the tick stays 0, so the scanlines and tear hold still.
        int tick = Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_;
        // One dark line every 3 rows inside the 9-pixel border; starting at 12 + tick % 3 makes
        // the lines crawl down and repeat every three ticks.
        for (int y = 12 + (tick % 3); y < this.f_96544_ - 12; y += 3) {
            graphics.m_280509_(9, y, this.f_96543_ - 9, y + 1, 0x25000000);
        }

        // The tear starts at row 34, and the max keeps the modulus at least 40 on short screens.
        // Example: with a height of 240 the modulus is 160, so tick 20 gives 34 + 220 % 160 = 94.
        int tear = 34 + ((tick * 11) % Math.max(40, this.f_96544_ - 80));
        graphics.m_280509_(9, tear, this.f_96543_ - 9, tear + 2, 0x33FFFFFF);
        graphics.m_280509_(9, tear + 5, this.f_96543_ - 9, tear + 6, 0x55000000);
    }

    private void drawCorruption(GuiGraphics graphics) {
        int tick = Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_;
        switch (corruptionMode) {
            case 0 -> {
                for (int i = 0; i < 9; i++) {
                    // Nine bands, alternating red and cyan, sit 31 rows apart and shift 17 rows
                    // per tick. They wrap within max(40, height − 40), so the modulus stays
                    // positive on small screens.
                    int y = 20 + ((tick * 17 + i * 31) % Math.max(40, this.f_96544_ - 40));
                    graphics.m_280509_(10, y, this.f_96543_ - 10, y + 3, i % 2 == 0 ? 0x88FF0000 : 0x8800FFFF);
                }
            }
            case 1 -> {
                graphics.m_280509_(9, 9, this.f_96543_ - 9, this.f_96544_ - 9, 0x99FFFFFF);
                graphics.m_280509_(18, 18, this.f_96543_ - 18, this.f_96544_ - 18, 0x99000000);
            }
            case 2 -> {
                for (int r = 0; r < 8; r++) {
                    // Eight translucent rectangles, each inset by 5 more horizontally and 4 more
                    // vertically, overlap to darken the centre most.
                    graphics.m_280509_(9 + r * 5, 9 + r * 4, this.f_96543_ - 9 - r * 5, this.f_96544_ - 9 - r * 4, 0x16000000);
                }
            }
            default -> {
                // offset cycles from -3 to 3 over seven ticks, sliding the red band one way and
                // the cyan band the other.
                int offset = (tick % 7) - 3;
                graphics.m_280509_(9 + offset, this.f_96544_ / 3, this.f_96543_ - 9 + offset, this.f_96544_ / 3 + 18, 0x77FF0000);
                graphics.m_280509_(9 - offset, this.f_96544_ / 2, this.f_96543_ - 9 - offset, this.f_96544_ / 2 + 14, 0x7700FFFF);
                graphics.m_280509_(9, 9, this.f_96543_ - 9, this.f_96544_ - 9, 0x44000000);
            }
        }
    }

    private boolean seesMan(Minecraft minecraft) {
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return false;
        }

        Vec3 eye = minecraft.f_91074_.m_146892_();
        Vec3 look = minecraft.f_91074_.m_20154_().m_82541_();
        // The AABB at the player's block position is widened by 64.0 through m_82400_ before
        // m_45976_ lists TheManEntity instances. Each candidate is then checked by eye distance
        // and direction.
        return minecraft.f_91073_.m_45976_(TheManEntity.class, new AABB(minecraft.f_91074_.m_20183_()).m_82400_(64.0D)).stream().anyMatch(man -> {
            Vec3 to = man.m_146892_().m_82546_(eye);
            double distance = to.m_82553_();
            // Distances at or below 0.01 are dropped before m_82541_, so a man at the eye never
            // yields a zero-length direction; anything beyond 64 is rejected too.
            if (distance <= 0.01D || distance > 64.0D) {
                return false;
            }
            // Both vectors are normalised, and a man counts as seen only when m_82526_ of look and
            // the direction exceeds 0.82.
            return look.m_82526_(to.m_82541_()) > 0.82D;
        });
    }
}
