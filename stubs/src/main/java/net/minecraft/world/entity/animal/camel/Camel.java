// Stand-in for Minecraft's camel: a horse-like mount.
package net.minecraft.world.entity.animal.camel;

import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;

public class Camel extends AbstractHorse {
    public Camel(Level level) {
        super(level);
    }
}
