// Stand-in for Minecraft's DeltaTracker (the host is not rebuilt here): frames are not timed, so the partial tick is fixed per tracker.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = runsNormally -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
