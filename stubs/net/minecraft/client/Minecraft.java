// Stand-in for Minecraft's client (the host is not rebuilt here): the open screen, the client level and player,
// and frames recorded by GuiGraphics instead of drawn.
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    @Nullable
    public ClientLevel level;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager() {
    };
    /** A 1280x720 window at GUI scale 3. */
    private final Window window = new Window(427, 240);
    @Nullable
    private MinecraftServer singleplayerServer;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        if (instance == null)
            instance = new Minecraft();
        return instance;
    }

    public void setScreen(@Nullable Screen screen) {
        Screen old = this.screen;
        if (old != null && screen != old)
            old.removed();
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Window getWindow() {
        return window;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** True while a pause screen is open in single-player. */
    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    /** Internal: the host sets the integrated server. */
    public void setSingleplayerServer(@Nullable MinecraftServer server) {
        this.singleplayerServer = server;
    }

    /** Internal: the host sets the client level and the local player. */
    public void setLevelAndPlayer(@Nullable ClientLevel level, @Nullable LocalPlayer player) {
        this.level = level;
        this.player = player;
    }

    /** One client tick: ClientTickEvent.Pre, the local player's tick (not while paused), ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null && player != null && !isPaused()) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Internal: renders one frame into a new GuiGraphics (HUD event, then the open screen) and returns it. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        DeltaTracker deltaTracker = DeltaTracker.ZERO;
        if (level != null)
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
        if (screen != null)
            screen.render(graphics, mouseX, mouseY, deltaTracker.getGameTimeDeltaPartialTick(false));
        return graphics;
    }
}
