/*
 * Mesh drawn over the eagle as armor. It has an empty body pivot, a neck with a collar, and a head
 * with a brow. Each box is inflated by a CubeDeformation so that it sits slightly outside the
 * eagle's own parts. All four boxes are textured from one 64 by 32 sheet. The model never animates
 * itself; EagleArmorLayer calls copyFrom before each render so the parts follow the eagle's pose.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.PeaksAndTalons;
import com.fentador.peaksandtalons.entity.EagleEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class EagleArmorModel extends HierarchicalModel<EagleEntity> {
  public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath(PeaksAndTalons.MOD_ID, "eagle_armor"), "main");
  /**
   * The collar and brow have no fields. They are children of the neck and head, so they inherit
   * those parts' copied poses.
   */
  private final ModelPart root, body, neck, head;

  public EagleArmorModel(ModelPart root) {
    this.root = root;
    // The names looked up here must match the part names given in createBodyLayer, because
    // getChild fails on an unknown name.
    this.body = root.getChild("body");
    this.neck = this.body.getChild("neck");
    this.head = this.neck.getChild("head");
  }

  public static LayerDefinition createBodyLayer() {
    MeshDefinition mesh = new MeshDefinition();
    PartDefinition root = mesh.getRoot();

    // The body carries no boxes of its own. It only gives the neck and head a pivot whose pose
    // copyFrom overwrites.
    PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(),
        PartPose.offset(0.0F, 13.0F, 1.0F));
    PartDefinition neck = body.addOrReplaceChild("neck", CubeListBuilder.create()
            .texOffs(0, 0).addBox(-3.8F, -4.2F, -4.4F, 7.6F, 7.5F, 7.8F,
                new CubeDeformation(0.32F)),
        PartPose.offset(0.0F, -4.0F, -6.5F));
    // The collar uses a larger inflation (0.6) than the neck box (0.32). This makes it stand out
    // as a band around the lower neck.
    neck.addOrReplaceChild("collar", CubeListBuilder.create()
            .texOffs(32, 0).addBox(-3.8F, -0.7F, -3.9F, 7.6F, 1.4F, 6.8F,
                new CubeDeformation(0.6F)),
        PartPose.offset(0.0F, 2.4F, -0.5F));
    PartDefinition head = neck.addOrReplaceChild("head", CubeListBuilder.create()
            .texOffs(0, 16).addBox(-3.5F, -4.2F, -5.2F, 7.0F, 6.5F, 6.8F,
                new CubeDeformation(0.28F)),
        PartPose.offset(0.0F, -1.6F, -3.0F));
    head.addOrReplaceChild("brow", CubeListBuilder.create()
            .texOffs(32, 16).addBox(-3.7F, -2.6F, -5.7F, 7.4F, 1.2F, 2.4F,
                new CubeDeformation(0.30F)),
        PartPose.offset(0.0F, 0.0F, 0.0F));

    // The four texture offsets, (0,0), (32,0), (0,16) and (32,16), each start a different 32 by 16
    // quarter of this 64 by 32 texture.
    return LayerDefinition.create(mesh, 64, 32);
  }

  public void copyFrom(EagleModel parent) {
    // Only the body, neck and head poses are copied, each from the parent part returned by the
    // matching accessor.
    body.copyFrom(parent.bodyPart());
    neck.copyFrom(parent.neckPart());
    head.copyFrom(parent.headPart());
  }

  @Override
  public void setupAnim(EagleEntity eagle, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

  @Override
  public ModelPart root() { return root; }
}
