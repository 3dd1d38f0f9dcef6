package obvotec.old;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * The timetable SA1, MIG and Bayes change, score, check and print: its own ScheduleData, whose
 * busy marks match the grids, and the grids StudTeachSchedule filled, indexed [day][lesson][column].
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = 1L;
	private ScheduleData data;
	private Teacher teach[][][];
	private Subject subj[][][];
	private Room room[][][];
	private String group[][][];
	private Student stud[][][][];
	private int count[][][];
	private boolean placeholder[][][];
	private int lpd;
	private String folder;
	private String rootdir;
	/* the last move moveTeacher made, for UnDoMove */
	private transient PointL movedFrom, movedTo;

	/** A test on the lesson in one column of a slot */
	private interface At {
		boolean test(int day, int lesson, int col);
	}

	Schedule(StudTeachSchedule s, ScheduleData data, String folder, String rootdir) {
		this.data = data;
		teach = s.getTeacherSchedule();
		subj = s.getSubjectSchedule();
		room = s.getRoomSchedule();
		group = s.getGroupSchedule();
		stud = s.getStudentSchedule();
		count = s.getStudentCount();
		placeholder = s.getPlaceholder();
		lpd = s.getLpd();
		this.folder = folder;
		this.rootdir = rootdir;
	}

	public Schedule() {
	}

	/** A deep copy, data included: written to bytes and read back, so shared references stay shared */
	public Schedule clone() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return (Schedule) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public ScheduleData getData() {
		return data;
	}

	public String getFolder() {
		return folder;
	}

	public int getLpd() {
		return lpd;
	}

	/** The free lessons of a day between the first and the last busy one */
	private List<Integer> gaps(IntPredicate busy) {
		List<Integer> ret = new ArrayList<>();
		int last = -1;
		for (int l = 0; l < lpd; l++) {
			if (busy.test(l)) {
				for (int g = last + 1; last >= 0 && g < l; g++) ret.add(g);
				last = l;
			}
		}
		return ret;
	}

	/** For each person and day, the free lessons between the first and the last busy one, summed */
	private int windows(Stream<BiPredicate<Integer, Integer>> people) {
		return people.mapToInt(busy -> IntStream.range(0, 5).map(d -> gaps(l -> busy.test(d, l)).size()).sum()).sum();
	}

	public int teachWindow() {
		return windows(Arrays.stream(data.getTeachers()).map(t -> t::isBusy));
	}

	public int studWindow() {
		return windows(Arrays.stream(data.getStudents()).map(s -> s::isBusy));
	}

	/** Lessons teachers teach on their days off */
	public int countOff() {
		int sum = 0;
		for (Teacher t : data.getTeachers()) {
			for (int d = 0; d < 5; d++) {
				for (int l = 0; l < lpd && isOff(t, d); l++) if (t.isBusy(d, l)) sum++;
			}
		}
		return sum;
	}

	private static boolean isOff(Teacher t, int day) {
		return IntStream.of(t.getOff()).anyMatch(off -> off == day + 1);
	}

	/** For each teacher and day, the lessons beyond limit, summed */
	public int overMaxLimit(int limit) {
		int sum = 0;
		for (Teacher t : data.getTeachers()) {
			for (int d = 0; d < 5; d++) {
				int day = d;
				sum += Math.max(0, IntStream.range(0, lpd).filter(l -> t.isBusy(day, l)).count() - limit);
			}
		}
		return sum;
	}

	public int countPenalty(Property prop) {
		return prop.getPTeach() * teachWindow() + prop.getPStud() * studWindow() + prop.getPOff() * countOff()
				+ prop.getPMax() * overMaxLimit(prop.getMaxLimit());
	}

	/** The first column of the slot where at holds, or -1 */
	private int find(int day, int lesson, At at) {
		for (int c = 0; c < placeholder[day][lesson].length; c++) {
			if (at.test(day, lesson, c)) return c;
		}
		return -1;
	}

	private int freeColumn(int day, int lesson) {
		return find(day, lesson, (d, l, c) -> !placeholder[d][l][c]);
	}

	private At taught(int nr) {
		return (d, l, c) -> teach[d][l][c] != null && teach[d][l][c].getNr() == nr;
	}

	private At attends(String name) {
		return (d, l, c) -> placeholder[d][l][c] && Arrays.stream(stud[d][l][c]).anyMatch(s -> s != null && s.getName().equals(name));
	}

	/** The first window of teacher t, in day then lesson order, with a free column there */
	public PointL findTeachWindow(int t) {
		Teacher teacher = data.getTeachers()[t];
		for (int d = 0; d < 5; d++) {
			int day = d;
			for (int l : gaps(x -> teacher.isBusy(day, x))) {
				int c = freeColumn(d, l);
				if (c >= 0) return new PointL(d, l, c);
			}
		}
		return new PointL();
	}

	/** The lessons of teacher t outside the window's slot */
	public PointL[] findAnyFill(PointL wind, int t) {
		List<PointL> ret = new ArrayList<>();
		At at = taught(data.getTeachers()[t].getNr());
		for (int d = 0; d < 5; d++) {
			for (int l = 0; l < lpd; l++) {
				int c = find(d, l, at);
				if (c >= 0 && (d != wind.day || l != wind.lesson)) ret.add(new PointL(d, l, c));
			}
		}
		return ret.toArray(new PointL[0]);
	}

	/** The teacher and every student of the lesson at fill are free at wind's day and lesson */
	public boolean testMoveTeacher(PointL fill, PointL wind) {
		boolean ret = !teach[fill.day][fill.lesson][fill.parallel].isBusy(wind.day, wind.lesson);
		for (Student s : stud[fill.day][fill.lesson][fill.parallel]) {
			if (s != null && s.isBusy(wind.day, wind.lesson)) ret = false;
		}
		return ret;
	}

	/** The room of the lesson at fill is free at wind's day and lesson, which has a free column */
	public boolean testMoveRoom(PointL fill, PointL wind) {
		return freeColumn(wind.day, wind.lesson) >= 0 && !room[fill.day][fill.lesson][fill.parallel].isBusy(wind.day, wind.lesson);
	}

	/** Moves the lesson at fill to a free column at wind's day and lesson, and remembers the move */
	public void moveTeacher(PointL fill, PointL wind) {
		int c = placeholder[wind.day][wind.lesson][wind.parallel] ? freeColumn(wind.day, wind.lesson) : wind.parallel;
		movedFrom = fill;
		movedTo = new PointL(wind.day, wind.lesson, c);
		move(fill, movedTo);
	}

	/** Puts back the last move moveTeacher made, once */
	public void UnDoMove() {
		if (movedTo != null) move(movedTo, movedFrom);
		movedTo = null;
	}

	/** Moves the lesson at from, with the busy marks of its teacher, students and room, to the free column to */
	private void move(PointL from, PointL to) {
		int d = from.day, l = from.lesson, c = from.parallel;
		teach[d][l][c].unsetBusy(d, l);
		teach[d][l][c].setBusy(to.day, to.lesson);
		room[d][l][c].unsetBusy(d, l);
		room[d][l][c].setBusy(to.day, to.lesson);
		for (Student s : stud[d][l][c]) {
			if (s != null) {
				s.unsetBusy(d, l);
				s.setBusy(to.day, to.lesson);
			}
		}
		swap(teach, from, to);
		swap(subj, from, to);
		swap(room, from, to);
		swap(group, from, to);
		swap(stud, from, to);
		count[to.day][to.lesson][to.parallel] = count[d][l][c];
		count[d][l][c] = 0;
		placeholder[to.day][to.lesson][to.parallel] = true;
		placeholder[d][l][c] = false;
	}

	private static <T> void swap(T grid[][][], PointL a, PointL b) {
		T temp = grid[a.day][a.lesson][a.parallel];
		grid[a.day][a.lesson][a.parallel] = grid[b.day][b.lesson][b.parallel];
		grid[b.day][b.lesson][b.parallel] = temp;
	}

	/** The penalty with the lesson at fill moved to wind, the move undone again; MAX_VALUE when it can't move */
	private int trial(PointL fill, PointL wind, Property prop) {
		if (!testMoveTeacher(fill, wind) || !testMoveRoom(fill, wind)) return Integer.MAX_VALUE;
		moveTeacher(fill, wind);
		int penalty = countPenalty(prop);
		UnDoMove();
		return penalty;
	}

	/** Of findAnyFill's lessons that can move, the one whose move gives the lowest penalty below the one now */
	public PointL FindBestFill(PointL wind, int t, Property prop) {
		PointL ret = new PointL();
		int min = countPenalty(prop);
		for (PointL fill : findAnyFill(wind, t)) {
			int penalty = trial(fill, wind, prop);
			if (penalty < min) {
				min = penalty;
				ret = fill;
			}
		}
		return ret;
	}

	/** Moves the lesson teacher nr teaches at at's day and lesson to the working day slot with the lowest penalty below the one now */
	public void FreeDay(int nr, PointL at, Property prop) {
		int c = find(at.day, at.lesson, taught(nr));
		if (c < 0) return;
		PointL fill = new PointL(at.day, at.lesson, c), best = null;
		Teacher teacher = teach[at.day][at.lesson][c];
		int min = countPenalty(prop);
		for (int d = 0; d < 5; d++) {
			for (int l = 0; l < lpd && !isOff(teacher, d); l++) {
				PointL wind = new PointL(d, l, 0);
				int penalty = trial(fill, wind, prop);
				if (penalty < min) {
					min = penalty;
					best = wind;
				}
			}
		}
		if (best != null) moveTeacher(fill, best);
	}

	/** Moves a later lesson of the same day into each student window where that lowers the penalty */
	public void StudentWindowClose(Property prop) {
		for (Student s : data.getStudents()) {
			for (int d = 0; d < 5; d++) {
				int day = d;
				for (int w : gaps(x -> s.isBusy(day, x))) {
					PointL wind = new PointL(d, w, 0);
					for (int l = w + 1; l < lpd && !s.isBusy(d, w); l++) {
						int c = find(d, l, attends(s.getName()));
						PointL fill = new PointL(d, l, c);
						if (c >= 0 && testMoveTeacher(fill, wind) && testMoveRoom(fill, wind)) {
							int penalty = countPenalty(prop);
							moveTeacher(fill, wind);
							// a kept move is not undone later
							if (countPenalty(prop) < penalty) movedTo = null;
							else UnDoMove();
						}
					}
				}
			}
		}
	}

	/** True when the person is in at most one column of each slot, and busy exactly where in one */
	private boolean once(BiPredicate<Integer, Integer> busy, At at) {
		for (int d = 0; d < 5; d++) {
			for (int l = 0; l < lpd; l++) {
				int n = 0;
				for (int c = 0; c < placeholder[d][l].length; c++) if (at.test(d, l, c)) n++;
				if (n > 1 || busy.test(d, l) != (n == 1)) return false;
			}
		}
		return true;
	}

	public boolean testTeach() {
		for (Teacher t : data.getTeachers()) {
			if (!once(t::isBusy, taught(t.getNr()))) return false;
		}
		return true;
	}

	public boolean testStud() {
		for (Student s : data.getStudents()) {
			if (!once(s::isBusy, attends(s.getName()))) return false;
		}
		return true;
	}

	/** A row per lesson: day, lesson, column, subject code, teacher, room, group, student count */
	public void printSubjGroupsXML(String file) {
		XmlFileOut out = new XmlFileOut(folder + "/" + file, rootdir);
		for (int d = 0; d < 5; d++) {
			for (int l = 0; l < lpd; l++) {
				for (int c = 0; c < placeholder[d][l].length; c++) {
					if (placeholder[d][l][c]) {
						out.startRow();
						for (Object tag : new Object[] { d + 1, l + 1, c + 1, subj[d][l][c].getSubjCode(), teach[d][l][c].getName(),
								room[d][l][c].getRoom(), group[d][l][c], count[d][l][c] }) out.addTag(String.valueOf(tag));
						out.endRow();
					}
				}
			}
		}
		out.close();
	}

	public void printSubjectsXML(String name) {
		printSlots(name, subj, s -> ((Subject) s).getSubjCode());
	}

	public void printGroupsXML(String name) {
		printSlots(name, group, g -> (String) g);
	}

	public void printTeachersXML(String name) {
		printSlots(name, teach, t -> ((Teacher) t).getName());
	}

	public void printRoomXML(String name) {
		printSlots(name, room, r -> Integer.toString(((Room) r).getRoom()));
	}

	/** name.xml: a row per day and lesson with the text of each lesson of its columns */
	private void printSlots(String name, Object grid[][][], Function<Object, String> text) {
		XmlFileOut out = new XmlFileOut(folder + "/" + name + ".xml", rootdir);
		for (int d = 0; d < 5; d++) {
			for (int l = 0; l < lpd; l++) {
				out.startRow();
				out.addTag(Integer.toString(d + 1));
				out.addTag(Integer.toString(l + 1));
				for (int c = 0; c < placeholder[d][l].length; c++) {
					if (placeholder[d][l][c]) out.addTag(text.apply(grid[d][l][c]));
				}
				out.endRow();
			}
		}
		out.close();
	}

	public void printStudentXML(Student student, String dir) {
		printWeek(dir + "/" + student.getName(), attends(student.getName()));
	}

	public void printTeacherXML(Teacher teacher, String dir) {
		printWeek(dir + "/" + teacher.getName(), taught(teacher.getNr()));
	}

	public void printRoomXML(Room r, String dir) {
		printWeek(dir + "/" + r.getRoom(), (d, l, c) -> room[d][l][c] != null && room[d][l][c].getRoom() == r.getRoom());
	}

	/** file.xml: a row per day, the day and then the subject code at each lesson where at holds, empty where free */
	private void printWeek(String file, At at) {
		XmlFileOut out = new XmlFileOut(folder + "/" + file + ".xml", rootdir);
		for (int d = 0; d < 5; d++) {
			out.startRow();
			out.addTag(Integer.toString(d + 1));
			for (int l = 0; l < lpd; l++) {
				int c = find(d, l, at);
				out.addTag(c < 0 ? "" : subj[d][l][c].getSubjCode());
			}
			out.endRow();
		}
		out.close();
	}
}
