package obvotec.old;

import java.io.Serializable;

/**
 * A teacher: the subjects taught, the hours left of each and the rooms each may use (same order),
 * the 1-based days off padded with 0, and busy marks [day][lesson].
 */
public class Teacher implements Serializable {

	private static final long serialVersionUID = 1L;
	private int nr;
	private String name;
	private int off[];
	private Subject subjects[];
	private int hours[];
	private int rooms[][];
	private boolean busy[][];

	Teacher(int nr, String name, int off[], Subject subjects[], int hours[], int rooms[][], int lpd) {
		this.nr = nr;
		this.name = name;
		this.off = off;
		this.subjects = subjects;
		this.hours = hours;
		this.rooms = rooms;
		busy = new boolean[5][lpd];
	}

	public int getNr() {
		return nr;
	}

	public String getName() {
		return name;
	}

	public int[] getOff() {
		return off;
	}

	public Subject[] getSubjects() {
		return subjects;
	}

	public int[] getHours() {
		return hours;
	}

	public int[][] getRooms() {
		return rooms;
	}

	public boolean isBusy(int day, int lesson) {
		return busy[day][lesson];
	}

	public void setBusy(int day, int lesson) {
		busy[day][lesson] = true;
	}

	public void unsetBusy(int day, int lesson) {
		busy[day][lesson] = false;
	}
}
