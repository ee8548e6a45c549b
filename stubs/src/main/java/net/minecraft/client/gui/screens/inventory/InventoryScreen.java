// Stand-in for Minecraft's InventoryScreen: only the static entity preview, which renders the entity through the dispatcher.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders the entity centred in the box; unlike the game, mouseX and mouseY are ignored, so it
 * never turns toward the cursor.
 */
public class InventoryScreen {
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int scale, float yOffset,
            float mouseX, float mouseY, LivingEntity entity) {
        guiGraphics.drawn.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " " + x1 + "," + y1 + "," + x2 + "," + y2);
        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        pose.translate((x1 + x2) / 2.0F, (y1 + y2) / 2.0F + entity.getBbHeight() / 2.0F + yOffset, 50.0F);
        pose.scale(scale, scale, -scale);
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, pose, guiGraphics.bufferSource(), 0xF000F0);
        pose.popPose();
    }
}
