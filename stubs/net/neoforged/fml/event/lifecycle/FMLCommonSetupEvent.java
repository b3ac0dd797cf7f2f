// Stand-in for FML's FMLCommonSetupEvent (the host is not rebuilt here).
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
