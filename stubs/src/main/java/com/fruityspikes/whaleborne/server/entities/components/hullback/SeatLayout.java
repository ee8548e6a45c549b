// Stand-in for Whaleborne's SeatLayout: the hullback's seat offsets (per body part) and which one is the fluke seat.
package com.fruityspikes.whaleborne.server.entities.components.hullback;

import net.minecraft.world.phys.Vec3;

public class SeatLayout {
    /** A seat: offset from its body part, the part it follows and the part whose rotation it takes. */
    public record SeatDef(Vec3 offset, int posPartIndex, int rotPartIndex) {
    }

    private final SeatDef[] seats;
    private final int flukeSeatIndex;

    public SeatLayout(SeatDef[] seats, int flukeSeatIndex) {
        this.seats = seats;
        this.flukeSeatIndex = flukeSeatIndex;
    }

    /** Seats 0-5 on the back at y 5.5 (head, body, tail pairs); seat 6 on the fluke at y 1.6. */
    public static SeatLayout defaultLayout() {
        return new SeatLayout(new SeatDef[] {
            new SeatDef(new Vec3(-1.5, 5.5, 1.0), 1, 1),
            new SeatDef(new Vec3(1.5, 5.5, 1.0), 1, 1),
            new SeatDef(new Vec3(-1.5, 5.5, 0.0), 2, 2),
            new SeatDef(new Vec3(1.5, 5.5, 0.0), 2, 2),
            new SeatDef(new Vec3(-1.5, 5.5, -1.0), 3, 3),
            new SeatDef(new Vec3(1.5, 5.5, -1.0), 3, 3),
            new SeatDef(new Vec3(0.0, 1.6, 0.0), 4, 4)
        }, 6);
    }

    public SeatDef[] getAllSeatDefs() {
        return seats.clone();
    }

    public SeatDef getSeatDef(int index) {
        return index >= 0 && index < seats.length ? seats[index] : null;
    }

    public int getFlukeSeatIndex() {
        return flukeSeatIndex;
    }
}
