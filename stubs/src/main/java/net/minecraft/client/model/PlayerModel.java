// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel: the humanoid tree drawn translucent (outer layers not modelled).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * slim is ignored; in Minecraft it selects three-pixel-wide arms.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::entityTranslucent);
    }
}
