// Stand-in for Minecraft's key mapping: a named key that counts its clicks and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        // Name and category are dropped here, unlike Minecraft's key mapping.
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /** A press: one more click, and the key held down until released. */
    public void click() {
        clickCount++;
        down = true;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
