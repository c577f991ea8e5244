/*
 * Holds fixed pools of in-game text and picks lines from them with a RandomSource. Threats and
 * phone replies start from an unmodifiable base list, gain extra lines from the player's
 * PlayerRuntime state or from the wording of a prompt, and are then drawn through
 * chooseWithoutRepeat. That method records each pick in a set held by the runtime, so a line does
 * not come back until the whole current pool has been used. Village lines are drawn with no repeat
 * tracking.
 */
package com.bravolia.data;

import com.bravolia.world.PlayerRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.util.RandomSource;

public final class MessageBank {
    /**
     * Base pool for randomThreat. List.of makes it unmodifiable, which is why randomThreat copies
     * it into an ArrayList before adding conditional lines.
     */
    public static final List<String> PHONE_THREATS = List.of(
            "I saw the light under your door.",
            "You moved too loudly.",
            "The window is closer than you think.",
            "I can wait longer than you can hide.",
            "Your house remembers every sound.",
            "Do not open the door tonight.",
            "I counted your footsteps.",
            "There is a place you forgot to check.",
            "I am looking for a new friend.",
            "The only thing left to do is hide.",
            "It will not be long until I am inside.",
            "I know which room is warm.",
            "The phone is not saving you.",
            "I can hear the walls breathe.",
            "You should have stayed away from the window.",
            "One of your hiding places is wrong.",
            "I am already at the door.",
            "Your heartbeat is louder than the rain.",
            "The morning will not protect you.",
            "I found a door with your warmth behind it.",
            "The glass showed me where you stood.",
            "Do you still need all those doors?",
            "I can be patient at the threshold.",
            "A friend should answer when I knock.",
            "Your camera does not like my face.",
            "The picture changed because I moved first.",
            "Do not call for help. They will not see me.",
            "I know the difference between a house and a hiding place.",
            "I am not lost. I am choosing.",
            "You left the phone face up again.",
            "I heard you stop breathing for a second.",
            "That room is too bright for hiding.",
            "You keep checking the same corner.",
            "I watched you pass the safe place twice.",
            "There is dust on the floor where you dragged something.",
            "The handle moved because I wanted it to.",
            "Your door has learned my hand.",
            "You look at the window before you look away.",
            "The quiet parts of the house are the honest ones.",
            "I know when you are typing.",
            "You should not trust a wall just because it stands still.",
            "I could hear the little click in your throat.",
            "You made the floor talk.",
            "I am close enough to hear the phone vibrate.",
            "You do not have to invite me. I know the way.",
            "I saw your shadow bend under the table.",
            "You forgot that glass works both ways.",
            "The room went quiet when I reached it.",
            "I left one door alone so you would wonder why.",
            "You moved after I knocked. I liked that.",
            "Your friend is not as quiet as you think.",
            "I know which one of you is pretending not to be afraid.",
            "You keep trying to make the house smaller.",
            "The dark corner is not empty. It is waiting.",
            "I remember your route from the last time.",
            "The floorboard near you is loose.",
            "I can tell when a door has been touched.",
            "Your hand shook before you sent that.",
            "I was outside long enough to learn the rooms.",
            "You look brave from very far away.",
            "I am trying to be polite.",
            "I knocked once because friends knock.",
            "The house is louder when you hope.",
            "I almost answered before you asked.",
            "You should save your voice.",
            "Do not make me follow the sound.",
            "There is a shape behind the curtain.",
            "The village bell knew your name.",
            "Someone opened a way and hated himself for it.",
            "I found the warmest window.",
            "Your silence has edges.",
            "That was not the wind.",
            "I know what a closed door means.",
            "You are easier to find when you listen.",
            "I am learning how you hide.",
            "There are too many places for one friend to be alone.",
            "I am still outside. For now.",
            "I can hear the house deciding."
    );

    /**
     * Base pool for randomResponse, copied on each call for the same reason as PHONE_THREATS; the
     * keyword extras are appended after these entries.
     */
    public static final List<String> PHONE_RESPONSES = List.of(
            "Ask quieter.",
            "I am near.",
            "No.",
            "Hide.",
            "Behind you is too easy.",
            "Your window is open enough.",
            "I will answer when I am inside.",
            "I found one spot.",
            "A door is only a suggestion.",
            "You looked through the peephole.",
            "That was not a photograph.",
            "The police voice was warm.",
            "I want a friend who listens.",
            "I am close enough.",
            "Ask again when the knocking stops.",
            "I remember this room.",
            "Your message lit up the glass.",
            "You should not type with the lights on.",
            "I saw your question before it arrived.",
            "The answer is outside.",
            "Do you ask because you already know?",
            "I do not hate you.",
            "I do not hurry.",
            "I can wait at the place you fear most.",
            "That is not the question you meant.",
            "You want a rule. I want a friend.",
            "Do not waste breath on jokes.",
            "I heard the key before I saw it.",
            "If you are hiding, hide better.",
            "Your phone is warmer than your hand.",
            "I will not repeat myself tonight.",
            "You are asking too loudly.",
            "Stay where you are, or do not.",
            "I like when the room answers first.",
            "You keep looking for permission.",
            "The door heard you.",
            "I am not at the door you think.",
            "I saw the floor move under you.",
            "You are brave when the screen is between us.",
            "Not yet.",
            "Soon.",
            "The room behind you knows.",
            "I have time.",
            "Your words leave a trail.",
            "That question sounds like fear.",
            "I would not stand there.",
            "Ask the window.",
            "Listen before you move.",
            "A friend should not whisper alone."
    );

    /**
     * No method of MessageBank draws from this list.
     */
    public static final List<String> ACTION_MESSAGES = List.of(
            "He's coming...",
            "Run. Hide. Now.",
            "He is listening.",
            "The house went quiet.",
            "The Man has found one spot.",
            "but he found nothing.",
            "You feel watched.",
            "The lock trembles.",
            "Something is at the window.",
            "Do not make a sound."
    );

    /**
     * Drawn only by randomVillageLine, which consults no delivered set, so two calls in a row can
     * return the same line.
     */
    public static final List<String> VILLAGE_LINES = List.of(
            "The bell rang once.",
            "A door opened where no one stood.",
            "Someone looked at you and looked away.",
            "A window went dark.",
            "The street is listening.",
            "A bed was moved before you arrived.",
            "The house nearest the well feels wrong.",
            "A hand tapped from inside the wall.",
            "No one wants to point, but they do.",
            "The quiet place chose you."
    );

    private MessageBank() {
    }

    /**
     * Builds a fresh pool on each call, so conditional lines are offered only while their
     * condition holds at that moment. The three checks are independent: micNoise 12, noise 4 and
     * sanity 20 add the voice and sanity groups but not the footstep group.
     */
    public static String randomThreat(RandomSource random, PlayerRuntime runtime) {
        List<String> pool = new ArrayList<>(PHONE_THREATS);
        // The test is strictly greater than 10, so a micNoise of exactly 10.0 adds nothing; the
        // noise check below works the same way.
        if (runtime.micNoise > 10.0F) {
            pool.add("That was your real voice.");
            pool.add("The room carried your voice to me.");
            pool.add("Say it again and I will know which wall to touch.");
            pool.add("You breathed into the dark.");
        }
        if (runtime.noise > 10.0F) {
            pool.add("You walked like you wanted to be found.");
            pool.add("The floor told me enough.");
            pool.add("I heard the place where you stopped.");
            pool.add("Do not run unless you mean it.");
        }
        // Low sanity triggers these lines: anything under 35 qualifies, while 35.0 itself does
        // not.
        if (runtime.sanity < 35.0F) {
            pool.add("You are reading the room wrong now.");
            pool.add("Breathe slower. You are making mistakes.");
            pool.add("Fear makes every door look open.");
            pool.add("You are starting to see me where I am not.");
        }
        // Lines added under an earlier condition can stay in deliveredMessages after the condition
        // lapses; the filter ignores them because they are no longer in the pool.
        return chooseWithoutRepeat(random, pool, runtime.deliveredMessages);
    }

    /**
     * Same as the prompt overload with an empty prompt, which matches no keyword and so draws only
     * from PHONE_RESPONSES.
     */
    public static String randomResponse(RandomSource random, PlayerRuntime runtime) {
        return randomResponse(random, runtime, "");
    }

    public static String randomResponse(RandomSource random, PlayerRuntime runtime, String prompt) {
        // A null prompt is treated like an empty one. Lowercasing makes the keyword checks
        // case-insensitive, so "WHERE are you" still matches "where".
        String lower = prompt == null ? "" : prompt.toLowerCase();
        List<String> pool = new ArrayList<>(PHONE_RESPONSES);
        if (lower.contains("where") || lower.contains("donde")) {
            pool.add("Near enough that guessing will not help.");
            pool.add("At the place you keep avoiding.");
            pool.add("Between the sound and the door.");
        }
        if (lower.contains("hide") || lower.contains("escon")) {
            pool.add("Hide where the room already looks full.");
            pool.add("Hide where you would hate to wait.");
            pool.add("If I tell you, it stops being hiding.");
        }
        if (lower.contains("friend") || lower.contains("amigo")) {
            pool.add("A friend stays when the knocking starts.");
            pool.add("I only need one who does not run too soon.");
            pool.add("You keep answering. That is a beginning.");
        }
        if (lower.contains("police") || lower.contains("help")) {
            pool.add("They can hear a person. I am not that.");
            pool.add("Help arrives for doors. I arrive for friends.");
            pool.add("Call them again if it makes the room warmer.");
        }
        // Responses use their own delivered set, separate from the threats' set, so using up one
        // pool never resets the other.
        return chooseWithoutRepeat(random, pool, runtime.deliveredResponses);
    }

    public static String randomVillageLine(RandomSource random) {
        return VILLAGE_LINES.get(random.m_188503_(VILLAGE_LINES.size()));
    }

    /**
     * Picks a random pool entry that is not yet in delivered and records it there. The set is
     * changed in place and belongs to the caller's runtime, so the history lasts across calls.
     */
    private static String chooseWithoutRepeat(RandomSource random, List<String> pool, Set<String> delivered) {
        List<String> candidates = pool.stream()
                .filter(message -> !delivered.contains(message))
                .toList();
        // Once every pool entry has been delivered, the history is cleared and the full pool is
        // used, so the cycle restarts. With a three-line pool already fully delivered, the set is
        // emptied, one of the three is chosen, and that line becomes the set's only entry.
        if (candidates.isEmpty()) {
            delivered.clear();
            candidates = pool;
        }
        // The index is drawn with candidates.size() as the bound, so only entries left after
        // filtering can be chosen.
        String message = candidates.get(random.m_188503_(candidates.size()));
        // Recording the line after choosing it is what makes later calls skip it.
        delivered.add(message);
        return message;
    }
}
