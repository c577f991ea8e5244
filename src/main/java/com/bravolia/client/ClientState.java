/*
 * Holds the client's view of the game as static fields. The packet handlers write these fields,
 * and the screens read them; the phone screen also writes some of them back.
 */
package com.bravolia.client;

import java.util.ArrayList;
import java.util.List;

public final class ClientState {
    public static float noise;
    /**
     * These defaults apply before the first HUD sync: full sanity and a 12:00 clock.
     */
    public static float sanity = 100.0F;
    public static boolean heartbeat;
    public static boolean peepholeActive;
    public static boolean peepholeMan;
    public static boolean manNear;
    public static boolean night;
    public static boolean hunt;
    public static int countdown;
    public static int clockHour = 12;
    public static int clockMinute;
    public static int dayCount;
    /**
     * The handlers raise the jumpscare, death-screen, taken-alert, false-morning, wrong-room,
     * friend-mark and police-report counters with Math.max, so a new duration never shortens a
     * running one.
     */
    public static int jumpscareTicks;
    public static int deathScreenArmedTicks;
    public static int storyScreenTicks;
    public static int storyScreenIndex;
    public static int darknessTicks;
    public static int takenAlertTicks;
    public static int falseMorningTicks;
    public static int wrongRoomTicks;
    public static int friendMarkTicks;
    public static int cameraIndex;
    public static int manVisionTicks;
    public static boolean manVisionLocked;
    public static int houseX;
    public static int houseY;
    public static int houseZ;
    public static int houseHalf;
    public static boolean daytimeMusicEnabled = true;
    public static boolean nighttimeMusicEnabled = true;

    public record PhoneLine(String text, boolean fromMan) {
    }

    public static boolean policeCalling;
    public static int policeReportTicks;
    public static int unreadPhoneMessages;
    /**
     * The phone log, oldest first. The handlers trim it to 80 lines when adding, and PhoneScreen
     * draws it newest first.
     */
    public static final List<PhoneLine> phoneMessages = new ArrayList<>();

    private ClientState() {
    }
}
