/*
 * Parses four text files of one data folder into subjects, rooms, teachers and students, in that
 * order. Teacher lines look subjects up by code, and student hour lists are sized by the subject
 * count. Blank lines are dropped before parsing, so array indexes follow the non-blank lines only.
 */
package obvotec.old;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Teachers, subjects, students and rooms loaded from a data folder of subjects.txt, rooms.txt,
 * teachers.txt and students.txt: one record a line, fields split by ";", lists by spaces.
 */
public class ScheduleData implements Serializable {

	private static final long serialVersionUID = 1L;
	private Teacher[] teachers;
	private Subject[] subjects;
	private Student[] students;
	private Room[] rooms;

	public ScheduleData(String folder, int lpd) throws IOException {
		/* CODE;priority;maxStud */
		List<String> lines = read(folder, "subjects.txt");
		subjects = new Subject[lines.size()];
		for (int i = 0; i < subjects.length; i++) {
			String f[] = lines.get(i).split(";");
			// A subject's nr is its index among non-blank lines; a line with fewer than three
			// fields throws ArrayIndexOutOfBoundsException.
			subjects[i] = new Subject(i, f[0].trim(), f[1].trim(), Integer.parseInt(f[2].trim()));
		}
		/* room number */
		lines = read(folder, "rooms.txt");
		rooms = new Room[lines.size()];
		for (int i = 0; i < rooms.length; i++) {
			rooms[i] = new Room(Integer.parseInt(lines.get(i).trim()), lpd);
		}
		/* name;off days;CODE hours room room...;... */
		lines = read(folder, "teachers.txt");
		teachers = new Teacher[lines.size()];
		for (int i = 0; i < teachers.length; i++) {
			String f[] = lines.get(i).split(";");
			// Only five off days fit, and a sixth number overflows the array. Unused entries stay
			// 0, so "2 5" gives {2,5,0,0,0}.
			int off[] = new int[5];
			int n = 0;
			for (String day : f[1].trim().split(" +")) {
				if (!day.isEmpty()) off[n++] = Integer.parseInt(day);
			}
			// Each field after the first two is one subject, for example "MAT 4 101 102" gives
			// subject MAT, 4 hours and rooms {101,102}.
			Subject subj[] = new Subject[f.length - 2];
			int hours[] = new int[subj.length];
			int teachRooms[][] = new int[subj.length][];
			for (int j = 0; j < subj.length; j++) {
				String s[] = f[j + 2].trim().split(" +");
				subj[j] = subject(s[0]);
				hours[j] = Integer.parseInt(s[1]);
				teachRooms[j] = new int[s.length - 2];
				for (int z = 0; z < teachRooms[j].length; z++) teachRooms[j][z] = Integer.parseInt(s[z + 2]);
			}
			teachers[i] = new Teacher(i, f[0].trim(), off, subj, hours, teachRooms, lpd);
		}
		/* name;klass;hours of each subject */
		lines = read(folder, "students.txt");
		students = new Student[lines.size()];
		for (int i = 0; i < students.length; i++) {
			String f[] = lines.get(i).split(";");
			String h[] = f[2].trim().split(" +");
			int hours[] = new int[subjects.length];
			// Only the first subjects.length numbers are read, in subjects.txt order; extra
			// numbers are ignored and too few throw.
			for (int j = 0; j < hours.length; j++) hours[j] = Integer.parseInt(h[j]);
			students[i] = new Student(f[0].trim(), f[1].trim(), hours, lpd);
		}
	}

	private static List<String> read(String folder, String file) throws IOException {
		return Files.readAllLines(Paths.get(folder, file)).stream().filter(l -> !l.isBlank()).collect(Collectors.toList());
	}

	private Subject subject(String code) {
		for (Subject s : subjects) {
			if (s.getSubjCode().equals(code)) return s;
		}
		// An unknown code stops the whole load.
		throw new IllegalArgumentException("Unknown subject " + code);
	}

	public Teacher[] getTeachers() {
		return teachers;
	}

	public Subject[] getSubjects() {
		return subjects;
	}

	public Student[] getStudents() {
		return students;
	}

	public Room[] getRooms() {
		return rooms;
	}
}
