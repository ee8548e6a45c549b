package com.fentador.peaksandtalons.compat.whaledeck;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;
import com.fruityspikes.whaleborne.server.entities.components.hullback.HullbackPartManager;
import com.fruityspikes.whaleborne.server.entities.components.hullback.PlatformLayout;
import com.fruityspikes.whaleborne.server.entities.components.hullback.SeatLayout;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

/**
 * The "raised" seat and platform layouts fed to the whale's part-manager.
 *
 * Built once from Whaleborne's default layouts with every seat except the fluke
 * seat, and every platform, lifted by {@link DeckGeometry#SEAT_RAISE} blocks.
 */
public final class WhaleDeckLayouts {
    /** whale ids flagged as raised on this client */
    public static final Set<Integer> RAISED_CLIENT = ConcurrentHashMap.newKeySet();

    private static SeatLayout raisedSeats;
    private static PlatformLayout raisedPlatforms;
    private static double defaultSeatY = Double.NaN;

    /**
     * Build the raised layouts once, remembering the default Y of the first seat
     * so {@link #isRaised} can tell the two layouts apart.
     */
    static synchronized void build() {
        // Runs once per process; later calls return here. Being synchronized, two callers cannot
        // build at the same time.
        if (raisedSeats != null) return;

        SeatLayout base = SeatLayout.defaultLayout();
        SeatLayout.SeatDef[] defs = base.getAllSeatDefs();
        SeatLayout.SeatDef[] up = new SeatLayout.SeatDef[defs.length];
        for (int i = 0; i < defs.length; i++) {
            SeatLayout.SeatDef d = defs[i];
            if (d == null) continue;
            // Takes the Y of the first non-null seat. isRaised compares seat 0 against this value
            // plus SEAT_RAISE.
            if (Double.isNaN(defaultSeatY)) defaultSeatY = d.offset().y;
            // The fluke seat keeps its default def, so it stays at its original height.
            up[i] = i == base.getFlukeSeatIndex() ? d
                : new SeatLayout.SeatDef(d.offset().add(0, DeckGeometry.SEAT_RAISE, 0),
                    d.posPartIndex(), d.rotPartIndex());
        }
        raisedSeats = new SeatLayout(up, base.getFlukeSeatIndex());

        PlatformLayout basePlatforms = PlatformLayout.defaultLayout();
        PlatformLayout.PlatformDef[] out = new PlatformLayout.PlatformDef[3];
        // Only platform indices 0 to 2 are copied. A getPlatform that throws or returns null
        // leaves that slot null.
        for (int i = 0; i < 3; i++) {
            PlatformLayout.PlatformDef d;
            try {
                d = basePlatforms.getPlatform(i);
            } catch (Exception e) {
                d = null;
            }
            if (d == null) continue;
            out[i] = new PlatformLayout.PlatformDef(
                d.width(), d.length(), d.height(),
                d.xOffset(), (float) (d.yOffset() + DeckGeometry.SEAT_RAISE), d.zOffset(),
                d.shapes(), d.detectionRange(), d.legacyAabb()
            );
        }
        raisedPlatforms = new PlatformLayout(out);
    }

    /** true when the whale's part-manager already holds the raised layout */
    static boolean isRaised(HullbackEntity whale) {
        HullbackPartManager pm = whale.getPartManager();
        if (pm == null || pm.getSeatLayout() == null) return false;
        var firstSeat = pm.getSeatLayout().getSeatDef(0);
        // If defaultSeatY is still NaN, the difference is NaN and the compare is false, so the
        // whale reads as not raised. The 0.01 tolerance absorbs float error.
        return firstSeat != null && Math.abs(firstSeat.offset().y - (defaultSeatY + DeckGeometry.SEAT_RAISE)) < 0.01;
    }

    /** hull render raise in blocks for whales flagged as raised on this client */
    public static float hullRaise(Entity whale) {
        return RAISED_CLIENT.contains(whale.getId()) ? (float) DeckGeometry.SEAT_RAISE : 0f;
    }

    static void ensureRaised(HullbackEntity whale) {
        build();
        HullbackPartManager pm = whale.getPartManager();
        // Skips when the layout is already raised, so the layouts are not set again every tick.
        if (pm == null || isRaised(whale)) return;
        pm.setSeatLayout(raisedSeats);
        pm.setPlatformLayout(raisedPlatforms);
    }

    private WhaleDeckLayouts() {
    }
}
