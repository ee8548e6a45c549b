// Stand-in for Whaleborne's HullbackPartManager: holds the whale's current seat and platform layouts.
package com.fruityspikes.whaleborne.server.entities.components.hullback;

public class HullbackPartManager {
    private SeatLayout seatLayout = SeatLayout.defaultLayout();
    private PlatformLayout platformLayout = PlatformLayout.defaultLayout();

    public SeatLayout getSeatLayout() { return seatLayout; }
    public void setSeatLayout(SeatLayout seatLayout) { this.seatLayout = seatLayout; }
    public PlatformLayout getPlatformLayout() { return platformLayout; }
    public void setPlatformLayout(PlatformLayout platformLayout) { this.platformLayout = platformLayout; }
}
