/*
 * Boots the game and checks what startup leaves behind: the observatory config file written with
 * its default sections, the menu and attachment types, and each listed network payload registered.
 * It then checks that the /eoh command tree answers both a valid subcommand and an unknown one.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class ModLoadingTest extends GameTest {
	@Test
	void bootLoadsTheModItsRegistriesConfigAndCommands() throws Exception {
		Path config = game.gameDir.resolve("config/echoes_of_horizons-observatory-config.toml");
		String toml = Files.readString(config);
		assertTrue(toml.contains("[modpack_galaxy_4.planet_43]"), toml);
		assertTrue(toml.contains("#Range: 0 ~ 3"));
		assertTrue(toml.contains("display_name = \"Aecora\""));
		assertEquals(0, EohObservatoryConfig.getButtonCount(3));

		assertTrue(BuiltInRegistries.MENU.containsKey(ResourceLocation.parse("echoes_core:aecora_reputation_gui")));
		assertTrue(BuiltInRegistries.MENU.containsKey(ResourceLocation.parse("echoes_core:observatory_gui")));
		assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(ResourceLocation.parse("echoes_core:player_variables")));
		// The payload id is passed as the failure message, so a failing run names the payload that
		// was not registered.
		for (String payload : new String[] {"player_variables_sync", "keybinddialogueoff", "journal_toast", "journal_unlocked_sync", "aecora_reputation_gui_buttons"})
			assertTrue(PayloadRegistrar.REGISTERED.containsKey(ResourceLocation.fromNamespaceAndPath("echoes_core", payload)), payload);

		assertTrue(run("/eoh journal unlock Dev 100").contains("Unlocked journal page 100 for Dev"));
		// An unknown subcommand is answered with a red chat line.
		assertTrue(run("/eoh nothing").contains("[chat/red]"));
	}
}
