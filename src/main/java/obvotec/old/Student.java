package obvotec.old;

import java.io.Serializable;

/** A student of a klass such as 5-a, with the hours left of each subject by its nr and busy marks [day][lesson] */
public class Student implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String klass;
	private int hours[];
	private boolean busy[][];

	Student(String name, String klass, int hours[], int lpd) {
		this.name = name;
		this.klass = klass;
		this.hours = hours;
		busy = new boolean[5][lpd];
	}

	public String getName() {
		return name;
	}

	public String getKlass() {
		return klass;
	}

	public int[] getHours() {
		return hours;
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
