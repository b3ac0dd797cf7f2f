/*
 * Declares the mod's menu types in a deferred register under the echoes_core namespace. Each menu
 * type is built only when the registry fires, which requires REGISTRY to be registered on the mod
 * event bus, and the client screen binding resolves these holders.
 */
package net.nordatec.echoescore.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.nordatec.echoescore.world.inventory.AecoraReputationGUIMenu;
import net.nordatec.echoescore.world.inventory.ObservatoryGUIMenu;

public class EchoesCoreModMenus {
	/**
	 * Holds the menu suppliers until registration runs, keyed into the vanilla menu registry.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "echoes_core");
	/**
	 * IMenuTypeExtension.create takes a factory that receives the extra buffer sent when a menu
	 * opens, so the constructor reference must accept window id, inventory and buffer.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<AecoraReputationGUIMenu>> AECORA_REPUTATION_GUI = REGISTRY.register("aecora_reputation_gui",
			() -> IMenuTypeExtension.create(AecoraReputationGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<ObservatoryGUIMenu>> OBSERVATORY_GUI = REGISTRY.register("observatory_gui",
			() -> IMenuTypeExtension.create(ObservatoryGUIMenu::new));
}
