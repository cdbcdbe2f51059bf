// Stand-in for the game's start (Minecraft 1.21.1 with NeoForge 21.1 and MineColonies, which are not
// rebuilt): does the host's part in loading this client mod, then reads typed commands, one a line,
// that set up the world and play in it. See the README for the commands.
package net.minecraft.client.main;

import com.dordefen.DordeFen;
import com.dordefen.client.ChatCaptureEvents;
import com.dordefen.client.ClientGameEvents;
import com.minecolonies.api.colony.InMemoryColonyManager;
import com.minecolonies.api.entity.citizen.VisibleCitizenStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final String USAGE = "usage: player NAME | singleplayer LEVEL | server ADDRESS | time TICKS"
            + " | colony ID OWNER manager|member NAME | citizen COLONY STATUS|- JOB|- HOME|- WORK|- NAME"
            + " | workorder COLONY HUT NAME | request COLONY BUILDING TEXT | stat COLONY STAT TOTAL TODAY"
            + " | day COLONY DAY | chat TEXT | key KEY | scroll AMOUNT | render   (positions are x,y,z)";
    private static final Map<String, Integer> KEYS = Map.ofEntries(
            Map.entry("K", GLFW.GLFW_KEY_K), Map.entry("C", GLFW.GLFW_KEY_C),
            Map.entry("LEFT", GLFW.GLFW_KEY_LEFT), Map.entry("RIGHT", GLFW.GLFW_KEY_RIGHT),
            Map.entry("UP", GLFW.GLFW_KEY_UP), Map.entry("DOWN", GLFW.GLFW_KEY_DOWN),
            Map.entry("ENTER", GLFW.GLFW_KEY_ENTER), Map.entry("ESCAPE", GLFW.GLFW_KEY_ESCAPE),
            Map.entry("EQUAL", GLFW.GLFW_KEY_EQUAL), Map.entry("MINUS", GLFW.GLFW_KEY_MINUS),
            Map.entry("LEFT_BRACKET", GLFW.GLFW_KEY_LEFT_BRACKET),
            Map.entry("RIGHT_BRACKET", GLFW.GLFW_KEY_RIGHT_BRACKET),
            Map.entry("BACKSLASH", GLFW.GLFW_KEY_BACKSLASH));

    /** The game's list of key mappings, which the registration event fills. */
    private static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    private Main() {
    }

    /** The one argument, if given, is the game directory; run/ by default. */
    public static void main(String[] args) throws IOException {
        // The game's own Main parses named options such as --gameDir and --username and opens a
        // window, while this one takes the game directory as a bare first argument and then reads
        // commands from standard input.
        FMLEnvironment.dist = Dist.CLIENT;
        FMLPaths.loadAbsolutePaths(Path.of(args.length > 0 ? args[0] : "run"));

        IEventBus modBus = BusBuilder.builder().build();
        new DordeFen(modBus, new ModContainer() {});
        modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        for (KeyMapping mapping : KEY_MAPPINGS) {
            System.out.println("key mapping " + Component.translatable(mapping.getName()).getString()
                    + " = " + keyName(mapping.getKeyCode())
                    + " (" + Component.translatable(mapping.getCategory()).getString() + ")");
        }
        // What FML does for the mod's @EventBusSubscriber classes on the client.
        NeoForge.EVENT_BUS.register(ChatCaptureEvents.class);
        NeoForge.EVENT_BUS.register(ClientGameEvents.class);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || line.startsWith("#")) continue;
            try {
                run(line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println(USAGE);
            }
        }
    }

    private static void run(String[] words) {
        Minecraft mc = Minecraft.getInstance();
        switch (words[0]) {
            case "player" -> {
                mc.player = new LocalPlayer(words[1]);
                if (mc.level == null) mc.level = new ClientLevel();
            }
            case "singleplayer" -> mc.singleplayerServer = new IntegratedServer(rest(words, 1));
            case "server" -> mc.currentServer = new ServerData(words[1]);
            case "time" -> mc.level.setGameTime(Long.parseLong(words[1]));
            case "colony" -> InMemoryColonyManager.INSTANCE.add(new InMemoryColonyManager.View(
                    Integer.parseInt(words[1]), rest(words, 4), words[2],
                    switch (words[3]) {
                        case "manager" -> Set.of(mc.player.getUUID());
                        case "member" -> Set.of();
                        default -> throw new IllegalArgumentException(words[3]);
                    }));
            case "citizen" -> colony(words[1]).addCitizen(rest(words, 6),
                    words[3].equals("-") ? "" : "com.minecolonies.job." + words[3],
                    words[2].equals("-") ? null : status(words[2]), pos(words[4]), pos(words[5]));
            case "workorder" -> colony(words[1]).addWorkOrder(pos(words[2]), rest(words, 3));
            case "request" -> colony(words[1]).addRequest(words[2], rest(words, 3));
            case "stat" -> colony(words[1]).setStat(words[2], Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            case "day" -> colony(words[1]).setDay(Integer.parseInt(words[2]));
            case "chat" -> NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.System(Component.literal(rest(words, 1))));
            case "key" -> pressKey(mc, KEYS.get(words[1]));
            case "scroll" -> {
                if (mc.screen != null) mc.screen.mouseScrolled(0, 0, 0, Double.parseDouble(words[1]));
            }
            case "render" -> {
                System.out.println("-- frame --");
                GuiGraphics graphics = new GuiGraphics();
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
                if (mc.screen != null) mc.screen.render(graphics, 0, 0, 0f);
            }
            default -> throw new IllegalArgumentException(words[0]);
        }
    }

    /** As the game does: an open screen takes the key, else its mappings are clicked; a tick follows. */
    private static void pressKey(Minecraft mc, int keyCode) {
        if (mc.screen != null) {
            mc.screen.keyPressed(keyCode, 0, 0);
        } else {
            for (KeyMapping mapping : KEY_MAPPINGS) {
                if (mapping.getKeyCode() == keyCode) mapping.click();
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, GLFW.GLFW_PRESS, 0));
        // The game posts its client tick event on every tick, twenty times a second, whereas here
        // one is posted only after each key press.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static String keyName(int keyCode) {
        return KEYS.entrySet().stream().filter(e -> e.getValue() == keyCode).map(Map.Entry::getKey)
                .findFirst().orElse(String.valueOf(keyCode));
    }

    private static InMemoryColonyManager.View colony(String id) {
        return InMemoryColonyManager.INSTANCE.view(Integer.parseInt(id));
    }

    private static VisibleCitizenStatus status(String name) {
        try {
            return (VisibleCitizenStatus) VisibleCitizenStatus.class.getField(name.toUpperCase()).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static BlockPos pos(String text) {
        if (text.equals("-")) return null;
        int[] xyz = Arrays.stream(text.split(",")).mapToInt(Integer::parseInt).toArray();
        return new BlockPos(xyz[0], xyz[1], xyz[2]);
    }

    private static String rest(String[] words, int from) {
        if (from >= words.length) throw new IllegalArgumentException("missing text");
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }
}
