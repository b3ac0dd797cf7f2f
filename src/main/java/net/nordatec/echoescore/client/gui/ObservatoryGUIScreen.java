/*
 * Draws a container screen for the observatory menu: an oversized background image with eleven
 * image buttons laid out around the standard 176×166 container box. The buttons have empty press
 * handlers, so they only render and change frame on hover or focus. Each button is also stored in
 * the menu's shared static guistate map under "button:" plus its field name, so other code can
 * look it up. Escape closes the container through the player, and the default title and inventory
 * labels are suppressed.
 */
package net.nordatec.echoescore.client.gui;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.nordatec.echoescore.world.inventory.ObservatoryGUIMenu;

public class ObservatoryGUIScreen extends AbstractContainerScreen<ObservatoryGUIMenu> {
	/**
	 * This is the same static map the menu exposes, not a copy, so entries written in init are
	 * visible through ObservatoryGUIMenu.guistate and are overwritten each time a screen is
	 * initialised.
	 */
	private final static HashMap<String, Object> guistate = ObservatoryGUIMenu.guistate;
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	Button imagebutton_icon_mount_axolwhale_cooldown;
	Button imagebutton_icon_mount_axolwhale_cooldown1;
	Button imagebutton_icon_mount_axolwhale_cooldown2;
	Button imagebutton_icon_mount_axolwhale_cooldown3;
	Button imagebutton_icon_mount_axolwhale;
	Button imagebutton_icon_mount_axolwhale1;
	Button imagebutton_icon_mount_axolwhale2;
	Button imagebutton_icon_mount_axolwhale3;
	Button imagebutton_obs_gui_astralis_buttonworld_ove;
	Button imagebutton_obs_gui_astralis_buttonworld_aec;
	Button imagebutton_obs_gui_astralis_buttonworld_aec1;

	public ObservatoryGUIScreen(ObservatoryGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// These sizes only set the box that AbstractContainerScreen centres to compute leftPos and
		// topPos; the art itself is far larger and is drawn at offsets from that box.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The order matters: background first, then the superclass draws the container background,
		// widgets and slots, and tooltips go last so they sit on top.
		this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// The colour is reset to opaque white so a tint left by earlier rendering does not colour
		// the background, and blending is on so transparent pixels in the texture show through.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The 592×406 image starts 182 px left of and 116 px above the box, so it extends 592 −
		// 182 − 176 = 234 px past the right edge and 406 − 116 − 166 = 124 px below it.
		guiGraphics.blit(ResourceLocation.parse("echoes_core:textures/screens/obs_gui_astralis_bg.png"), this.leftPos - 182, this.topPos - 116, 0, 0, 592, 406, 592, 406);
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		// Escape closes the container. Closing through the player, not just this screen, also
		// closes the server-side menu; returning true stops the superclass from handling the key
		// again.
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, scanCode, modifiers);
	}

	/**
	 * Left empty so no title or inventory caption is drawn over the custom background.
	 */
	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
	}

	@Override
	public void init() {
		// This must run first, because it computes leftPos and topPos, and every button position
		// below is an offset from them.
		super.init();
		// The left column of 16×16 buttons sits about 124 px left of the box, at vertical steps of
		// roughly 35 px. Each texture is 16×32, which holds the normal and highlighted frames that
		// AtlasButton expects.
		imagebutton_icon_mount_axolwhale_cooldown = new ObservatoryGUIScreen.AtlasButton(this.leftPos - 124, this.topPos - 14, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale_cooldown.png"), 16, 32, e -> {
		});
		// The key is "button:" plus the field name, and a later init replaces the entry for the
		// same key.
		guistate.put("button:imagebutton_icon_mount_axolwhale_cooldown", imagebutton_icon_mount_axolwhale_cooldown);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale_cooldown);
		imagebutton_icon_mount_axolwhale_cooldown1 = new ObservatoryGUIScreen.AtlasButton(this.leftPos - 125, this.topPos + 20, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale_cooldown1.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale_cooldown1", imagebutton_icon_mount_axolwhale_cooldown1);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale_cooldown1);
		imagebutton_icon_mount_axolwhale_cooldown2 = new ObservatoryGUIScreen.AtlasButton(this.leftPos - 125, this.topPos + 56, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale_cooldown2.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale_cooldown2", imagebutton_icon_mount_axolwhale_cooldown2);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale_cooldown2);
		imagebutton_icon_mount_axolwhale_cooldown3 = new ObservatoryGUIScreen.AtlasButton(this.leftPos - 125, this.topPos + 94, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale_cooldown3.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale_cooldown3", imagebutton_icon_mount_axolwhale_cooldown3);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale_cooldown3);
		// A mirrored column about 233 px right of the box, at the same vertical steps as the left
		// column.
		imagebutton_icon_mount_axolwhale = new ObservatoryGUIScreen.AtlasButton(this.leftPos + 234, this.topPos - 14, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale", imagebutton_icon_mount_axolwhale);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale);
		imagebutton_icon_mount_axolwhale1 = new ObservatoryGUIScreen.AtlasButton(this.leftPos + 233, this.topPos + 20, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale1.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale1", imagebutton_icon_mount_axolwhale1);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale1);
		imagebutton_icon_mount_axolwhale2 = new ObservatoryGUIScreen.AtlasButton(this.leftPos + 234, this.topPos + 56, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale2.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale2", imagebutton_icon_mount_axolwhale2);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale2);
		imagebutton_icon_mount_axolwhale3 = new ObservatoryGUIScreen.AtlasButton(this.leftPos + 233, this.topPos + 93, 16, 16, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_icon_mount_axolwhale3.png"), 16, 32, e -> {
		});
		guistate.put("button:imagebutton_icon_mount_axolwhale3", imagebutton_icon_mount_axolwhale3);
		this.addRenderableWidget(imagebutton_icon_mount_axolwhale3);
		// The larger buttons follow the same two-frame rule: 77×66 uses a 77×132 texture and 91×91
		// uses 91×182, so the texture height is always twice the button height.
		imagebutton_obs_gui_astralis_buttonworld_ove = new ObservatoryGUIScreen.AtlasButton(this.leftPos - 101, this.topPos - 26, 77, 66, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_obs_gui_astralis_buttonworld_ove.png"), 77, 132, e -> {
		});
		guistate.put("button:imagebutton_obs_gui_astralis_buttonworld_ove", imagebutton_obs_gui_astralis_buttonworld_ove);
		this.addRenderableWidget(imagebutton_obs_gui_astralis_buttonworld_ove);
		imagebutton_obs_gui_astralis_buttonworld_aec = new ObservatoryGUIScreen.AtlasButton(this.leftPos - 3, this.topPos + 31, 91, 91, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_obs_gui_astralis_buttonworld_aec.png"), 91, 182, e -> {
		});
		guistate.put("button:imagebutton_obs_gui_astralis_buttonworld_aec", imagebutton_obs_gui_astralis_buttonworld_aec);
		this.addRenderableWidget(imagebutton_obs_gui_astralis_buttonworld_aec);
		imagebutton_obs_gui_astralis_buttonworld_aec1 = new ObservatoryGUIScreen.AtlasButton(this.leftPos + 114, this.topPos + 95, 91, 91, ResourceLocation.parse("echoes_core:textures/screens/atlas/imagebutton_obs_gui_astralis_buttonworld_aec1.png"), 91, 182, e -> {
		});
		guistate.put("button:imagebutton_obs_gui_astralis_buttonworld_aec1", imagebutton_obs_gui_astralis_buttonworld_aec1);
		this.addRenderableWidget(imagebutton_obs_gui_astralis_buttonworld_aec1);
	}

	/**
	 * A textured button without a label, drawn from one texture that holds two frames stacked
	 * vertically.
	 */
	private static class AtlasButton extends Button {
		private final ResourceLocation texture;
		private final int textureWidth;
		private final int textureHeight;

		AtlasButton(int x, int y, int width, int height, ResourceLocation texture, int textureWidth, int textureHeight, Button.OnPress onPress) {
			// The message is empty, so the button draws no text and narration has nothing
			// button-specific to read.
			super(x, y, width, height, Component.empty(), onPress, DEFAULT_NARRATION);
			this.texture = texture;
			this.textureWidth = textureWidth;
			this.textureHeight = textureHeight;
		}

		@Override
		public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
			// The source v offset is 0 normally and the button's height when it is hovered or
			// focused. For a 16×16 button on a 16×32 texture, a hover samples rows 16–31, the
			// lower frame.
			guiGraphics.blit(texture, this.getX(), this.getY(), 0.0F, this.isHoveredOrFocused() ? this.height : 0.0F, this.width, this.height, this.textureWidth, this.textureHeight);
		}
	}
}
