// Stand-in for Minecraft's main class, host-only: loads the mod, opens the title screen, makes the test world and joins it, then carries out the console's actions, one a line, printing what the player sees and hears.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static Main game;
    public final Minecraft minecraft;
    private long ticks;

    private Main(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The first argument is the mod path and the optional second a seed, and actions come one per
     * line from standard input, unlike Minecraft's main, which parses launch options and runs a
     * game window.
     */
    public static void main(String[] args) throws Exception {
        Main main = start(Path.of(args[0]), System.out::println);
        main.minecraft.frame().forEach(System.out::println);
        main.newWorld(args.length > 1 ? Long.parseLong(args[1]) : 0L);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; main.minecraft.isRunning() && (line = input.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                try {
                    main.run(line);
                } catch (IllegalArgumentException e) {
                    System.out.println("[console] " + e.getMessage());
                } catch (RuntimeException e) {
                    System.out.println("[crash] " + e);
                    e.printStackTrace(System.out);
                }
            }
        }
        System.exit(0);
    }

    /** Loads the mod (once per JVM) and opens the title screen, with the menu music playing; its frame is drawn. */
    public static synchronized Main start(Path modPath, Consumer<String> echo) throws Exception {
        if (game == null) {
            ModLoader.load(modPath, Path.of("config"));
            game = new Main(new Minecraft(echo));
            game.minecraft.m_91397_().startPlaying(SoundEvents.MUSIC_MENU);
            game.minecraft.m_91152_(new TitleScreen());
            game.minecraft.render();
        }
        return game;
    }

    /** A new test world, joined: flat ground, a roofed 7 x 7 oak-plank house at spawn with an oak door north and two glass blocks south, two villagers outside; the player inside, survival, with oak planks. */
    public ServerPlayer newWorld(long seed) {
        if (minecraft.f_91073_ != null) {
            minecraft.f_91073_.m_7462_();
            minecraft.m_91399_();
        }
        MinecraftServer server = new MinecraftServer(seed);
        ServerLevel level = server.m_129783_();
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-64, 60, -64), new BlockPos(64, 63, 64))) {
            level.m_7731_(pos, (pos.m_123342_() == 63 ? Blocks.GRASS_BLOCK : Blocks.STONE).m_49966_(), 3);
        }
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(-3, 64, -3), new BlockPos(3, 67, 3))) {
            if (pos.m_123342_() == 67 || Math.abs(pos.m_123341_()) == 3 || Math.abs(pos.m_123343_()) == 3) {
                level.m_7731_(pos, Blocks.OAK_PLANKS.m_49966_(), 3);
            }
        }
        BlockState door = Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.NORTH);
        level.m_7731_(new BlockPos(0, 64, -3), door, 3);
        level.m_7731_(new BlockPos(0, 65, -3), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        level.m_7731_(new BlockPos(-1, 65, 3), Blocks.f_50058_.m_49966_(), 3);
        level.m_7731_(new BlockPos(0, 65, 3), Blocks.f_50058_.m_49966_(), 3);
        for (int x : new int[]{8, -8}) {
            Villager villager = EntityType.VILLAGER.m_20615_(level);
            villager.m_7678_(x + 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
            level.m_7967_(villager);
        }
        ServerPlayer player = server.m_6846_().place("Player");
        player.m_150109_().f_35974_.set(0, new ItemStack(Items.OAK_PLANKS, 64));
        minecraft.joinWorld(server, player, seed);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        minecraft.m_91152_(null);
        return player;
    }

    public ServerPlayer player() {
        return minecraft.f_91074_.source();
    }

    /** One tick: the server's, then the client's. */
    private void tick() {
        ticks++;
        if (minecraft.server() != null) {
            minecraft.server().tick();
        }
        minecraft.tick();
    }

    /** Carries out one console action and, when no tick drew one, draws a frame; gives back what it printed. */
    public List<String> run(String line) {
        int start = minecraft.log().size();
        long ticksBefore = ticks;
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        Screen screen = minecraft.f_91080_;
        if (screen == null && List.of("type", "click", "drag").contains(words[0])) {
            throw new IllegalArgumentException("No screen is open");
        }
        if (minecraft.f_91074_ == null && !List.of("wait", "key", "type", "click", "drag", "screen", "hud", "quit").contains(words[0])) {
            throw new IllegalArgumentException("Not in a world");
        }
        switch (words[0]) {
            case "wait" -> ticks(Integer.parseInt(words[1]));
            case "key" -> {
                int key = keyCode(words[1]);
                if (screen != null) {
                    screen.m_7933_(key, 0, 0);
                } else {
                    KeyMapping.press(key);
                    ticks(words.length > 2 ? Integer.parseInt(words[2]) : 1);
                    KeyMapping.release(key);
                }
            }
            case "type" -> rest.chars().forEach(character -> screen.charTyped((char) character, 0));
            case "click" -> click(screen, rest);
            case "drag" -> {
                double x1 = Double.parseDouble(words[1]), y1 = Double.parseDouble(words[2]), x2 = Double.parseDouble(words[3]), y2 = Double.parseDouble(words[4]);
                screen.m_6375_(x1, y1, 0);
                screen.m_7979_(x2, y2, 0, x2 - x1, y2 - y1);
                screen.m_6348_(x2, y2, 0);
            }
            case "aim" -> aim(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "use" -> use();
            case "break" -> breakBlock();
            case "place" -> place();
            case "drop" -> drop();
            case "select" -> player().m_150109_().f_35977_ = Integer.parseInt(words[1]) - 1;
            case "walk" -> walk(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 20);
            case "sprint" -> {
                player().setSprinting(!player().m_20142_());
                Minecraft.say("[input] sprinting " + (player().m_20142_() ? "on" : "off"));
            }
            case "sneak" -> {
                player().setShiftKeyDown(!player().m_6144_());
                Minecraft.say("[input] sneaking " + (player().m_6144_() ? "on" : "off"));
            }
            case "jump" -> player().jump();
            case "screen" -> describe(screen);
            case "hud" -> minecraft.frame().forEach(Minecraft::say);
            case "inventory" -> inventory(player().m_150109_());
            case "quit" -> minecraft.m_91395_();
            default -> {
                if (!line.trim().startsWith("/")) {
                    throw new IllegalArgumentException("Unknown action: " + line);
                }
                minecraft.server().performCommand(CommandSourceStack.of(player(), 4), line.trim().substring(1));
            }
        }
        // Frames are drawn only on demand, once per action, unlike Minecraft's loop, which keeps
        // drawing frames.
        if (ticks == ticksBefore && !List.of("hud", "screen", "inventory").contains(words[0])) {
            minecraft.render();
        }
        return List.copyOf(minecraft.log().subList(start, minecraft.log().size()));
    }

    /** GLFW's code of a key: a letter or digit (its ASCII code), or ESCAPE, ENTER, TAB, BACKSPACE, SPACE. */
    private static int keyCode(String name) {
        String key = name.toUpperCase();
        if (key.length() == 1 && Character.isLetterOrDigit(key.charAt(0))) {
            return key.charAt(0);
        }
        return switch (key) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            default -> throw new IllegalArgumentException("Unknown key: " + name);
        };
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    private void click(Screen screen, String label) {
        AbstractWidget widget = screen.widgets().stream().filter(w -> w.m_6035_().getString().equals(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No \"" + label + "\" on " + screen.getClass().getSimpleName()));
        double x = widget.getX() + widget.getWidth() / 2.0D, y = widget.getY() + widget.getHeight() / 2.0D;
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
    }

    private void aim(BlockPos pos) {
        player().m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(pos));
        minecraft.f_91074_.refresh();
        minecraft.f_91077_ = minecraft.pick();
        BlockPos hit = aimed();
        Minecraft.say("[aim] " + (hit == null ? "nothing in reach" : minecraft.f_91073_.m_8055_(hit) + " at " + hit));
    }

    private BlockPos aimed() {
        HitResult hit = minecraft.f_91077_;
        return hit.m_6662_() == HitResult.Type.BLOCK ? ((BlockHitResult) hit).m_82425_() : null;
    }

    /** Right click: at the aimed block the block's use, unless cancelled; when no block takes it, the held item's use. */
    private void use() {
        ServerPlayer player = player();
        ServerLevel level = player.m_284548_();
        BlockPos pos = aimed();
        if (pos != null) {
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos))) {
                return;
            }
            BlockState state = level.m_8055_(pos);
            if (state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, (BlockHitResult) minecraft.f_91077_).consumesAction()) {
                Minecraft.say("[use] " + level.m_8055_(pos) + " at " + pos);
                return;
            }
        }
        // When the block does not take the click, the item's use is tried straight away, unlike
        // Minecraft, which first tries the item's use on the block.
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player))) {
            player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
        }
    }

    private void breakBlock() {
        ServerPlayer player = player();
        ServerLevel level = player.m_284548_();
        BlockPos pos = aimed();
        if (pos == null) {
            return;
        }
        BlockState state = level.m_8055_(pos);
        // The block goes at once when its destroy progress is above zero, unlike Minecraft, where
        // breaking in survival takes repeated hits over ticks.
        boolean broken = !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))
                && state.m_60734_().m_5880_(state, player, level, pos) > 0.0F && level.m_46953_(pos, true, player);
        Minecraft.say("[break] " + state + " at " + pos + (broken ? " broken" : " still there"));
    }

    private void place() {
        ServerPlayer player = player();
        ServerLevel level = player.m_284548_();
        ItemStack held = player.m_21205_();
        BlockPos against = aimed();
        if (against == null || !(held.m_41720_() instanceof BlockItem item)) {
            return;
        }
        BlockPos pos = against.m_121945_(((BlockHitResult) minecraft.f_91077_).getDirection());
        BlockState old = level.m_8055_(pos);
        Block block = item.getBlock();
        BlockState placed = block.m_5573_(new BlockPlaceContext(player, pos));
        // Placing needs an air block at the target, unlike Minecraft, which also places into
        // replaceable blocks.
        if (!old.m_60795_() || placed == null) {
            return;
        }
        level.m_7731_(pos, placed, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, player))) {
            level.m_7731_(pos, old, 3);
            Minecraft.say("[place] " + placed + " at " + pos + " refused");
            return;
        }
        block.setPlacedBy(level, pos, placed, player);
        held.shrink(1);
        Minecraft.say("[place] " + placed + " at " + pos);
    }

    private void drop() {
        ServerPlayer player = player();
        ItemStack held = player.m_21205_();
        if (held.isEmpty()) {
            return;
        }
        // The whole held stack is dropped, unlike Minecraft's drop key, which throws one item
        // unless Control is held.
        player.m_150109_().f_35974_.set(player.m_150109_().f_35977_, ItemStack.f_41583_);
        ItemEntity item = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_146892_().f_82480_ - 0.3D, player.m_20189_(), held);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, player))) {
            Minecraft.say("[drop] " + held + (player.m_21205_().m_150930_(held.m_41720_()) ? " stays in hand" : " is gone"));
            return;
        }
        player.m_9236_().m_7967_(item);
    }

    /** Walks along (dx, dz) for some ticks at walking speed, or the sprinting or sneaking speed. */
    private void walk(double dx, double dz, int ticks) {
        ServerPlayer player = player();
        double length = Math.sqrt(dx * dx + dz * dz);
        double speed = player.m_20142_() ? 0.2806D : player.m_6144_() ? 0.0647D : 0.2158D;
        Vec3 step = new Vec3(dx / length * speed, 0.0D, dz / length * speed);
        player.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
        for (int i = 0; i < ticks; i++) {
            // Each step moves the player by setting the position directly, with no collision,
            // unlike Minecraft, where walking stops at blocks.
            player.setPos(player.m_20185_() + step.f_82479_, player.m_20186_(), player.m_20189_() + step.f_82481_);
            player.m_20256_(step);
            tick();
        }
        player.m_20256_(Vec3.f_82478_);
        Minecraft.say("[walk] at " + player.m_20183_());
    }

    private void describe(Screen screen) {
        if (screen == null) {
            Minecraft.say("[screen] none");
            return;
        }
        Minecraft.say("[screen] " + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
        for (AbstractWidget widget : screen.widgets()) {
            Minecraft.say("  " + widget.getClass().getSimpleName() + " \"" + widget.m_6035_().getString() + "\" at " + widget.getX() + " " + widget.getY() + " " + widget.getWidth() + "x" + widget.getHeight());
        }
    }

    private void inventory(Inventory inventory) {
        for (int slot = 0; slot < inventory.f_35974_.size(); slot++) {
            ItemStack stack = inventory.f_35974_.get(slot);
            if (!stack.isEmpty() || slot == inventory.f_35977_) {
                Minecraft.say("  slot " + (slot + 1) + (slot == inventory.f_35977_ ? " (held)" : "") + ": " + stack);
            }
        }
        Minecraft.say("  offhand: " + inventory.f_35976_.get(0));
    }
}
