// Stand-in for the game client: the local player, keys, window and GUI layers; it loads the mods as it starts.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final LayeredDraw gui = new LayeredDraw();
    public Player player;
    /**
     * A fixed 320 by 240 GUI size, unlike Minecraft, where it follows the window and GUI scale.
     */
    private final Window window = new Window(320, 240);
    private int jumpHeldTicks;

    public Minecraft() {
        instance = this;
        gui.add(VanillaGuiLayers.EXPERIENCE_BAR, (guiGraphics, deltaTracker) -> {
            int x = window.getGuiScaledWidth() / 2 - 91;
            int y = window.getGuiScaledHeight() - 29;
            // The experience bar is a plain green fill whenever a player is set, unlike Minecraft,
            // which draws it from sprites.
            if (player != null) guiGraphics.fill(x, y, x + 182, y + 5, 0xFF2E7D32);
        });
        FMLLoader.loadMods(options.keyMappings, gui);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void pressKey(int key) {
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.getKey() == key) mapping.click();
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key());
    }

    public void releaseKey(int key) {
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.getKey() == key) mapping.setDown(false);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key());
    }

    /** A client tick: releasing a held jump key makes the ridden horse jump, then the tick event is posted. */
    public void tick() {
        if (options.keyJump.isDown()) {
            jumpHeldTicks++;
        } else if (jumpHeldTicks > 0) {
            if (player != null && player.getVehicle() instanceof AbstractHorse horse) horse.onPlayerJump(Math.min(100, jumpHeldTicks * 10));
            jumpHeldTicks = 0;
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public BufferedImage renderFrame() {
        GuiGraphics guiGraphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        gui.render(guiGraphics, DeltaTracker.ONE);
        return guiGraphics.image();
    }
}
