// Stand-in for Whaleborne's SeatLayout: the hullback's seat offsets (per body part) and which one is the fluke seat.
package com.fruityspikes.whaleborne.server.entities.components.hullback;

import net.minecraft.world.phys.Vec3;

public class SeatLayout {
    public record SeatDef(Vec3 offset, int posPartIndex, int rotPartIndex) {}

    private final SeatDef[] seats;
    private final int flukeSeatIndex;

    public SeatLayout(SeatDef[] seats, int flukeSeatIndex) {
        this.seats = seats;
        this.flukeSeatIndex = flukeSeatIndex;
    }

    public static SeatLayout defaultLayout() {
        SeatDef[] seats = new SeatDef[7];
        for (int i = 0; i < 6; i++) seats[i] = new SeatDef(new Vec3(i % 2 == 0 ? -1.5 : 1.5, 5.5, 1 - i / 2), 1 + i / 2, 1 + i / 2);
        seats[6] = new SeatDef(new Vec3(0, 1.6, 0), 4, 4);
        return new SeatLayout(seats, 6);
    }

    public SeatDef[] getAllSeatDefs() { return seats; }
    public SeatDef getSeatDef(int index) { return seats[index]; }
    public int getFlukeSeatIndex() { return flukeSeatIndex; }
}
