package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

/** Boots the game once per test class (Surefire forks one JVM per class) and runs console lines. */
public abstract class GameTest {
	protected static final Main game;

	static {
		try {
			Path dir = Files.createTempDirectory("echoes_core-game");
			game = Main.boot(dir);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	protected static final Path CONFIG = game.gameDir.resolve("config/echoes_of_horizons-observatory-config.toml");

	/** Starts from the default file, then edits "section.key=value" lines as a user would and loads it again. */
	protected static String configure(String... edits) throws Exception {
		Files.delete(CONFIG);
		EohObservatoryConfig.SPEC.load(CONFIG);
		String toml = Files.readString(CONFIG);
		for (String edit : edits) {
			int dot = edit.lastIndexOf('.'), eq = edit.indexOf('=');
			int start = toml.indexOf("[" + edit.substring(0, dot) + "]");
			Matcher m = Pattern.compile("(?m)^(\\s*" + edit.substring(dot + 1, eq) + " = ).*$").matcher(toml);
			assertTrue(start >= 0 && m.find(start), edit);
			toml = toml.substring(0, m.start()) + m.group(1) + edit.substring(eq + 1) + toml.substring(m.end());
		}
		Files.writeString(CONFIG, toml);
		EohObservatoryConfig.SPEC.load(CONFIG);
		return Files.readString(CONFIG);
	}

	/** Runs the lines as typed at the console and returns what the game printed. */
	protected static String run(String... lines) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			for (String line : lines)
				game.run(line);
		} finally {
			System.setOut(old);
		}
		String text = out.toString(StandardCharsets.UTF_8);
		old.print(text);
		return text;
	}

	protected static ServerPlayer player() {
		return game.player();
	}

	protected static EchoesCoreModVariables.PlayerVariables vars() {
		return player().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
	}

	protected static EchoesCoreModVariables.PlayerVariables clientVars() {
		return Minecraft.getInstance().player.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
	}
}
