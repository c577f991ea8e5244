/*
 * Exercises the Man's event modes and what a capture does, through console actions. Each test
 * starts an event and waits set tick counts. It then checks printed sound, entity and actionbar
 * lines, the state of DOOR, eventModeName() and the first line drawn when he renders.
 */
package com.bravolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMEntities;
import com.bravolia.world.WindowManEventManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class ManTest extends GameTest {
    /**
     * The door the door and listener events act on; doorOpen reads its DoorBlock.f_52727_ value.
     */
    private static final BlockPos DOOR = new BlockPos(0, 64, -3);

    private static List<TheManEntity> men() {
        return level().m_45976_(TheManEntity.class, new AABB(BlockPos.f_121853_).m_82400_(1000.0D));
    }

    private static TheManEntity man() {
        // Throws if no man exists; with several, it returns whichever the level query lists first.
        return men().get(0);
    }

    private static boolean doorOpen() {
        return level().m_8055_(DOOR).m_61143_(DoorBlock.f_52727_);
    }

    private static String animation(TheManEntity man) {
        // Renders the man into a fresh GuiGraphics and returns the first drawn line, which ends
        // with his animation name.
        GuiGraphics graphics = new GuiGraphics();
        EntityRenderers.get(man).render(man, graphics, 0, 0, 1);
        return graphics.lines().get(0);
    }

    @Test
    void theWindowEventStaresKnocksWhispersAndChasesAfterAHundredTicks() {
        String out = play("/bravolia_events window", "wait 30");
        assertTrue(out.contains("[entity] added the_man_from_the_window:the_man at 0.5 64.0 4.5"));
        assertTrue(out.contains("[sound] the_man_from_the_window:knocking_window hostile at 0 64 4"));
        assertTrue(out.contains("[sound] the_man_from_the_window:whisper hostile at 0 64 4"));
        // Through tick 100 no chase sound plays, yet his mode already reads chase; chase1 sounds
        // on the next tick.
        assertFalse(play("wait 70").contains("chase1"));
        assertEquals("chase", man().eventModeName());
        assertTrue(play("wait 1").contains("[sound] the_man_from_the_window:chase1"));
    }

    @Test
    void breakingTheWatchedGlassMakesHimChaseAtOnce() {
        play("/bravolia_events window", "wait 10", "aim 0 65 3");
        String out = play("break");
        assertTrue(out.contains("[actionbar] The glass was the warning."));
        assertTrue(out.contains("chase1"));
        assertEquals("chase", man().eventModeName());
    }

    @Test
    void theDoorEventKnocksOpensTheDoorWalksInAndChases() {
        // The knock sounds within the first 99 ticks while the door stays shut. It opens on tick
        // 100, and 70 ticks later he is chasing with z past the door's -3.
        assertTrue(play("/bravolia_events door", "wait 99").contains("[sound] the_man_from_the_window:knocking_door hostile at 0 64 -3"));
        assertFalse(doorOpen());
        assertTrue(play("wait 1").contains("door_opening"));
        assertTrue(doorOpen());
        play("wait 70");
        assertEquals("chase", man().eventModeName());
        assertTrue(man().m_20189_() > -3.0D);
    }

    @Test
    void noiseCutsTheKnockingShort() {
        play("wait 60", "/bravolia_events door", "wait 5", "sprint");
        // Sprinting and then walking 10 blocks during the knocking cuts it short, so the door
        // opens well before the 100 ticks of the quiet case.
        String out = play("walk 1 0 10");
        assertTrue(out.contains("[actionbar] He's coming..."));
        assertTrue(out.contains("door_opening"));
    }

    @Test
    void theListenerLeavesAfterQuietTicksAndANoiseSendsHimIn() {
        play("/bravolia_events listener");
        // Left in silence, he leaves after 241 ticks and is removed within 100 more. Setting noise
        // to 9.0 sends him through the door into chase on the next tick.
        assertTrue(play("wait 241").contains("theman_left"));
        assertTrue(play("wait 100").contains("[entity] removed the_man_from_the_window:the_man"));

        play("/bravolia_events listener", "wait 60");
        runtime().noise = 9.0F;
        assertTrue(play("wait 1").contains("[actionbar] He's coming..."));
        assertTrue(doorOpen());
        assertEquals("chase", man().eventModeName());
    }

    @Test
    void theStalkerCannotBeHurtAndVanishesAfterSixtyTicksSayingHereIAm() {
        play("/bravolia_events stalk");
        TheManEntity man = man();
        assertFalse(man.m_6469_(level().m_269111_().m_269264_(), 5.0F));
        play("wait 59");
        // Moving the player one block from him on tick 60 brings hereiam and his removal in the
        // same tick.
        player().m_6021_(man.m_20185_(), man.m_20186_(), man.m_20189_() + 1.0D);
        String out = play("wait 1");
        assertTrue(out.contains("[sound] the_man_from_the_window:hereiam"));
        assertTrue(out.contains("[entity] removed the_man_from_the_window:the_man"));
    }

    @Test
    void theChaseHitsForTwoPointTwoAndEndsAfterNineHundredTicks() {
        play("/bravolia_events chase");
        // One hit of 2.2 takes health from 20 to 17.8. His mode still reads chase at tick 899, and
        // his removal prints within the next 102 ticks.
        assertTrue(play("wait 100").contains("[hurt] 2.2 mob damage, health 17.8"));
        player().m_20331_(true);
        player().m_21153_(20.0F);
        play("wait 799");
        assertEquals("chase", man().eventModeName());
        assertTrue(play("wait 1", "wait 101").contains("[entity] removed the_man_from_the_window:the_man"));
    }

    @Test
    void aHitAtTwoHealthJumpscaresAndACaptureOfTheLastPlayerEndsTheHunt() {
        player().m_21153_(2.0F);
        player().m_20331_(true);
        play("/windowman hunt");
        String out = play("wait 100");
        assertTrue(out.contains("[sound] the_man_from_the_window:jumpscare_1"));
        out = play("wait 100");
        // After the jumpscare the player gets three effects of 80 ticks each and dies. As the last
        // player, that ends the hunt.
        assertTrue(out.contains("[effect] blindness 1 for 80 ticks"));
        assertTrue(out.contains("[effect] slowness 5 for 80 ticks"));
        assertTrue(out.contains("[effect] weakness 3 for 80 ticks"));
        assertTrue(out.contains("[death] Player died"));
        assertFalse(data().isHuntActive(level().m_46467_()));
        assertTrue(play("wait 101").contains("[entity] removed the_man_from_the_window:the_man"));
    }

    @Test
    void aCaptureWithOthersStillPlayingAlertsThem() {
        ServerPlayer friend = game.minecraft.server().m_6846_().place("Friend");
        friend.m_21153_(2.0F);
        friend.m_20331_(true);
        // The friend is the one chased and captured, so the main player stays alive and only gets
        // the taken-someone sound and HUD line.
        WindowManEventManager.runEvent(level(), friend, WindowManEventManager.EventType.CHASE, false);
        String out = play("wait 250");
        assertTrue(out.contains("(Friend) [death] Friend died"));
        assertTrue(out.contains("[sound] the_man_from_the_window:the_man_has_taken_someone master"));
        assertTrue(play("hud").contains("\"HAS TAKEN SOMEONE\""));
        assertTrue(player().m_6084_());
    }

    @Test
    void hisModeDoorAndTargetSurviveASaveAndHisAnimationFollowsHisState() {
        play("/bravolia_events window");
        TheManEntity man = man();
        assertTrue(animation(man).endsWith("animation animation.man.window_watch"));
        TheManEntity copy = WMEntities.THE_MAN.get().m_20615_(level());
        // The copy is loaded from a byte round trip of the saved tag and replaces the original, so
        // its later chase comes only from the saved mode, window and target.
        copy.load(CompoundTag.fromBytes(man.save().toBytes()));
        assertEquals("window", copy.eventModeName());
        assertTrue(copy.isWatchingWindowAt(new BlockPos(0, 65, 3)));
        man.m_146870_();
        level().m_7967_(copy);
        play("wait 105");
        assertEquals("chase", copy.eventModeName());
        assertTrue(animation(copy).matches(".* animation (walk|attack)"));
        assertTrue(copy.m_20280_(player()) < 9.0D);
    }
}
