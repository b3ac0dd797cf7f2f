package net.nordatec.echoescore.init;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.nordatec.echoescore.EchoesCoreMod;
import net.nordatec.echoescore.network.KeybindDialogueOffMessage;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EchoesCoreModKeyMappings {
    /**
     * Default key is Escape, in the key.categories.eoh group.
     */
    public static final KeyMapping KEYBIND_DIALOGUE_OFF = new KeyMapping("key.echoes_core.keybind_dialogue_off", GLFW.GLFW_KEY_ESCAPE, "key.categories.eoh") {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            // Fires only on the press edge. Repeated calls with isDown true send one packet, and a
            // release does nothing.
            if (isDownOld != isDown && isDown) {
                // The server gets a packet, and the same action also runs locally for the client
                // player, both with zero arguments.
                EchoesCoreMod.PACKET_HANDLER.sendToServer(new KeybindDialogueOffMessage(0, 0));
                KeybindDialogueOffMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
            }
            isDownOld = isDown;
        }
    };

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEYBIND_DIALOGUE_OFF);
    }

    @Mod.EventBusSubscriber(Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Runs every client tick, but only while f_91080_ is null.
            if (Minecraft.m_91087_().f_91080_ == null) {
                KEYBIND_DIALOGUE_OFF.m_90859_();
            }
        }
    }
}
