package obvotec.old;

import java.io.Serializable;

/** A subject: its index in subjects.txt, code, priority "1".."5" and the most students of a group */
public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;
	private int nr;
	private String subjCode;
	private String priority;
	private int maxStud;

	Subject(int nr, String subjCode, String priority, int maxStud) {
		this.nr = nr;
		this.subjCode = subjCode;
		this.priority = priority;
		this.maxStud = maxStud;
	}

	public int getNr() {
		return nr;
	}

	public String getSubjCode() {
		return subjCode;
	}

	public String getPriority() {
		return priority;
	}

	public int getMaxStud() {
		return maxStud;
	}
}
