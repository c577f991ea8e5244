/*
 * Registers every sound event the mod plays and offers random picks from two numbered voice sets.
 * Each field goes through sound, which gives the event an id under the mod namespace that matches
 * its registry name. The two pickers index the 100-entry lists and resolve the chosen entry. They
 * work only after register has attached SOUNDS and the registry has filled.
 */
package com.bravolia.registry;

import com.bravolia.WindowManMod;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class WMSounds {
    /**
     * This is declared first because the fields below call sound during class initialization,
     * which runs in textual order; placed lower, SOUNDS would still be null when those calls run.
     */
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, WindowManMod.MODID);

    public static final RegistryObject<SoundEvent> DOOR_SLAM = sound("door_slam");
    public static final RegistryObject<SoundEvent> NIGHTTIME_MUSIC = sound("nighttime_music");
    public static final RegistryObject<SoundEvent> DAYTIME_MUSIC = sound("daytime_music");
    public static final RegistryObject<SoundEvent> MAIN_MENU_MUSIC = sound("main_menu_music");
    public static final RegistryObject<SoundEvent> JUMPSCARE_1 = sound("jumpscare_1");
    public static final RegistryObject<SoundEvent> MESSAGE_1 = sound("message_1");
    public static final RegistryObject<SoundEvent> SEEKING = sound("the_man_from_the_window_seeking");
    public static final RegistryObject<SoundEvent> SPOTTED_1 = sound("spotted_1");
    public static final RegistryObject<SoundEvent> CHASE_1 = sound("chase_1");
    public static final RegistryObject<SoundEvent> FOOTSTEPS_INSIDE = sound("hes_inside_the_house_footsteps_sound");
    public static final RegistryObject<SoundEvent> RANDOM_NOISE_1 = sound("random_noise_1");
    public static final RegistryObject<SoundEvent> RANDOM_NOISE_2 = sound("random_noise_2");
    public static final RegistryObject<SoundEvent> RANDOM_NOISE_3 = sound("random_noise_3");
    public static final RegistryObject<SoundEvent> RANDOM_NOISE_4 = sound("random_noise_4");
    public static final RegistryObject<SoundEvent> RANDOM_NOISE_5 = sound("random_noise_5");
    public static final RegistryObject<SoundEvent> HEARTBEAT = sound("heartbeat");
    public static final RegistryObject<SoundEvent> THE_MAN_HAS_TAKEN_SOMEONE = sound("the_man_has_taken_someone");
    public static final RegistryObject<SoundEvent> THE_MAN_VISIT = sound("the_man_visit");
    public static final RegistryObject<SoundEvent> LEAVE_DOOR = sound("leave_door");
    public static final RegistryObject<SoundEvent> CHANGE_CAMERA = sound("change_camera");
    public static final RegistryObject<SoundEvent> CAMERAS_AMBIENT = sound("cameras_ambient");
    public static final RegistryObject<SoundEvent> HERE_I_AM = sound("hereiam");
    public static final RegistryObject<SoundEvent> KNOCKING_DOOR = sound("knocking_door");
    public static final RegistryObject<SoundEvent> THEMAN_LEFT = sound("theman_left");
    public static final RegistryObject<SoundEvent> WHISPER = sound("whisper");
    public static final RegistryObject<SoundEvent> KNOCKING_WINDOW = sound("knocking_window");
    public static final RegistryObject<SoundEvent> REPORT_POLICE = sound("report_police");
    public static final RegistryObject<SoundEvent> CALLING_SOUND = sound("calling_sound");
    public static final RegistryObject<SoundEvent> THEMAN_STEPS = sound("theman_steps");
    public static final RegistryObject<SoundEvent> THEMAN_LIVINGSOUND = sound("theman_livingsound");
    public static final RegistryObject<SoundEvent> DOOR_OPENING = sound("door_opening");
    /**
     * CHASE_1 and CHASE1 are separate events, registered under chase_1 and chase1.
     */
    public static final RegistryObject<SoundEvent> CHASE1 = sound("chase1");
    public static final RegistryObject<SoundEvent> TRACKER_PIP = sound("tracker_pip");
    public static final RegistryObject<SoundEvent> TRACKER_ALARM = sound("tracker_alarm");

    /**
     * These two are single events, kept apart from the numbered lists below.
     */
    public static final RegistryObject<SoundEvent> WHISPER_LINE = sound("whisper_line");
    public static final RegistryObject<SoundEvent> WHISPER_WORD = sound("whisper_word");

    // Numbered voice fragments voice_line_001..100 and voice_word_001..100
    public static final List<RegistryObject<SoundEvent>> WHISPER_LINES = IntStream.rangeClosed(1, 100).mapToObj(i -> sound("voice_line_%03d".formatted(i))).toList();
    /**
     * i runs from 1 to 100 and %03d pads it to three digits, so i = 7 gives voice_word_007 and i =
     * 100 gives voice_word_100.
     */
    public static final List<RegistryObject<SoundEvent>> WHISPER_WORDS = IntStream.rangeClosed(1, 100).mapToObj(i -> sound("voice_word_%03d".formatted(i))).toList();

    private WMSounds() {
    }

    private static RegistryObject<SoundEvent> sound(String name) {
        // The id is computed right away, while the SoundEvent itself is built only when the
        // register's supplier runs.
        ResourceLocation id = WindowManMod.id(name);
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(id));
    }

    public static void register(IEventBus bus) {
        // Calling this loads the class first, so all 236 sounds (36 single fields plus 200 list
        // entries) are queued before SOUNDS is attached.
        SOUNDS.register(bus);
    }

    public static SoundEvent randomWhisperLine(RandomSource random) {
        // The list size, 100, is passed to the random source, the drawn value selects the entry,
        // and get() then returns the registered event.
        return WHISPER_LINES.get(random.m_188503_(WHISPER_LINES.size())).get();
    }

    public static SoundEvent randomWhisperWord(RandomSource random) {
        // This makes the same pick over WHISPER_WORDS; size() is read on every call, so changing
        // the range in the list keeps the bound in step.
        return WHISPER_WORDS.get(random.m_188503_(WHISPER_WORDS.size())).get();
    }
}
