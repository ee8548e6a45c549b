// Stand-in for Minecraft's InventoryScreen: only the static entity preview, which renders the entity through the dispatcher.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
        this.player = player;
    }

    public static void renderEntityInInventoryFollowsMouse(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int scale, float yOffset,
            float mouseX, float mouseY, LivingEntity entity) {
        float cx = (x1 + x2) / 2.0F;
        float cy = (y1 + y2) / 2.0F;
        float yaw = (float) Math.atan((cx - mouseX) / 40.0F);
        float pitch = (float) Math.atan((cy - mouseY) / 40.0F);
        guiGraphics.enableScissor(x1, y1, x2, y2);
        guiGraphics.drawn.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " " + x1 + "," + y1 + "," + x2 + "," + y2
                + " yaw " + yaw + " pitch " + pitch);
        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        pose.translate(cx, cy + entity.getBbHeight() / 2.0F + yOffset, 50.0);
        pose.scale(scale, scale, -scale);
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, pose, guiGraphics.bufferSource(), 0xF000F0);
        pose.popPose();
        guiGraphics.disableScissor();
    }
}
