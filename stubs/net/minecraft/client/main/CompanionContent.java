// Stand-in for the world content the host sets up: the companion mod's eoh:* items, blocks, entity
// types, tags, advancements, recipe, dimensions and structures, plus the tag files shipped under data/;
// and the companion's part in play: its quest board block and its triton kill counter.
package net.minecraft.client.main;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.nordatec.echoescore.procedures.QFSaveProcedure;

/**
 * Adds the companion's eoh items, blocks, entity types, tags, levels, structures, advancements and
 * recipe, and reacts to the quest-board clicks and triton kills that Main reports.
 */
final class CompanionContent {
	private static final List<String> ITEMS = List.of("fishing_net", "hyangyo", "oceanid_charge", "axols_blessing", "travelers_journal", "observatory_wilderness_upgrade", "aecora_pearl",
			"karkinos_claw");
	private static final List<String> BLOCKS = List.of("observatory_canopy_outpost", "observatory_wilderness_outpost", "observatory_return_outpost", "shore_sandstone", "astralis_sandstone",
			"solid_cloud", "aecora_quest_board");
	private static final List<String> CREATURES = List.of("axol", "axol_shaman", "axol_chief", "dracochief", "triton");
	private static final Map<String, List<String>> ADVANCEMENTS = Map.of("eoh:first_contact_axol", List.of("first_contact_axol_0"), "eoh:first_contact_dracopouik",
			List.of("first_contact_dracopouik_0"), "eoh:growing_trust", List.of("growing_trust_0"), "eoh:friends_of_the_axols", List.of("friends_of_the_axols_0"),
			"minecraft:story/shiny_gear", List.of("iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots"), "minecraft:story/enter_the_nether", List.of("entered_nether"),
			"minecraft:story/enter_the_end", List.of("entered_end"));
	private static final Pattern ID = Pattern.compile("\"([a-z0-9_.-]+:[a-z0-9_./-]+)\"");

	private CompanionContent() {
	}

	static void register() {
		// the vanilla content registers itself when these classes load
		Object[] vanilla = {Items.AIR, Blocks.AIR, EntityType.PIG};
		for (String id : ITEMS)
			Items.registerItem("eoh:" + id);
		for (String id : BLOCKS)
			Blocks.register("eoh:" + id, true);
		for (String id : CREATURES)
			EntityType.register("eoh:" + id, (type, level) -> new LivingEntity((EntityType) type, level) {
			});
		EntityType.register("eoh:dracopouik", (type, level) -> new TamableAnimal((EntityType) type, level) {
		});
		addTag(BuiltInRegistries.ITEM, Registries.ITEM, "eoh:quest_pearl", "eoh:aecora_pearl");
		addTag(BuiltInRegistries.ITEM, Registries.ITEM, "eoh:quest_karkinos", "eoh:karkinos_claw");
		loadTagFiles();
	}

	/** The companion's blocks that do something on a right-click: the quest board runs the mod's turn-in at its position. */
	static void useBlock(ServerPlayer player, BlockPos pos) {
		if (BuiltInRegistries.BLOCK.getKey(player.level().getBlockState(pos).getBlock()).toString().equals("eoh:aecora_quest_board"))
			QFSaveProcedure.execute(player.level(), pos.getX(), pos.getY(), pos.getZ(), player);
	}

	/** The companion counts the player's triton kills in the persistent data. */
	static void killed(ServerPlayer player, Entity entity) {
		if (BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString().equals("eoh:triton"))
			player.getPersistentData().putInt("eoh_quest_triton_kills", player.getPersistentData().getInt("eoh_quest_triton_kills") + 1);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void addTag(Registry registry, ResourceKey registryKey, String tag, String id) {
		TagKey key = TagKey.create(registryKey, ResourceLocation.parse(tag));
		// An id with no holder is skipped silently, whereas Minecraft refuses a whole tag when one
		// of its required entries is missing.
		registry.getHolder(ResourceLocation.parse(id)).ifPresent(h -> ((net.minecraft.core.Holder.Reference) h).addTag(key));
	}

	/** Binds the tag files under data/<ns>/tags/<registry>/ (entity_type, item, block) found on the class path. */
	private static void loadTagFiles() {
		try {
			Enumeration<URL> roots = CompanionContent.class.getClassLoader().getResources("data");
			while (roots.hasMoreElements()) {
				URL url = roots.nextElement();
				if (!url.getProtocol().equals("file"))
					continue;
				Path data = Paths.get(url.toURI());
				try (Stream<Path> files = Files.walk(data)) {
					for (Path file : (Iterable<Path>) files::iterator) {
						Path rel = data.relativize(file);
						if (rel.getNameCount() < 4 || !rel.getName(1).toString().equals("tags") || !file.toString().endsWith(".json"))
							continue;
						String kind = rel.getName(2).toString();
						String name = rel.subpath(3, rel.getNameCount()).toString().replace('\\', '/');
						String tag = rel.getName(0) + ":" + name.substring(0, name.length() - 5);
						// Only item, block and entity_type tags are bound; Minecraft also loads
						// tags for other registries such as fluid and game_event.
						Registry<?> registry = kind.equals("entity_type") ? BuiltInRegistries.ENTITY_TYPE : kind.equals("item") ? BuiltInRegistries.ITEM : kind.equals("block") ? BuiltInRegistries.BLOCK : null;
						if (registry == null)
							continue;
						// Minecraft reads a tag's values list and honours replace. This stub
						// instead binds every quoted namespaced id in the file. A #tag reference
						// does not match the pattern, so nested tags are not expanded.
						Matcher m = ID.matcher(Files.readString(file, StandardCharsets.UTF_8));
						while (m.find())
							addTag(registry, registry.key(), tag, m.group(1));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot load the tag files", e);
		}
	}

	@SuppressWarnings("unchecked")
	static void createLevels(MinecraftServer server) {
		server.addLevel(new ServerLevel(server, Level.OVERWORLD, DimensionType.OVERWORLD));
		server.addLevel(new ServerLevel(server, Level.NETHER, DimensionType.NETHER));
		server.addLevel(new ServerLevel(server, Level.END, DimensionType.END));
		ServerLevel aecora = new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("eoh:aecora")), DimensionType.OVERWORLD);
		server.addLevel(aecora);
		server.addLevel(new ServerLevel(server, ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("eoh:astralis")), DimensionType.OVERWORLD));
		MappedRegistry<Structure> structures = (MappedRegistry<Structure>) server.registryAccess().registryOrThrow(Registries.STRUCTURE);
		placeStructure(structures, aecora, "eoh:mermaid_temple", new BlockPos(640, 40, -480));
		placeStructure(structures, aecora, "eoh:axol_boat_village", new BlockPos(-320, 63, 400));
		ADVANCEMENTS.forEach((id, criteria) -> server.getAdvancements().add(new AdvancementHolder(ResourceLocation.parse(id), new Advancement(Set.copyOf(criteria)))));
		server.getRecipeManager().addRecipe(new RecipeHolder<>(ResourceLocation.parse("eoh:craft_chief_potion"), new Recipe<Object>() {
		}));
	}

	private static void placeStructure(MappedRegistry<Structure> registry, ServerLevel level, String id, BlockPos pos) {
		ResourceLocation location = ResourceLocation.parse(id);
		registry.register(location, new Structure());
		level.addStructure(ResourceKey.create(Registries.STRUCTURE, location), pos);
	}
}
