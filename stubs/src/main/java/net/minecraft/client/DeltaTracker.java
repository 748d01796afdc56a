// Stand-in for Minecraft's frame timing, handed to each GUI layer.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() { };
}
