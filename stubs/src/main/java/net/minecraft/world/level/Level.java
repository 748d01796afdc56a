// Stand-in for Minecraft's level: the entities in it, each ticked with its passengers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;

public class Level {
    private final List<Entity> entities = new ArrayList<>();

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            // Riders never tick, unlike Minecraft.
            if (entity.getVehicle() == null) entity.tick();
        }
    }
}
