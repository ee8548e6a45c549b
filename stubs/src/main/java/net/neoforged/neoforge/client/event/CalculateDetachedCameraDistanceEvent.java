// Stand-in for NeoForge's CalculateDetachedCameraDistanceEvent: posted by Camera.setup for a detached camera; the distance is settable.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public class CalculateDetachedCameraDistanceEvent extends Event {
    private float distance;

    /**
     * Ignores all but distance; NeoForge's event exposes the rest.
     */
    public CalculateDetachedCameraDistanceEvent(Camera camera, boolean cameraFlipped, float entityScale, float distance) {
        this.distance = distance;
    }

    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
}
