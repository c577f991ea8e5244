// Stand-in for Minecraft's Window: a fixed gui-scaled size of 640 x 360.
package com.mojang.blaze3d.platform;

public class Window {
    public int m_85445_() {
        return 640;
    }

    public int m_85446_() {
        return 360;
    }
}
