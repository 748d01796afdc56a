// Stand-in for Minecraft's ordered GUI layers, drawn first to last.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    private final List<ResourceLocation> ids = new ArrayList<>();
    private final List<Layer> layers = new ArrayList<>();

    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }

    public void add(ResourceLocation id, Layer layer) {
        ids.add(id);
        layers.add(layer);
    }

    public void addAfter(ResourceLocation other, ResourceLocation id, Layer layer) {
        int index = ids.indexOf(other);
        if (index < 0) throw new IllegalArgumentException("No GUI layer " + other);
        ids.add(index + 1, id);
        layers.add(index + 1, layer);
    }

    public List<ResourceLocation> ids() {
        return List.copyOf(ids);
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (Layer layer : layers) layer.render(guiGraphics, deltaTracker);
    }
}
