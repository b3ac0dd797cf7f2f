/*
 * Draws a dialogue overlay over the HUD each time the client finishes rendering the GUI. It reads
 * the scaled screen size and the local player's level and position, then sets depth and blend
 * state. DialogueOverlayDisplayProcedure decides whether anything is drawn. If it allows drawing,
 * the overlay shows a black bar at the bottom and one at the top, each speaker portrait whose
 * procedure returns true, a dialogue box, and two text lines from the update procedures. Render
 * state is reset afterwards, whether or not anything was drawn.
 */
package net.nordatec.echoescore.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.nordatec.echoescore.procedures.DialogueUpdateProcedure;
import net.nordatec.echoescore.procedures.DialogueUpdateSecondProcedure;
import net.nordatec.echoescore.procedures.Locutor1ONProcedure;
import net.nordatec.echoescore.procedures.Locutor2ONProcedure;
import net.nordatec.echoescore.procedures.Locutor3ONProcedure;
import net.nordatec.echoescore.procedures.Locutor4ONProcedure;
import net.nordatec.echoescore.procedures.DialogueOverlayDisplayProcedure;

@EventBusSubscriber(value = Dist.CLIENT)
public class DialogueOverlay {
	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void eventHandler(RenderGuiEvent.Post event) {
		int w = Minecraft.getInstance().getWindow().getGuiScaledWidth();
		int h = Minecraft.getInstance().getWindow().getGuiScaledHeight();
		// With no player, world stays null and the coordinates stay 0. These values are passed
		// unchanged to DialogueOverlayDisplayProcedure.
		Level world = null;
		double x = 0;
		double y = 0;
		double z = 0;
		Player entity = Minecraft.getInstance().player;
		if (entity != null) {
			world = entity.level();
			x = entity.getX();
			y = entity.getY();
			z = entity.getZ();
		}
		// Depth test and depth writes are turned off so the flat images are neither hidden by nor
		// written into the depth buffer. SRC_ALPHA blending lets transparent PNG pixels show the
		// game behind them.
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.enableBlend();
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
				GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
		RenderSystem.setShaderColor(1, 1, 1, 1);
		if (DialogueOverlayDisplayProcedure.execute(world, x, y, z, entity)) {
			// The bottom bar starts at y = h - 28, so only its top 28 rows are visible. With w =
			// 480, x = 240 - 815 = -575, so the 1600-wide image runs past both screen edges.
			event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/blackscreen.png"), w / 2 - 815, h - 28, 0, 0, 1600, 600,
					1600, 600);
			// At y = -575, only the last 25 of the 600 rows appear along the top edge.
			event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/blackscreen.png"), w / 2 - 768, -575, 0, 0, 1600, 600, 1600,
					600);
			// Each portrait is checked on its own, so several can be drawn in one frame. Later
			// blits cover earlier ones in the order 2, 1, 4, 3.
			if (Locutor2ONProcedure.execute(entity)) {
				event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/dialogue_dracopouik.png"), w / 2 + 23, h - 246, 0, 0, 139,
						177, 139, 177);
			}
			if (Locutor1ONProcedure.execute(entity)) {
				event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/axolant_cyan.png"), w / 2 + 10, h - 224, 0, 0, 117, 150,
						117, 150);
			}
			if (Locutor4ONProcedure.execute(entity)) {
				event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/axolantl_chief_dialogue.png"), w / 2 - 10, h - 239, 0, 0,
						178, 168, 178, 168);
			}
			if (Locutor3ONProcedure.execute(entity)) {
				event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/axol_shaman.png"), w / 2 + 11, h - 238, 0, 0, 150, 160, 150,
						160);
			}
			event.getGuiGraphics().blit(ResourceLocation.parse("echoes_core:textures/screens/dialoguebox2.png"), w / 2 - 144, h - 109, 0, 0, 300, 63, 300,
					63);
			// The text colours are packed ARGB ints and shadows are off. The second line sits 17
			// pixels below this one.
			event.getGuiGraphics().drawString(Minecraft.getInstance().font, DialogueUpdateProcedure.execute(entity), w / 2 - 126, h - 91, -11452629, false);
			event.getGuiGraphics().drawString(Minecraft.getInstance().font, DialogueUpdateSecondProcedure.execute(entity), w / 2 - 127, h - 74, -11584214,
					false);
		}
		// Resetting to the default state keeps the settings above from affecting later GUI
		// rendering.
		RenderSystem.depthMask(true);
		RenderSystem.defaultBlendFunc();
		RenderSystem.enableDepthTest();
		RenderSystem.disableBlend();
		RenderSystem.setShaderColor(1, 1, 1, 1);
	}
}
