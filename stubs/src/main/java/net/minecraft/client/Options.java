// Stand-in for Minecraft's options: the jump key and every registered key mapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, 32, "key.categories.movement");
    /**
     * A list here; Minecraft holds an array.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyJump));
}
