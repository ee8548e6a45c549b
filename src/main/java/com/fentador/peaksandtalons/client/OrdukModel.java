/*
 * Client-side animated model for the Orduk entity, built as a tree of textured boxes.
 * createBodyLayer defines the tree: a body carrying head, jaw, ears and arms, plus two legs
 * attached straight to the root, all textured from one 512×512 sheet. The constructor fetches the
 * baked parts by the same child names, so a renamed or moved part must change in both places. Each
 * frame, setupAnim restores the default poses, layers look, walk and idle motion on top, then lets
 * the entity's current move pose override selected rotations.
 */
package com.fentador.peaksandtalons.client;

import com.fentador.peaksandtalons.entity.OrdukEntity;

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

public class OrdukModel extends HierarchicalModel<OrdukEntity> {
	/**
	 * Layer key (namespace "peaksandtalons", path "orduk", layer "main") linking the definition
	 * from createBodyLayer to the baked root handed to the constructor.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduk"), "main");
	/**
	 * Top of the part tree; root() returns it, and setupAnim walks every descendant from it to
	 * reset poses.
	 */
	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;
	private final ModelPart jaw;
	private final ModelPart earL;
	private final ModelPart earR;
	private final ModelPart armL;
	private final ModelPart armR;
	private final ModelPart legL;
	private final ModelPart legR;

	/**
	 * Expects a tree baked from createBodyLayer; each getChild must find its name under the stated
	 * parent, so a mismatch stops construction.
	 */
	public OrdukModel(ModelPart root) {
		this.root = root;
		this.body = root.getChild("body");
		// Head, and through it jaw and ears, hang under body, so any body rotation carries them
		// along.
		this.head = body.getChild("head");
		this.jaw = head.getChild("jaw");
		this.earL = head.getChild("ear_l");
		this.earR = head.getChild("ear_r");
		this.armL = body.getChild("arm_l");
		this.armR = body.getChild("arm_r");
		// Legs are children of root rather than body, so body lean and sway leave the legs in
		// place.
		this.legL = root.getChild("leg_l");
		this.legR = root.getChild("leg_r");
	}

	/**
	 * Coordinates are model pixels relative to each parent's pivot, with negative Y pointing up.
	 * Each texOffs gives the top-left corner of a box's UV region on the sheet.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		// Body pivots at y=2, and its boxes rise to about y=-54, so body rotations tip the whole
		// upper mass around hip height.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
				.texOffs(184, 74).addBox(-18.0F, -8.0F, -12.0F, 36.0F, 10.0F, 20.0F)
				.texOffs(53, 74).addBox(-19.5F, -7.0F, -17.0F, 39.0F, 5.0F, 26.0F)
				.texOffs(446, 164).addBox(-9.0F, -2.0F, -14.5F, 18.0F, 13.0F, 1.0F)
				.texOffs(127, 185).addBox(-10.0F, -2.0F, 8.5F, 20.0F, 12.0F, 1.0F)
				.texOffs(13, 0).addBox(-20.0F, -30.0F, -20.0F, 40.0F, 26.0F, 28.0F)
				.texOffs(114, 109).addBox(-16.0F, -10.0F, -22.5F, 32.0F, 9.0F, 18.0F)
				.texOffs(0, 164).addBox(-15.0F, -27.0F, -22.5F, 30.0F, 17.0F, 3.0F)
				.texOffs(150, 0).addBox(-19.0F, -46.0F, -14.0F, 38.0F, 17.0F, 23.0F)
				.texOffs(0, 185).addBox(-16.5F, -39.0F, -18.0F, 13.0F, 10.0F, 4.0F)
				.texOffs(35, 185).addBox(3.5F, -39.0F, -18.0F, 13.0F, 10.0F, 4.0F)
				.texOffs(0, 138).addBox(-23.0F, -50.0F, -11.0F, 46.0F, 6.0F, 19.0F)
				.texOffs(354, 164).addBox(-9.0F, -53.0F, -5.0F, 18.0F, 4.0F, 12.0F)
				.texOffs(67, 164).addBox(-8.0F, -54.0F, -13.0F, 16.0F, 8.0F, 12.0F)
				.texOffs(159, 210).addBox(-15.0F, -48.2F, -14.8F, 30.0F, 1.2F, 1.2F)
				.texOffs(67, 200).addBox(-15.0F, -47.18F, -16.4F, 2.0F, 6.0F, 2.0F)
				.texOffs(63, 210).addBox(-15.5F, -42.38F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(209, 200).addBox(-11.0F, -45.867F, -16.4F, 2.0F, 5.0F, 2.0F)
				.texOffs(75, 210).addBox(-11.5F, -42.067F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(76, 200).addBox(-7.0F, -44.992F, -16.4F, 2.0F, 6.0F, 2.0F)
				.texOffs(87, 210).addBox(-7.5F, -40.192F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(218, 200).addBox(-3.0F, -44.555F, -16.4F, 2.0F, 5.0F, 2.0F)
				.texOffs(99, 210).addBox(-3.5F, -40.755F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(85, 200).addBox(1.0F, -44.555F, -16.4F, 2.0F, 6.0F, 2.0F)
				.texOffs(111, 210).addBox(0.5F, -39.755F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(227, 200).addBox(5.0F, -44.992F, -16.4F, 2.0F, 5.0F, 2.0F)
				.texOffs(123, 210).addBox(4.5F, -41.192F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(94, 200).addBox(9.0F, -45.867F, -16.4F, 2.0F, 6.0F, 2.0F)
				.texOffs(135, 210).addBox(8.5F, -41.067F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(236, 200).addBox(13.0F, -47.18F, -16.4F, 2.0F, 5.0F, 2.0F)
				.texOffs(147, 210).addBox(12.5F, -43.38F, -16.6F, 3.0F, 1.4F, 2.4F)
				.texOffs(245, 200).addBox(-3.0F, -45.0F, -17.8F, 6.0F, 4.0F, 3.0F)
				.texOffs(476, 185).addBox(-2.0F, -41.0F, -17.4F, 4.0F, 6.0F, 2.4F)
				.texOffs(402, 200).addBox(-1.0F, -35.0F, -17.2F, 2.0F, 2.5F, 2.0F),
			PartPose.offset(0.0F, 2.0F, 0.0F));

		// Head pivot sits at the top front of the body (y=-52, z=-9), so head yaw and pitch turn
		// it around the neck.
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create()
				.texOffs(273, 0).addBox(-12.0F, -18.0F, -12.0F, 24.0F, 18.0F, 18.0F)
				.texOffs(103, 200).addBox(-13.0F, -15.5F, -14.5F, 26.0F, 4.0F, 4.0F)
				.texOffs(415, 164).addBox(-4.5F, -12.0F, -18.0F, 9.0F, 9.0F, 6.0F)
				.texOffs(285, 200).addBox(-3.5F, -5.0F, -19.5F, 7.0F, 3.0F, 3.0F)
				.texOffs(411, 200).addBox(-10.0F, -3.5F, -13.5F, 20.0F, 3.0F, 2.0F)
				.texOffs(70, 185).addBox(-8.0F, -19.5F, -8.0F, 16.0F, 1.5F, 12.0F),
			PartPose.offset(0.0F, -52.0F, -9.0F));

		// The jaw's built-in pitch of 0.08 rad is what resetPose restores, and setupAnim adds to
		// it rather than replacing it.
		head.addOrReplaceChild("jaw", CubeListBuilder.create()
				.texOffs(215, 109).addBox(-14.0F, -2.0F, -12.5F, 28.0F, 10.0F, 16.0F)
				.texOffs(0, 200).addBox(-13.0F, -3.2F, -12.0F, 26.0F, 1.2F, 7.0F)
				.texOffs(297, 185).addBox(-12.5F, -8.0F, -12.8F, 3.5F, 7.0F, 3.5F)
				.texOffs(312, 185).addBox(9.0F, -8.0F, -12.8F, 3.5F, 7.0F, 3.5F)
				.texOffs(456, 200).addBox(-6.5F, -5.5F, -12.9F, 2.2F, 3.5F, 1.5F)
				.texOffs(465, 200).addBox(-3.8F, -5.5F, -12.9F, 2.2F, 3.5F, 1.5F)
				.texOffs(474, 200).addBox(-1.1F, -5.5F, -12.9F, 2.2F, 3.5F, 1.5F)
				.texOffs(483, 200).addBox(1.6F, -5.5F, -12.9F, 2.2F, 3.5F, 1.5F)
				.texOffs(492, 200).addBox(4.3F, -5.5F, -12.9F, 2.2F, 3.5F, 1.5F)
				.texOffs(327, 185).addBox(-7.0F, 8.0F, -9.5F, 14.0F, 2.0F, 9.0F),
			PartPose.offsetAndRotation(0.0F, -1.0F, -6.0F, 0.08F, 0.0F, 0.0F));

		// Ears mirror each other: left at x=+12 with yRot -0.35 and zRot -0.3, right at x=-12 with
		// the signs flipped, and each ear's boxes extend outward from the head.
		head.addOrReplaceChild("ear_l", CubeListBuilder.create()
				.texOffs(374, 185).addBox(0.0F, -5.0F, -1.0F, 15.0F, 9.0F, 2.0F)
				.texOffs(164, 200).addBox(12.0F, -9.0F, -0.5F, 7.0F, 6.0F, 1.5F),
			PartPose.offsetAndRotation(12.0F, -10.0F, -3.0F, 0.0F, -0.35F, -0.3F));

		head.addOrReplaceChild("ear_r", CubeListBuilder.create()
				.texOffs(409, 185).addBox(-15.0F, -5.0F, -1.0F, 15.0F, 9.0F, 2.0F)
				.texOffs(182, 200).addBox(-19.0F, -9.0F, -0.5F, 7.0F, 6.0F, 1.5F),
			PartPose.offsetAndRotation(-12.0F, -10.0F, -3.0F, 0.0F, 0.35F, 0.3F));

		// Shoulder pivot at (21,-47,-1) with boxes hanging down +Y, so xRot swings the whole arm
		// from the shoulder.
		body.addOrReplaceChild("arm_l", CubeListBuilder.create()
				.texOffs(358, 0).addBox(0.0F, -3.0F, -7.0F, 12.0F, 23.0F, 12.0F)
				.texOffs(269, 138).addBox(-1.0F, -5.0F, -8.0F, 14.0F, 9.0F, 14.0F)
				.texOffs(456, 0).addBox(-0.5F, 19.0F, -7.5F, 13.0F, 21.0F, 13.0F)
				.texOffs(131, 138).addBox(-2.0F, 32.0F, -9.5F, 17.0F, 7.0F, 17.0F)
				.texOffs(501, 200).addBox(5.5F, 34.0F, -10.5F, 2.0F, 3.0F, 2.0F)
				.texOffs(0, 210).addBox(5.5F, 34.0F, 6.5F, 2.0F, 3.0F, 2.0F)
				.texOffs(9, 210).addBox(14.0F, 34.0F, -2.0F, 2.0F, 3.0F, 2.0F)
				.texOffs(18, 210).addBox(-3.0F, 34.0F, -2.0F, 2.0F, 3.0F, 2.0F)
				.texOffs(304, 109).addBox(-1.5F, 39.0F, -9.0F, 16.0F, 11.0F, 15.0F)
				.texOffs(223, 210).addBox(-1.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(233, 210).addBox(3.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(243, 210).addBox(7.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(253, 210).addBox(11.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(383, 138).addBox(5.0F, 36.0F, -19.0F, 10.0F, 13.0F, 10.0F)
				.texOffs(170, 185).addBox(4.5F, 38.0F, -19.5F, 11.0F, 1.5F, 11.0F)
				.texOffs(215, 185).addBox(4.5F, 45.0F, -19.5F, 11.0F, 1.5F, 11.0F)
				.texOffs(260, 185).addBox(5.5F, 33.0F, -18.5F, 9.0F, 3.0F, 9.0F)
				.texOffs(264, 200).addBox(7.0F, 31.5F, -17.0F, 5.0F, 1.5F, 5.0F)
				.texOffs(444, 185).addBox(14.5F, 39.0F, -16.0F, 3.0F, 7.0F, 4.0F),
			PartPose.offset(21.0F, -47.0F, -1.0F));

		// Mirrors arm_l down to the fist and adds extra boxes, including a thin 70-unit column
		// from y=-22 to 48, which all move with armR.
		body.addOrReplaceChild("arm_r", CubeListBuilder.create()
				.texOffs(407, 0).addBox(-12.0F, -3.0F, -7.0F, 12.0F, 23.0F, 12.0F)
				.texOffs(326, 138).addBox(-13.0F, -5.0F, -8.0F, 14.0F, 9.0F, 14.0F)
				.texOffs(0, 74).addBox(-12.5F, 19.0F, -7.5F, 13.0F, 21.0F, 13.0F)
				.texOffs(200, 138).addBox(-15.0F, 32.0F, -9.5F, 17.0F, 7.0F, 17.0F)
				.texOffs(27, 210).addBox(-7.5F, 34.0F, -10.5F, 2.0F, 3.0F, 2.0F)
				.texOffs(36, 210).addBox(-7.5F, 34.0F, 6.5F, 2.0F, 3.0F, 2.0F)
				.texOffs(45, 210).addBox(1.0F, 34.0F, -2.0F, 2.0F, 3.0F, 2.0F)
				.texOffs(54, 210).addBox(-16.0F, 34.0F, -2.0F, 2.0F, 3.0F, 2.0F)
				.texOffs(367, 109).addBox(-14.5F, 39.0F, -9.0F, 16.0F, 11.0F, 15.0F)
				.texOffs(263, 210).addBox(-2.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(273, 210).addBox(-6.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(283, 210).addBox(-10.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(293, 210).addBox(-14.0F, 49.5F, -9.6F, 3.0F, 1.2F, 1.2F)
				.texOffs(0, 0).addBox(-8.0F, -22.0F, -13.0F, 3.0F, 70.0F, 3.0F)
				.texOffs(459, 185).addBox(-8.5F, -20.0F, -13.5F, 4.0F, 6.0F, 4.0F)
				.texOffs(463, 74).addBox(-7.5F, -26.0F, -25.0F, 2.0F, 16.0F, 12.0F)
				.texOffs(424, 138).addBox(-7.5F, -24.0F, -10.0F, 2.0F, 12.0F, 10.0F)
				.texOffs(124, 164).addBox(-7.7F, -27.0F, -26.0F, 2.4F, 18.0F, 2.0F)
				.texOffs(200, 200).addBox(-7.5F, -28.0F, -12.5F, 2.0F, 6.0F, 2.0F),
			PartPose.offset(-21.0F, -47.0F, -1.0F));

		// Legs pivot at x=±10 on the same y=2 level as the body. Their box lists match in shape
		// and differ only in texture offsets and pivot x.
		root.addOrReplaceChild("leg_l", CubeListBuilder.create()
				.texOffs(0, 109).addBox(-7.0F, 0.0F, -7.0F, 14.0F, 14.0F, 14.0F)
				.texOffs(134, 164).addBox(-7.5F, 6.0F, -7.5F, 15.0F, 5.0F, 15.0F)
				.texOffs(256, 164).addBox(-6.0F, 13.0F, -6.0F, 12.0F, 7.0F, 12.0F)
				.texOffs(297, 74).addBox(-8.5F, 17.0F, -18.0F, 17.0F, 5.0F, 24.0F)
				.texOffs(306, 200).addBox(-8.0F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(303, 210).addBox(-7.6F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F)
				.texOffs(318, 200).addBox(-3.8F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(311, 210).addBox(-3.4F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F)
				.texOffs(330, 200).addBox(0.4F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(319, 210).addBox(0.8F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F)
				.texOffs(342, 200).addBox(4.6F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(327, 210).addBox(5.0F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F),
			PartPose.offset(10.0F, 2.0F, 0.0F));

		root.addOrReplaceChild("leg_r", CubeListBuilder.create()
				.texOffs(57, 109).addBox(-7.0F, 0.0F, -7.0F, 14.0F, 14.0F, 14.0F)
				.texOffs(195, 164).addBox(-7.5F, 6.0F, -7.5F, 15.0F, 5.0F, 15.0F)
				.texOffs(305, 164).addBox(-6.0F, 13.0F, -6.0F, 12.0F, 7.0F, 12.0F)
				.texOffs(380, 74).addBox(-8.5F, 17.0F, -18.0F, 17.0F, 5.0F, 24.0F)
				.texOffs(354, 200).addBox(-8.0F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(335, 210).addBox(-7.6F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F)
				.texOffs(366, 200).addBox(-3.8F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(343, 210).addBox(-3.4F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F)
				.texOffs(378, 200).addBox(0.4F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(351, 210).addBox(0.8F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F)
				.texOffs(390, 200).addBox(4.6F, 18.5F, -19.5F, 3.4F, 3.5F, 2.0F)
				.texOffs(359, 210).addBox(5.0F, 18.7F, -20.1F, 2.6F, 1.6F, 0.8F),
			PartPose.offset(-10.0F, 2.0F, 0.0F));

		// Texture size used to turn texOffs and box sizes into UVs. An image of another size would
		// stretch every region.
		return LayerDefinition.create(mesh, 512, 512);
	}

	@Override
	public void setupAnim(OrdukEntity orduk, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Restores every part to its createBodyLayer pose. Without it, the += on jaw and ears
		// would build up frame after frame, and rotations set for an earlier move pose would
		// linger.
		root.getAllParts().forEach(ModelPart::resetPose);

		// Degrees to radians, damped. A netHeadYaw of 45° gives 0.785×0.8 ≈ 0.63 rad, and pitch
		// follows at 0.45 strength.
		this.head.yRot = netHeadYaw * ((float) Math.PI / 180F) * 0.8F;
		this.head.xRot = headPitch * ((float) Math.PI / 180F) * 0.45F;

		// Walk swing peaks at ±0.55 rad when limbSwingAmount is 1. The legs move in opposition,
		// and each arm swings against its own leg: with a swing of 0.55, legL=0.55, legR=-0.55,
		// armL=-0.33, armR=0.165.
		float walkLegSwing = Mth.cos(limbSwing * 0.45F) * 0.55F * limbSwingAmount;
		this.legL.xRot = walkLegSwing;
		this.legR.xRot = -walkLegSwing;
		this.armL.xRot = -walkLegSwing * 0.6F;
		this.armR.xRot = walkLegSwing * 0.3F;

		// Slow idle wave, one cycle every 2π/0.055 ≈ 114 ticks. It is shared by the body roll, the
		// head counter-roll and the left-arm roll so they move together.
		float heavyBob = Mth.sin(ageInTicks * 0.055F);
		// Roll combines the idle bob (±0.035) with a walk sway (±0.05×limbSwingAmount) that uses
		// sin, a quarter cycle off from the cos leg swing.
		this.body.zRot = heavyBob * 0.035F + Mth.sin(limbSwing * 0.45F) * 0.05F * limbSwingAmount;
		this.body.yRot = Mth.sin(ageInTicks * 0.031F) * 0.03F;
		// Fixed forward lean that overwrites the zero restored by resetPose. Move poses below may
		// replace it.
		this.body.xRot = 0.05F;
		this.head.zRot = -heavyBob * 0.05F;
		// Adds to the 0.08 base, so the idle jaw stays between 0.09 and 0.17 rad.
		this.jaw.xRot += 0.05F + Mth.sin(ageInTicks * 0.09F) * 0.04F;
		this.earL.zRot += Mth.sin(ageInTicks * 0.13F) * 0.04F;
		// The 1.3 rad phase offset keeps the ears from flapping in sync. The subtraction mirrors
		// the left ear's motion around the right ear's +0.3 base.
		this.earR.zRot -= Mth.sin(ageInTicks * 0.13F + 1.3F) * 0.04F;
		this.armL.zRot = -0.08F + heavyBob * 0.02F;
		this.armR.zRot = 0.06F;

		// Cases assign absolute values, discarding the walk and look values for the parts they
		// name. Head yaw and unnamed parts keep the idle and walk results, and the jaw keeps
		// adding onto its idle opening.
		switch (orduk.movePose()) {
			case OrdukEntity.POSE_DASH_WINDUP -> {
				this.body.xRot = 0.35F;
				this.head.xRot = -0.25F;
				this.armL.xRot = 0.7F;
				this.armR.xRot = 0.5F;
				this.legL.xRot = -0.35F;
				// The right leg paws on its own clock, between 0 and 0.7 rad, about every 7.9
				// ticks.
				this.legR.xRot = 0.35F + Mth.sin(ageInTicks * 0.8F) * 0.35F;
			}
			case OrdukEntity.POSE_DASH -> {
				this.body.xRot = 0.6F;
				this.head.xRot = -0.45F;
				this.armL.xRot = 0.9F;
				this.armR.xRot = 0.75F;
				// Stride is driven by ageInTicks rather than limbSwing, so the legs cycle at the
				// full ±0.9 rad about every 4.8 ticks whatever the movement speed.
				float runningStride = Mth.cos(ageInTicks * 1.3F) * 0.9F;
				this.legL.xRot = runningStride;
				this.legR.xRot = -runningStride;
			}
			case OrdukEntity.POSE_SMASH_WINDUP -> {
				this.body.xRot = -0.15F;
				// A strong negative pitch brings the down-hanging left arm forward and up, to
				// about 160° overhead.
				this.armL.xRot = -2.8F;
				this.armL.zRot = -0.2F;
				this.armR.xRot = -0.5F;
				this.legL.xRot = -0.25F;
				this.legR.xRot = -0.25F;
				this.jaw.xRot += 0.2F;
			}
			case OrdukEntity.POSE_SMASH_AIR -> {
				this.body.xRot = 0.1F;
				// Both arms are raised and the legs tucked forward while airborne.
				this.armL.xRot = -3.0F;
				this.armR.xRot = -2.4F;
				this.legL.xRot = -0.7F;
				this.legR.xRot = -0.7F;
				this.jaw.xRot += 0.3F;
			}
			// Head tipped back with the jaw opened a further 0.6 rad, and arms rolled outward.
			case OrdukEntity.POSE_BREATH_WINDUP -> {
				this.body.xRot = -0.2F;
				this.head.xRot = -0.7F;
				this.jaw.xRot += 0.6F;
				this.armL.zRot = -0.5F;
				this.armR.zRot = 0.5F;
			}
			case OrdukEntity.POSE_BREATH -> {
				this.body.xRot = 0.25F;
				this.head.xRot = 0.05F;
				// Jaw opening stacks base, idle and breath terms: 0.88 ± 0.09, so between 0.79 and
				// 0.97 rad.
				this.jaw.xRot += 0.75F + Mth.sin(ageInTicks * 0.9F) * 0.05F;
				this.armL.zRot = -0.3F;
				this.armR.zRot = 0.3F;
			}
			case OrdukEntity.POSE_RECOVER -> {
				// One shared term pulses the body lean and the jaw together.
				float exhaustion = Mth.sin(ageInTicks * 0.35F) * 0.06F;
				this.body.xRot = 0.35F + exhaustion;
				this.head.xRot = 0.35F;
				this.jaw.xRot += 0.3F + exhaustion;
				this.armL.xRot = -0.25F;
				this.armR.xRot = -0.15F;
			}
			// Any other pose value keeps the idle and walk result unchanged.
			default -> {
			}
		}
	}

	/**
	 * HierarchicalModel renders the whole tree starting from this part.
	 */
	@Override
	public ModelPart root() {
		return this.root;
	}
}
