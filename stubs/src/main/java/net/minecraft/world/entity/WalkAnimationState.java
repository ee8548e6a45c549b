// Stand-in for net.minecraft.world.entity.WalkAnimationState: limb swing speed/position updated from movement each tick.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float movementSpeed, float multiplier) {
        speedOld = speed;
        // Unlike vanilla, movementSpeed is not clamped to 0..1 first.
        speed += (movementSpeed - speed) * multiplier;
        position += speed;
    }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float position(float partialTick) { return position - speed * (1.0F - partialTick); }
}
