// Stand-in for Minecraft's attribute registry: only the attribute the mod reads.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    JUMP_STRENGTH
}
