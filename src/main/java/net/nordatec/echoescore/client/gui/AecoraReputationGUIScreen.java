/*
 * Shows a quest-board container screen with up to six quest cards, and each card is gated by its
 * own display procedure evaluated against the player. Each frame, renderBg paints two black bands
 * and a portrait, renderLabels draws the text of every quest whose procedure returns true, and
 * each card button draws itself only under the same condition. Clicking a shown card sends a
 * button message with that card's index (0–5) and the menu's x, y, z to the server, then runs the
 * same handler locally. The cards are built in init, stored in the shared guistate map under fixed
 * keys and added as widgets.
 */
package net.nordatec.echoescore.client.gui;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.nordatec.echoescore.network.AecoraReputationGUIButtonMessage;
import net.nordatec.echoescore.procedures.ARQuestdisplay1Procedure;
import net.nordatec.echoescore.procedures.Arquestdisplay2Procedure;
import net.nordatec.echoescore.procedures.Arquestdisplay3Procedure;
import net.nordatec.echoescore.procedures.Arquestdisplay4Procedure;
import net.nordatec.echoescore.procedures.Arquestdisplay5Procedure;
import net.nordatec.echoescore.procedures.Arquestdisplay6Procedure;
import net.nordatec.echoescore.world.inventory.AecoraReputationGUIMenu;

public class AecoraReputationGUIScreen extends AbstractContainerScreen<AecoraReputationGUIMenu> {
	/**
	 * This is the same map object as the menu's static field, so the buttons that init stores are
	 * visible to anything reading that map from either class.
	 */
	private final static HashMap<String, Object> guistate = AecoraReputationGUIMenu.guistate;
	private final Level world;
	/**
	 * The block position is copied from the menu at construction and passed unchanged in every
	 * button message and local handler call.
	 */
	private final int x, y, z;
	/**
	 * This is the player that every display procedure is evaluated against, on every frame and on
	 * every click.
	 */
	private final Player entity;
	/**
	 * There is one button per quest card; the numeric suffix plus one matches the message index,
	 * and each card is paired in order with display procedures 1 to 6.
	 */
	ImageButton imagebutton_blank_card_empty;
	ImageButton imagebutton_blank_card_empty1;
	ImageButton imagebutton_blank_card_empty2;
	ImageButton imagebutton_blank_card_empty3;
	ImageButton imagebutton_blank_card_empty4;
	ImageButton imagebutton_blank_card_empty5;

	public AecoraReputationGUIScreen(AecoraReputationGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// AbstractContainerScreen centres this 176x166 panel to compute leftPos and topPos, and
		// all drawing below is offset from those values, even where it reaches far outside the
		// panel.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	public boolean isPauseScreen() {
		return true;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// A hidden card takes no clicks, so the shown card it overlaps gets them.
		imagebutton_blank_card_empty.visible = ARQuestdisplay1Procedure.execute(entity);
		imagebutton_blank_card_empty1.visible = Arquestdisplay2Procedure.execute(entity);
		imagebutton_blank_card_empty2.visible = Arquestdisplay3Procedure.execute(entity);
		imagebutton_blank_card_empty3.visible = Arquestdisplay4Procedure.execute(entity);
		imagebutton_blank_card_empty4.visible = Arquestdisplay5Procedure.execute(entity);
		imagebutton_blank_card_empty5.visible = Arquestdisplay6Procedure.execute(entity);
		// Order matters: the background is drawn first, then super.render draws renderBg, the
		// widgets and the labels, and the tooltip comes last so it sits on top.
		this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// The shader colour is reset to opaque white so earlier state does not tint these
		// textures, and blending is enabled for the PNG alpha, then disabled at the end so later
		// drawing is unaffected.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Each blit draws the whole texture 1:1 because the drawn size equals the texture size.
		// This band starts 588 above topPos and is 600 tall, so it ends at topPos + 12 and hides
		// everything above the panel's top strip.
		guiGraphics.blit(ResourceLocation.parse("echoes_core:textures/screens/blackscreen.png"), this.leftPos - 656, this.topPos - 588, 0, 0, 1600, 600, 1600, 600);
		// The 256x256 portrait starts 186 px left of the panel and 23 px above it, so it hangs off
		// the panel's left side.
		guiGraphics.blit(ResourceLocation.parse("echoes_core:textures/screens/axol_chief.png"), this.leftPos - 186, this.topPos - 23, 0, 0, 256, 256, 256, 256);
		// The lower band starts at topPos + 171, just past the 166-pixel panel height, and is
		// shifted 80 px further left than the upper band.
		guiGraphics.blit(ResourceLocation.parse("echoes_core:textures/screens/blackscreen.png"), this.leftPos - 736, this.topPos + 171, 0, 0, 1600, 600, 1600, 600);

		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		// Escape closes the container through the local player
		// and reports the key as handled, and every other key goes to the default handling.
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, scanCode, modifiers);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Label coordinates are relative to the panel's corner. Each line calls its procedure
		// again, so one quest's procedure runs once per label on every frame. The negative colours
		// are opaque ARGB ints (top byte 0xFF), and false turns off the text shadow.
		if (ARQuestdisplay1Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslpearl_diver"), 42, 73, -11780044, false);
		if (ARQuestdisplay1Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslcollect"), 55, 101, -11779787, false);
		if (ARQuestdisplay1Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_12_pearls"), 50, 116, -14140553, false);
		// Quest 2's text sits at x 145–160, over the right-hand card that init places at leftPos +
		// 123.
		if (Arquestdisplay2Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslnet_catch"), 145, 72, -11779787, false);
		if (Arquestdisplay2Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslfish"), 160, 101, -11779787, false);
		if (Arquestdisplay2Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssl12_fish"), 155, 111, -14140807, false);
		if (Arquestdisplay2Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslusing_the"), 150, 121, -11779787, false);
		if (Arquestdisplay2Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslfishing_net"), 145, 131, -14140553, false);
		// Quest 3 reuses the left column at x 40–53, the same area as quest 1, matching card 2,
		// which is placed almost exactly over card 0.
		if (Arquestdisplay3Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssltriton_purge"), 40, 73, -11779787, false);
		if (Arquestdisplay3Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssleliminate"), 53, 101, -11779787, false);
		if (Arquestdisplay3Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssl20_tritons"), 48, 116, -14206091, false);
		// Quest 4's text shares the right column with quest 2, just as card 3 shares its position
		// with card 1.
		if (Arquestdisplay4Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslgiant_remains"), 138, 72, -11779787, false);
		if (Arquestdisplay4Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssldiscover_a"), 147, 101, -11779787, false);
		if (Arquestdisplay4Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslgiant_whale"), 145, 114, -14206091, false);
		if (Arquestdisplay4Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslskeleton"), 151, 126, -14206091, false);
		// Quests 5 and 6 are drawn in the middle column (x 81–100), under the centred cards built
		// last in init.
		if (Arquestdisplay5Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslmessage_in"), 94, 68, -11779787, false);
		if (Arquestdisplay5Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssla_bottle"), 97, 78, -11779787, false);
		if (Arquestdisplay5Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssldeliver_a"), 94, 96, -11779787, false);
		if (Arquestdisplay5Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslmessage_to_a"), 84, 111, -11779787, false);
		if (Arquestdisplay5Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslaxol_shaman"), 88, 125, -14206091, false);
		if (Arquestdisplay5Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslon_boat_village"), 81, 139, -11779787, false);
		if (Arquestdisplay6Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslheart_of"), 95, 68, -11779787, false);
		if (Arquestdisplay6Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslkarkinos"), 96, 76, -14206091, false);
		if (Arquestdisplay6Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssldefeat"), 100, 95, -11779787, false);
		if (Arquestdisplay6Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslkarkinos1"), 93, 106, -14206091, false);
		if (Arquestdisplay6Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_ssldeep_in_the"), 88, 119, -11779787, false);
		if (Arquestdisplay6Procedure.execute(entity))
			guiGraphics.drawString(this.font, Component.translatable("gui.echoes_core.aecora_reputation_gui.label_sslmermaid_temple"), 81, 133, -14206091, false);
	}

	@Override
	public void init() {
		// super.init computes leftPos and topPos from imageWidth and imageHeight, so every button
		// must be created after this call or it would be placed from stale values.
		super.init();
		// Each card is a 100x160 ImageButton whose click handler checks the same procedure as its
		// drawing. When the procedure is true, it sends the indexed message to the server and also
		// runs handleButtonAction locally with identical arguments, so the action happens on both
		// sides.
		this.imagebutton_blank_card_empty = new ImageButton(this.leftPos + 27, this.topPos + 16, 100, 160, new WidgetSprites(ResourceLocation.parse("echoes_core:textures/screens/blank_card_empty.png"), ResourceLocation.parse("echoes_core:textures/screens/blank_card.png")), e -> {
			if (ARQuestdisplay1Procedure.execute(entity)) {
				PacketDistributor.sendToServer(new AecoraReputationGUIButtonMessage(0, x, y, z));
				AecoraReputationGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
			}
		}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int x, int y, float partialTicks) {
				if (ARQuestdisplay1Procedure.execute(entity))
					guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
			}
		};
		// guistate is static, so each init (for example after a resize) overwrites these fixed
		// keys with the newest button instances.
		guistate.put("button:imagebutton_blank_card_empty", imagebutton_blank_card_empty);
		this.addRenderableWidget(imagebutton_blank_card_empty);
		// Card 1 sits on the right at leftPos + 123, one pixel higher than card 0.
		this.imagebutton_blank_card_empty1 = new ImageButton(this.leftPos + 123, this.topPos + 15, 100, 160, new WidgetSprites(ResourceLocation.parse("echoes_core:textures/screens/blank_card_empty.png"), ResourceLocation.parse("echoes_core:textures/screens/blank_card.png")), e -> {
			if (Arquestdisplay2Procedure.execute(entity)) {
				PacketDistributor.sendToServer(new AecoraReputationGUIButtonMessage(1, x, y, z));
				AecoraReputationGUIButtonMessage.handleButtonAction(entity, 1, x, y, z);
			}
		}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int x, int y, float partialTicks) {
				if (Arquestdisplay2Procedure.execute(entity))
					guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
			}
		};
		guistate.put("button:imagebutton_blank_card_empty1", imagebutton_blank_card_empty1);
		this.addRenderableWidget(imagebutton_blank_card_empty1);
		// Card 2 sits two pixels left of card 0 and shares the left slot with it, so which card
		// shows depends only on procedures 1 and 3.
		this.imagebutton_blank_card_empty2 = new ImageButton(this.leftPos + 25, this.topPos + 16, 100, 160, new WidgetSprites(ResourceLocation.parse("echoes_core:textures/screens/blank_card_empty.png"), ResourceLocation.parse("echoes_core:textures/screens/blank_card.png")), e -> {
			if (Arquestdisplay3Procedure.execute(entity)) {
				PacketDistributor.sendToServer(new AecoraReputationGUIButtonMessage(2, x, y, z));
				AecoraReputationGUIButtonMessage.handleButtonAction(entity, 2, x, y, z);
			}
		}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int x, int y, float partialTicks) {
				if (Arquestdisplay3Procedure.execute(entity))
					guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
			}
		};
		guistate.put("button:imagebutton_blank_card_empty2", imagebutton_blank_card_empty2);
		this.addRenderableWidget(imagebutton_blank_card_empty2);
		// Card 3 sits at leftPos + 125 and shares the right slot with card 1.
		this.imagebutton_blank_card_empty3 = new ImageButton(this.leftPos + 125, this.topPos + 16, 100, 160, new WidgetSprites(ResourceLocation.parse("echoes_core:textures/screens/blank_card_empty.png"), ResourceLocation.parse("echoes_core:textures/screens/blank_card.png")), e -> {
			if (Arquestdisplay4Procedure.execute(entity)) {
				PacketDistributor.sendToServer(new AecoraReputationGUIButtonMessage(3, x, y, z));
				AecoraReputationGUIButtonMessage.handleButtonAction(entity, 3, x, y, z);
			}
		}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int x, int y, float partialTicks) {
				if (Arquestdisplay4Procedure.execute(entity))
					guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
			}
		};
		guistate.put("button:imagebutton_blank_card_empty3", imagebutton_blank_card_empty3);
		this.addRenderableWidget(imagebutton_blank_card_empty3);
		// Card 4 is centred in the panel at leftPos + 71.
		this.imagebutton_blank_card_empty4 = new ImageButton(this.leftPos + 71, this.topPos + 15, 100, 160, new WidgetSprites(ResourceLocation.parse("echoes_core:textures/screens/blank_card_empty.png"), ResourceLocation.parse("echoes_core:textures/screens/blank_card.png")), e -> {
			if (Arquestdisplay5Procedure.execute(entity)) {
				PacketDistributor.sendToServer(new AecoraReputationGUIButtonMessage(4, x, y, z));
				AecoraReputationGUIButtonMessage.handleButtonAction(entity, 4, x, y, z);
			}
		}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int x, int y, float partialTicks) {
				if (Arquestdisplay5Procedure.execute(entity))
					guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
			}
		};
		guistate.put("button:imagebutton_blank_card_empty4", imagebutton_blank_card_empty4);
		this.addRenderableWidget(imagebutton_blank_card_empty4);
		// Card 5 is the only wide card: a 160x160 button with its own wide textures, spanning x
		// 70–230 relative to the panel and covering both columns.
		this.imagebutton_blank_card_empty5 = new ImageButton(this.leftPos + 70, this.topPos + 15, 160, 160, new WidgetSprites(ResourceLocation.parse("echoes_core:textures/screens/blank_card_wide_empty.png"), ResourceLocation.parse("echoes_core:textures/screens/blank_card_wide.png")), e -> {
			if (Arquestdisplay6Procedure.execute(entity)) {
				PacketDistributor.sendToServer(new AecoraReputationGUIButtonMessage(5, x, y, z));
				AecoraReputationGUIButtonMessage.handleButtonAction(entity, 5, x, y, z);
			}
		}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int x, int y, float partialTicks) {
				if (Arquestdisplay6Procedure.execute(entity))
					guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
			}
		};
		guistate.put("button:imagebutton_blank_card_empty5", imagebutton_blank_card_empty5);
		// Widgets are added in creation order, so where cards overlap, the later ones are drawn
		// over the earlier ones.
		this.addRenderableWidget(imagebutton_blank_card_empty5);
	}
}
