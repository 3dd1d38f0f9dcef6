package obvotec.old;

/** A lesson slot of a schedule: day, lesson and parallel column; PointL() is no point */
class PointL {
	int day;
	int lesson;
	int parallel;
	private boolean point;

	PointL(int day, int lesson, int parallel) {
		this.day = day;
		this.lesson = lesson;
		this.parallel = parallel;
		point = true;
	}

	PointL() {
	}

	public boolean isPointL() {
		return point;
	}
}
