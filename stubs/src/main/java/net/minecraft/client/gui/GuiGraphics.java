// Stand-in for Minecraft's GUI drawing: fills and texture blits on an image, through the pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public PoseStack pose() {
        return pose;
    }

    /** Reversed corners are swapped, so the rectangle between them is filled either way. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(pose.last());
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the width by height region at (u, v) of the texture at assets/namespace/path. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight) {
        // Unlike Minecraft, textureWidth and textureHeight are ignored, and the region is cut at
        // the image's own pixel size.
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing texture " + path);
            graphics.setTransform(pose.last());
            graphics.drawImage(ImageIO.read(in).getSubimage(u, v, width, height), x, y, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BufferedImage image() {
        return image;
    }
}
