/*
 * A room's week of occupancy flags, five days by lpd lessons, all free at first.
 */
package obvotec.old;

import java.io.Serializable;

/** A room by its number, with its busy marks [day][lesson] */
public class Room implements Serializable {

	private static final long serialVersionUID = 1L;
	private int room;
	private boolean busy[][];

	Room(int room, int lpd) {
		this.room = room;
		busy = new boolean[5][lpd];
	}

	public int getRoom() {
		return room;
	}

	public boolean isBusy(int day, int lesson) {
		return busy[day][lesson];
	}

	/**
	 * Marks are flags, not counts, so setting a slot twice and unsetting it once leaves it free.
	 */
	public void setBusy(int day, int lesson) {
		busy[day][lesson] = true;
	}

	public void unsetBusy(int day, int lesson) {
		busy[day][lesson] = false;
	}
}
