// Stand-in for Minecraft's MenuScreens (the host is not rebuilt here): the screen constructor bound to each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** Internal: RegisterMenuScreensEvent binds a screen constructor to a menu type. */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type,
            ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null)
            throw new IllegalStateException("Duplicate attempt to register a screen factory for type " + type);
    }

    /** Internal: opens the screen bound to an opened client menu's type, and makes that menu the player's. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void create(AbstractContainerMenu menu, Minecraft minecraft, Inventory inventory, Component title) {
        ScreenConstructor factory = SCREENS.get(menu.getType());
        if (factory == null) {
            LOGGER.warn("Failed to create screen for menu type: {}", menu.getType());
            return;
        }
        Screen screen = factory.create(menu, inventory, title);
        minecraft.player.containerMenu = ((MenuAccess<?>) screen).getMenu();
        minecraft.setScreen(screen);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
