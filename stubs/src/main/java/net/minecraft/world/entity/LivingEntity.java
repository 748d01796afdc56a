// Stand-in for Minecraft's living entity: an entity with attribute values.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<Attributes, Double> attributes = new EnumMap<>(Attributes.class);

    public LivingEntity(Level level) {
        super(level);
    }

    /**
     * An attribute that was never set reads 0.0 here, whereas Minecraft throws for an attribute
     * the entity does not have.
     */
    public double getAttributeValue(Attributes attribute) {
        return attributes.getOrDefault(attribute, 0.0);
    }

    public void setAttributeValue(Attributes attribute, double value) {
        attributes.put(attribute, value);
    }
}
