/*
 * Chooses a track: none unless enabled, present and alive all hold, then boss in battle, otherwise
 * ambient.
 */
package com.fentador.peaksandtalons.music;

public final class MusicPolicy {
	private MusicPolicy() {
	}

	public enum Track {
		NONE,
		AMBIENT,
		BOSS
	}

	public static Track desired(boolean enabled, boolean present, boolean alive, boolean battle) {
		if (!enabled || !present || !alive) {
			return Track.NONE;
		}

		return battle ? Track.BOSS : Track.AMBIENT;
	}
}
