/*
 * Defines and poses the eagle's part tree. createBodyLayer builds the mesh on a 64×64 texture, the
 * constructor fetches the animated parts by name from the baked result, and setupAnim re-poses
 * them each frame. Neck, head, beak, wings and tail hang from the body, so moving the body carries
 * them; the legs hang from the root. Child names here must match those in createBodyLayer, or the
 * lookup fails.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.entity.EagleEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** The eagle: body, neck and head (matched by {@link EagleArmorModel}), wings, tail and legs. */
public class EagleModel extends HierarchicalModel<EagleEntity> {
  /**
   * Shared key: ModRenderers registers createBodyLayer under it, and EagleRenderer bakes from it.
   */
  public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(PeaksAndTalons.MOD_ID, "eagle"), "main");
  private final ModelPart root, body, neck, head, leftWing, rightWing, leftLeg, rightLeg;

  public EagleModel(ModelPart root) {
    this.root = root;
    this.body = root.getChild("body");
    this.neck = this.body.getChild("neck");
    this.head = this.neck.getChild("head");
    this.leftWing = this.body.getChild("left_wing");
    this.rightWing = this.body.getChild("right_wing");
    this.leftLeg = root.getChild("left_leg");
    this.rightLeg = root.getChild("right_leg");
  }

  public static LayerDefinition createBodyLayer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.getRoot();

    // The body box spans y 9 to 17 (offset 13 plus or minus 4), which meets the tops of the legs.
    PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
            .texOffs(0, 0).addBox(-4.0F, -4.0F, -7.0F, 8.0F, 8.0F, 14.0F),
        PartPose.offset(0.0F, 13.0F, 1.0F));
    PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
            .texOffs(0, 22).addBox(-3.0F, -3.5F, -3.5F, 6.0F, 6.5F, 7.0F),
        PartPose.offset(0.0F, -4.0F, -6.5F));
    PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(26, 22).addBox(-3.0F, -3.5F, -4.5F, 6.0F, 5.5F, 6.0F),
        PartPose.offset(0.0F, -1.6F, -3.0F));
    head.addOrReplaceChild("beak", CubeListBuilder.create()
            .texOffs(44, 22).addBox(-1.0F, -1.5F, -3.0F, 2.0F, 3.0F, 3.0F),
        PartPose.offset(0.0F, 0.0F, -4.5F));
    body.addOrReplaceChild("left_wing", CubeListBuilder.create()
            .texOffs(0, 36).addBox(0.0F, -1.0F, -6.0F, 16.0F, 1.0F, 12.0F),
        PartPose.offset(4.0F, -3.0F, 0.0F));
    body.addOrReplaceChild("right_wing", CubeListBuilder.create()
            .texOffs(0, 36).mirror().addBox(-16.0F, -1.0F, -6.0F, 16.0F, 1.0F, 12.0F),
        PartPose.offset(-4.0F, -3.0F, 0.0F));
    body.addOrReplaceChild("tail", CubeListBuilder.create()
            .texOffs(30, 0).addBox(-3.5F, -0.5F, 0.0F, 7.0F, 1.0F, 8.0F),
        PartPose.offset(0.0F, -2.0F, 7.0F));
    // Because the legs are attached to the root, each swings about its own top at y 17 and reaches
    // down to 24.
    root.addOrReplaceChild("left_leg", CubeListBuilder.create()
            .texOffs(0, 50).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 7.0F, 2.0F),
        PartPose.offset(2.0F, 17.0F, 2.0F));
    root.addOrReplaceChild("right_leg", CubeListBuilder.create()
            .texOffs(0, 50).addBox(-1.0F, 0.0F, -1.0F, 2.0F, 7.0F, 2.0F),
        PartPose.offset(-2.0F, 17.0F, 2.0F));

    return LayerDefinition.create(mesh, 64, 64);
  }

  public ModelPart bodyPart() { return body; }

  public ModelPart neckPart() { return neck; }

  public ModelPart headPart() { return head; }

  @Override
  public void setupAnim(EagleEntity eagle, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    // Resetting first stops rotations set by the other branch, such as the folded wing yaw, from
    // carrying into flight.
    root.getAllParts().forEach(ModelPart::resetPose);
    head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
    head.xRot = headPitch * Mth.DEG_TO_RAD;
    if (eagle.isFlying()) {
      // Wings beat while airborne; legs tuck back.
      float flap = Mth.sin(ageInTicks * 0.6F) * 0.5F;
      // The flap peaks at 0.5 radians and repeats about every 10.5 ticks (2π / 0.6); the right
      // wing takes the negated angle as its mirror.
      leftWing.zRot = flap;
      rightWing.zRot = -flap;
      leftLeg.xRot = rightLeg.xRot = 1.2F;
    } else {
      // Folded wings; legs walk.
      leftWing.zRot = rightWing.zRot = 0.0F;
      leftWing.yRot = -1.4F;
      rightWing.yRot = 1.4F;
      // With limbSwingAmount 1 and limbSwing 0, the left leg sits at 1.2 and the right, shifted by
      // π, at -1.2, so the legs always swing opposite; standing still gives amount 0, and both
      // legs hang straight.
      leftLeg.xRot = Mth.cos(limbSwing * 0.6662F) * 1.2F * limbSwingAmount;
      rightLeg.xRot = Mth.cos(limbSwing * 0.6662F + Mth.PI) * 1.2F * limbSwingAmount;
    }
  }

  @Override
  public ModelPart root() { return root; }
}
