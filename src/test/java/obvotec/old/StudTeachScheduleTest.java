/*
 * Tests for StudTeachSchedule, with a write helper that ScheduleTest also uses to build its data.
 * One test builds a schedule from the sample data folder and walks every slot. In each slot it
 * checks that no teacher, room or student is booked twice and that all students' hours end up
 * placed. The other two tests use data written to a temporary folder: one checks the class mix of
 * a large group, the other that a subject no teacher covers stops construction with an error.
 */
package obvotec.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.junit.rules.TemporaryFolder;

public class StudTeachScheduleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public ExpectedException thrown = ExpectedException.none();

	/** Writes a data folder of subjects A and B, rooms 1 and 2, and settings beside it, 4 lessons a day */
	static Property write(File dir, String teachers, String students, String settings) throws IOException {
		Files.writeString(new File(dir, "subjects.txt").toPath(), "A;5;10\nB;4;10\n");
		Files.writeString(new File(dir, "rooms.txt").toPath(), "1\n2\n");
		Files.writeString(new File(dir, "teachers.txt").toPath(), teachers);
		Files.writeString(new File(dir, "students.txt").toPath(), students);
		File file = new File(dir, "settings.properties");
		// The caller's settings come after these fixed keys, and Data and Rootdir both point at
		// the same folder.
		Files.writeString(file.toPath(), "Lpd=4\nMaxClass=2\nFolder=out\nData=" + dir + "\nRootdir=" + dir + "\n" + settings);
		return new Property(file.getPath());
	}

	@Test
	public void placesEveryStudentsHoursWithNobodyBookedTwice() throws IOException {
		ScheduleData data = new ScheduleData("sample/data", 6);
		Map<Student, int[]> left = new HashMap<>();
		// The hours are cloned because the constructor counts them down in the students
		// themselves, as checked at the end.
		for (Student s : data.getStudents()) left.put(s, s.getHours().clone());
		StudTeachSchedule schedule = new StudTeachSchedule(data, 6, 6);
		for (int d = 0; d < 5; d++) {
			for (int l = 0; l < 6; l++) {
				// One set per (day, lesson) holds teachers, rooms and students together; add
				// returns false on a repeat, so any double booking across the six slots fails.
				Set<Object> booked = new HashSet<>();
				for (int c = 0; c < 6; c++) {
					if (!schedule.isBusy(d, l, c)) continue;
					assertTrue(booked.add(schedule.getTeacherSchedule()[d][l][c]));
					assertTrue(booked.add(schedule.getRoomSchedule()[d][l][c]));
					Set<String> klasses = new TreeSet<>();
					for (Student s : schedule.getStudentSchedule()[d][l][c]) {
						if (s == null) continue;
						assertTrue(booked.add(s));
						// Each seat placed takes one hour off that student's count for the slot's
						// subject.
						left.get(s)[schedule.getSubjectSchedule()[d][l][c].getNr()]--;
						klasses.add(s.getKlass());
					}
					// TreeSet sorts the class names, so the label must equal them in sorted order
					// joined by spaces.
					assertEquals(String.join(" ", klasses), schedule.getGroupSchedule()[d][l][c]);
				}
			}
		}
		for (Student s : data.getStudents()) {
			for (int subj = 0; subj < data.getSubjects().length; subj++) {
				// Zero left means every hour was placed, and none was placed twice.
				assertEquals(0, left.get(s)[subj]);
				assertEquals(0, s.getHours()[subj]);
			}
		}
	}

	@Test
	public void pastSeventeenStudentsNoNewClassJoinsTheGroup() throws IOException {
		String students = "";
		// Twenty students go to class 1-a and three to 1-b, all with the same hours line.
		for (int i = 0; i < 23; i++) students += "S" + i + (i < 20 ? ";1-a" : ";1-b") + ";1 0\n";
		write(tmp.getRoot(), "T;;A 5 1\n", students, "");
		// Rewrites subjects.txt with 30 instead of 10 in the third field of each subject.
		Files.writeString(new File(tmp.getRoot(), "subjects.txt").toPath(), "A;5;30\nB;4;30\n");
		StudTeachSchedule schedule = new StudTeachSchedule(new ScheduleData(tmp.getRoot().getPath(), 4), 4, 2);
		assertEquals("1-a", schedule.getGroupSchedule()[0][0][0]);
		// All twenty 1-a students sit in slot (0,0,0) and no 1-b student is added.
		assertEquals(20, schedule.getStudentCount()[0][0][0]);
	}

	@Test
	public void aSubjectNobodyTeachesIsAFatalError() throws IOException {
		write(tmp.getRoot(), "T;;A 3 1\n", "S1;1-a;1 2\n", "");
		// The students line asks for hours of both subjects, but the only teacher line names only
		// A.
		thrown.expectMessage("Fatal error");
		new StudTeachSchedule(new ScheduleData(tmp.getRoot().getPath(), 4), 4, 2);
	}
}
