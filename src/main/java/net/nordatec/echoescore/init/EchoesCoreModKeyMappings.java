/*
 * Registers a client-only key mapping, defaulting to Escape, whose press sends a message to the
 * server and runs the same press action locally for the client player. The mapping is registered
 * on the mod bus, while a nested game-bus listener clears its queued clicks each tick while no
 * screen is open.
 */
package net.nordatec.echoescore.init;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.nordatec.echoescore.network.KeybindDialogueOffMessage;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EchoesCoreModKeyMappings {
    public static final KeyMapping KEYBIND_DIALOGUE_OFF = new KeyMapping("key.echoes_core.keybind_dialogue_off", GLFW.GLFW_KEY_ESCAPE, "key.categories.eoh") {
        // Remembers the previous key state so only the up-to-down transition fires, not every
        // repeated setDown(true) while held.
        private boolean isDownOld = false;

        @Override
        public void setDown(boolean isDown) {
            super.setDown(isDown);
            if (isDownOld != isDown && isDown) {
                PacketDistributor.sendToServer(new KeybindDialogueOffMessage(0, 0));
                KeybindDialogueOffMessage.pressAction(Minecraft.getInstance().player, 0, 0);
            }
            isDownOld = isDown;
        }
    };

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEYBIND_DIALOGUE_OFF);
    }

    @EventBusSubscriber(value = Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Runs every client tick, but only while screen is null.
            if (Minecraft.getInstance().screen == null) {
                // Removes one queued click per tick; the result is ignored because the press
                // action already runs from setDown.
                KEYBIND_DIALOGUE_OFF.consumeClick();
            }
        }
    }
}
