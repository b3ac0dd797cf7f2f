// Stand-in for NeoForge's RegisterKeyMappingsEvent (the host is not rebuilt here): registered mappings receive key input.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public RegisterKeyMappingsEvent() {
    }

    public void register(KeyMapping key) {
        KeyMapping.ALL.put(key.getName(), key);
    }
}
