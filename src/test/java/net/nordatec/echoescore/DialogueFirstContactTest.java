package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Its own game (one test): the player has never met an axol. */
class DialogueFirstContactTest extends GameTest {
	@Test
	void aNewPlayerIsGreetedOnceNearAnAxol() {
		// an axol comes near while another dialogue is open, so it is not talked to
		String out = run("interact eoh:dracopouik", "interact eoh:axol", "key escape");
		assertFalse(out.contains("eoh:first_contact_axol"), out);
		assertFalse(vars().dialogue_in);

		vars().reput_in = true;
		assertFalse(run("tick 20").contains("first_contact_axol"));
		vars().reput_in = false;
		out = run("tick 19");
		assertFalse(out.contains("first_contact_axol"), out);
		out = run("tick");
		assertTrue(out.contains("[advancement] Dev eoh:first_contact_axol first_contact_axol_0"), out);
		assertTrue(out.contains("Oh, are you a traveler? Go talk to our Chief, he can help."), out);
		assertTrue(vars().dialogue_in);
		assertEquals(1, vars().dialogue_locutor);
		assertEquals("Oh, are you a traveler?", clientVars().dialoguetxt);
		assertEquals("Go talk to our Chief, he can help.", clientVars().dialoguetextsecond);

		run("key escape");
		assertFalse(run("tick 40").contains("traveler"));
		assertFalse(vars().dialogue_in);
	}
}
