// Stand-in for FML's IModBusEvent marker (the host is not rebuilt here).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
