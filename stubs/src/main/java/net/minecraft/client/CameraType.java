// Stand-in for Minecraft's CameraType: first person, third person back or front.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

    public boolean isFirstPerson() { return this == FIRST_PERSON; }
    public boolean isMirrored() { return this == THIRD_PERSON_FRONT; }
    public CameraType cycle() { return values()[(ordinal() + 1) % values().length]; }
}
