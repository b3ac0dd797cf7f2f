// Stand-in for FML's ParallelDispatchEvent (the host is not rebuilt here).
package net.neoforged.fml.event.lifecycle;

public abstract class ParallelDispatchEvent extends ModLifecycleEvent {
}
