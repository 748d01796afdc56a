/*
 * Holds the latest ride state sent by the server and draws it as a stamina bar with a gait icon,
 * above the vanilla experience bar. setRideHud is the only writer of the static fields and is
 * called from the client payload handler. isActive lets the input code and the horse mixin check
 * the same flag, and render reads the fields each frame. Nothing is drawn unless the flag is set
 * and the local player is riding something.
 */
package com.elrato.viaequina.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class ViaEquinaHud {

    /**
     * Static, so one state is shared by the whole client; it keeps its last value until the next
     * RideHudPayload arrives.
     */
    private static boolean active = false;

    private static String gait = "";

    /**
     * maxStamina starts at 1 and is kept at 1 or more, so the stamina ratio in render never
     * divides by zero.
     */
    private static int stamina = 0;
    private static int maxStamina = 1;

    private static final ResourceLocation WALK_ICON =
    ResourceLocation.fromNamespaceAndPath(
        "viaequina",
        "textures/gui/gaits/horsewalk.png"
    );

    private static final ResourceLocation TROT_ICON =
        ResourceLocation.fromNamespaceAndPath(
            "viaequina",
            "textures/gui/gaits/horsetrot.png"
        );

    private static final ResourceLocation CANTER_ICON =
        ResourceLocation.fromNamespaceAndPath(
            "viaequina",
            "textures/gui/gaits/horsecanter.png"
        );

    private static final ResourceLocation GALLOP_ICON =
        ResourceLocation.fromNamespaceAndPath(
            "viaequina",
            "textures/gui/gaits/horsegallop.png"
        );

    public static void setRideHud(
        boolean newActive,
        String newGait,
        int newStamina,
        int newMaxStamina
    ) {
        active = newActive;
        gait = newGait;
        stamina = newStamina;
        // A zero or negative maximum from the packet becomes 1; for example, newMaxStamina 0 with
        // stamina 0 gives an empty bar.
        maxStamina = Math.max(1, newMaxStamina);
    }

    private static ResourceLocation getGaitIcon() {

        // Matching is exact and case-sensitive: "Walk", "Canter" and "Gallop" get their own icons,
        // and any other string, including "Trot" and the initial empty string, falls back to the
        // trot icon.
        return switch (gait) {

            case "Walk" ->
                WALK_ICON;

            case "Canter" ->
                CANTER_ICON;

            case "Gallop" ->
                GALLOP_ICON;

            default ->
                TROT_ICON;
        };
    }

    public static boolean isActive() {
        return active;
    }


   public static void registerGuiLayers(
        RegisterGuiLayersEvent event
    ) {
        // The layer id viaequina:ride_stamina must not clash with another registered layer; once
        // registered, render is called each frame in the layer order just after the experience
        // bar.
        event.registerAbove(
            VanillaGuiLayers.EXPERIENCE_BAR,
            ResourceLocation.fromNamespaceAndPath(
                "viaequina",
                "ride_stamina"
            ),
            ViaEquinaHud::render
        );
    }

    private static void render(
        GuiGraphics guiGraphics,
        DeltaTracker deltaTracker
    ) {
        if (!active) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        if (mc.player == null) {
            return;
        }

        PoseStack poseStack =
        guiGraphics.pose();

        // A set flag alone is not enough, because the player must also have a vehicle; this hides
        // the bar between a dismount and the next update of the flag.
        if (
        mc.player.getVehicle() == null
        ) {
            return;
        }

        int screenWidth =
            mc.getWindow()
                .getGuiScaledWidth();

        int screenHeight =
            mc.getWindow()
                .getGuiScaledHeight();

        // The bar is centered horizontally: with a scaled screen width of 480, x = 240 - 91 = 149,
        // and y sits 29 pixels above the bottom edge.
        int barWidth = 182;
        int barHeight = 5;

        int x =
            screenWidth / 2
                - barWidth / 2;

        int y =
            screenHeight - 29;

        // The fill is proportional and not clamped: stamina 50 of 100 gives 182 * 0.5 = 91 pixels,
        // and the cast truncates, so stamina 1 of 200 gives 0.
        int filledWidth =
            (int)(
                barWidth
                    * (
                        (float)stamina
                            / maxStamina
                    )
            );

        guiGraphics.fill(
            x,
            y,
            x + barWidth,
            y + barHeight,
            0xFF000000
        );

        // Inset by one pixel on each side so the border drawn next stays visible; a fill of 2 or
        // less draws nothing.
        guiGraphics.fill(
            x + 1,
            y + 1,
            x + Math.max(filledWidth, 2) - 1,
            y + barHeight - 1,
            0xFFFFAA00
        );

        // The four one-pixel borders are drawn after the fill so they sit on top of its edges.
        guiGraphics.fill(
            x,
            y,
            x + barWidth,
            y + 1,
            0xFF333333
        );

        guiGraphics.fill(
            x,
            y + barHeight - 1,
            x + barWidth,
            y + barHeight,
            0xFF333333
        );

        guiGraphics.fill(
            x,
            y,
            x + 1,
            y + barHeight,
            0xFF333333
        );

        guiGraphics.fill(
            x + barWidth - 1,
            y,
            x + barWidth,
            y + barHeight,
            0xFF333333
        );

        ResourceLocation gaitIcon =
        getGaitIcon();

        float scale = 0.8f;

        int iconWidth = 32;
        int iconHeight = 24;

        // The texture is 32 by 24. At scale 0.8 it covers 25.6 by 19.2 screen pixels, and the int
        // cast gives 25 for centering, so iconX is the screen center minus 12.
        int scaledWidth =
            (int)(iconWidth * scale);

        int iconX =
            screenWidth / 2
                - scaledWidth / 2;

        // The icon starts 28 pixels above the bar's top edge, which leaves about 9 pixels between
        // the bottom of the scaled icon and the bar.
        int iconY =
            y - 28;

        // Translating before scaling makes the blit at 0,0 shrink around the icon's own corner,
        // and popPose undoes both steps so later layers draw unscaled.
        poseStack.pushPose();

        poseStack.translate(
            iconX,
            iconY,
            0
        );

        poseStack.scale(
            scale,
            scale,
            1f
        );

        // Draws the whole texture: UV 0,0, with both the drawn region and the texture size set to
        // 32 by 24.
        guiGraphics.blit(
            gaitIcon,
            0,
            0,
            0,
            0,
            iconWidth,
            iconHeight,
            iconWidth,
            iconHeight
        );

        poseStack.popPose();
    }
}
