/*
 * Defines and registers the observatory's common config: four modpack galaxies mapped to pages 3
 * to 6, each with a planet count and up to three planet sections. The static block builds the
 * spec, including an example section whose values are never stored. The getters read the live
 * values by page and button. Planet codes link the two: codeOf, pageOfCode and buttonOfCode
 * convert between a two-digit code and the (page, button) pair that indexes every array.
 */
package net.nordatec.echoescore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Modpack Observatory config : up to 4 galaxies (pages 3 to 6) with 3 planets each,
 * all names, dimensions, colors and unlock rules set in the toml file.
 *
 * Planet code = galaxy slot + planet slot : 11 12 13 / 21 22 23 / 31 32 33 / 41 42 43.
 * Unlock = /eoh observatory add &lt;player&gt; &lt;code&gt;, or right-click an Observatory block
 * holding the unlock item.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EohObservatoryConfig {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Constructing the class forces its static initializer, so the spec is built by common
		// setup at the latest.
		new EohObservatoryConfig();
	}

	/**
	 * The static block below uses this builder, so it must be declared before that block.
	 */
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	// planet slots 1..3 on pages 3..6 (page = galaxy + 2)
	private static ModConfigSpec.ConfigValue<String>[] galaxyName = new ModConfigSpec.ConfigValue[7];
	/**
	 * Every array here is indexed directly by page and button, so slots below page 3 and button 0
	 * stay null; the getters accept only pages 3..6 and buttons 1..3.
	 */
	private static ModConfigSpec.ConfigValue<String>[] galaxyColor = new ModConfigSpec.ConfigValue[7];
	private static ModConfigSpec.IntValue[] buttonCount = new ModConfigSpec.IntValue[7];
	private static ModConfigSpec.ConfigValue<String>[][] displayName = new ModConfigSpec.ConfigValue[7][4];
	private static ModConfigSpec.ConfigValue<String>[][] dimension = new ModConfigSpec.ConfigValue[7][4];
	private static ModConfigSpec.ConfigValue<String>[][] description = new ModConfigSpec.ConfigValue[7][4];
	private static ModConfigSpec.ConfigValue<String>[][] planetColor = new ModConfigSpec.ConfigValue[7][4];
	private static ModConfigSpec.ConfigValue<String>[][] platformBlock = new ModConfigSpec.ConfigValue[7][4];
	private static ModConfigSpec.BooleanValue[][] locked = new ModConfigSpec.BooleanValue[7][4];
	private static ModConfigSpec.ConfigValue<String>[][] unlockItem = new ModConfigSpec.ConfigValue[7][4];
	private static ModConfigSpec.ConfigValue<String>[][] unlockAdvancement = new ModConfigSpec.ConfigValue[7][4];

	static {
		// The example section's define results are discarded, so the game never reads them; the
		// section only documents the format in the toml file.
		BUILDER.comment("Observatory : 4 galaxies, 3 planets each. Planet code = galaxy number + planet number :",
				"  11 12 13  |  21 22 23  |  31 32 33  |  41 42 43",
				"Colors are hex codes like #47C9D0 (empty = automatic). A galaxy color tints the whole menu.",
				"lock = true hides a planet behind a ?. Locking planet 1 (11, 21, 31, 41) hides the whole galaxy.",
				"Unlock : /eoh observatory add <player> <code>, or right-click an Observatory block holding unlock_item.",
				"planet_count = 0 disables a galaxy.",
				"",
				"Example (not used by the game) :").push("example_aecora");
		BUILDER.comment("Name displayed for this planet.").define("display_name", "Aecora");
		BUILDER.comment("Id of the target dimension.").define("dimension", "eoh:aecora");
		BUILDER.comment("Lore text shown when the planet is selected (optional).")
				.define("description", "A drowned world of cyan tides and luminous canopies.");
		BUILDER.comment("Planet color (optional).").define("color", "#47C9D0");
		BUILDER.comment("Block the landing platform is built with.").define("platform_block", "minecraft:stone");
		BUILDER.comment("true = locked until unlocked.").define("lock", false);
		BUILDER.comment("Item that unlocks the planet when right-clicked on an Observatory block (optional).")
				.define("unlock_item", "minecraft:ender_eye");
		BUILDER.comment(
				"Advancement id that unlocks the planet (optional). Alone, the planet unlocks as soon as it is earned. With unlock_item, the item is refused on an Observatory block until the advancement is earned.")
				.define("unlock_advancement", "minecraft:story/enter_the_nether");
		BUILDER.pop();
		for (int g = 1; g <= 4; g++)
			defineGalaxy(g);
	}

	private static void defineGalaxy(int galaxy) {
		// Galaxy 1 lands on page 3 and galaxy 4 on page 6.
		int page = galaxy + 2;
		BUILDER.push("modpack_galaxy_" + galaxy);
		galaxyName[page] = BUILDER.define("galaxy_name", "");
		galaxyColor[page] = BUILDER.define("color", "");
		// The spec limits this to 0..3, and the default 0 keeps a galaxy off until it is
		// configured.
		buttonCount[page] = BUILDER.defineInRange("planet_count", 0, 0, 3);
		for (int b = 1; b <= 3; b++) {
			// Section names join the galaxy and planet numbers, e.g. planet_23, matching the
			// planet code.
			BUILDER.push("planet_" + galaxy + b);
			displayName[page][b] = BUILDER.define("display_name", "");
			dimension[page][b] = BUILDER.define("dimension", "");
			description[page][b] = BUILDER.define("description", "");
			planetColor[page][b] = BUILDER.define("color", "");
			platformBlock[page][b] = BUILDER.define("platform_block", "minecraft:stone");
			locked[page][b] = BUILDER.define("lock", false);
			unlockItem[page][b] = BUILDER.define("unlock_item", "");
			unlockAdvancement[page][b] = BUILDER
					.comment(
							"Advancement id that unlocks the planet (optional). Alone, the planet unlocks as soon as it is earned. With unlock_item, the item is refused on an Observatory block until the advancement is earned.")
					.define("unlock_advancement", "");
			BUILDER.pop();
		}
		BUILDER.pop();
	}

	/** "#47C9D0" / "47C9D0" / "" → packed or -1 for automatic. */
	public static int parseColor(String value) {
		// Accepts six hex digits with or without a leading #. "#47C9D0" parses to 0x47C9D0
		// (4704720), while "", "FFF" or "GGGGGG" give -1, meaning automatic. The result carries no
		// alpha byte.
		if (value == null)
			return -1;
		String v = value.trim();
		if (v.startsWith("#"))
			v = v.substring(1);
		if (v.length() != 6)
			return -1;
		try {
			return Integer.parseInt(v, 16);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static int getGalaxyColor(int page) {
		return parseColor(galaxyColor[page].get());
	}

	public static int getPlanetColor(int page, int button) {
		return parseColor(planetColor[page][button].get());
	}

	/** Planet code : 11-13 = page 3, 21-23 = page 4, 31-33 = page 5, 41-43 = page 6. */
	public static int codeOf(int page, int button) {
		// Page 4, button 2 gives 22.
		return (page - 2) * 10 + button;
	}

	public static boolean isValidCode(int code) {
		// 42 is valid (galaxy 4, planet 2); 10, 14 and 50 are not.
		int g = code / 10, b = code % 10;
		return g >= 1 && g <= 4 && b >= 1 && b <= 3;
	}

	public static int pageOfCode(int code) {
		// Does not check its input, so call isValidCode first; 31 gives page 5, and buttonOfCode
		// gives button 1.
		return code / 10 + 2;
	}

	public static int buttonOfCode(int code) {
		return code % 10;
	}

	public static String getGalaxyName(int page) {
		return galaxyName[page].get();
	}

	public static int getButtonCount(int page) {
		return buttonCount[page].get();
	}

	public static String getDisplayName(int page, int button) {
		return displayName[page][button].get();
	}

	public static String getDescription(int page, int button) {
		return description[page][button].get();
	}

	public static String getDimension(int page, int button) {
		return dimension[page][button].get();
	}

	public static String getPlatformBlock(int page, int button) {
		return platformBlock[page][button].get();
	}

	public static boolean isLockedByDefault(int page, int button) {
		return locked[page][button].get();
	}

	public static String getUnlockItem(int page, int button) {
		return unlockItem[page][button].get();
	}

	public static String getUnlockAdvancement(int page, int button) {
		return unlockAdvancement[page][button].get();
	}

	/**
	 * Static fields initialize in text order, so this line must stay below the static block;
	 * otherwise the spec would be built before any entry is defined.
	 */
	public static final ModConfigSpec SPEC = BUILDER.build();

	public static void register() {
		// Registered as a COMMON config under its own file name.
		ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.COMMON, SPEC,
				"echoes_of_horizons-observatory-config.toml");
	}
}
