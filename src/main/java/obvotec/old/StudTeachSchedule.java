/*
 * Builds a weekly timetable of 5 days by lpd lessons by ClassCount parallel columns, placing
 * subjects from priority 5 down to 1. For each subject PlaceSubj walks the slots; at each free
 * slot CollectStudGroup picks students and FindFreeTeacher picks a teacher and room, and both
 * reserve at once on the shared Student, Teacher and Room objects. If either pick fails,
 * unsetTeacher and unsetGroup roll both back. The fields group, count, Klasses, teacher and roomid
 * hold the latest pick between these calls, so an undo must follow the pick for the same slot.
 */
package obvotec.old;

import java.io.Serializable;
import java.util.Arrays;
import java.util.TreeSet;

public class StudTeachSchedule implements Serializable {

	private static final long serialVersionUID = 7759427429188522370L;
	private Teacher[] teachers;
	private Subject[] subjects;
	private Student[] students;
	private Room[] rooms;
	private ScheduleData data;
	/**
	 * Each schedule array is indexed by day, lesson and parallel column; StudentSchedule adds a
	 * seat index below maxPerGroup.
	 */
	private Teacher TeacherSchedule[][][];
	private Student StudentSchedule[][][][];
	private Subject SubjectSchedule[][][];
	private String GroupSchedule[][][];
	private String Klasses[];
	private Room RoomSchedule[][][];
	private boolean placeholder[][][];
	private int StudentCount[][][];
	/**
	 * Indexes into teachers and rooms written by FindFreeTeacher, reset to -1 at the start of each
	 * call.
	 */
	private int teacher;
	private int roomid;
	private int lpd;				/*lessons per day*/
	private int ClassCount = 60;
	private int maxPerGroup = 30;
	/**
	 * The first count entries of group hold indexes into students; later entries are -1.
	 */
	private int group[];
	private int count;

	StudTeachSchedule(ScheduleData dataIn, int lpd,int maxClass) {
		this.ClassCount = maxClass;
		this.lpd = lpd;
		this.data = dataIn;
		teachers = data.getTeachers();
		subjects = data.getSubjects();
		students = data.getStudents();
		rooms = data.getRooms();
		TeacherSchedule = new Teacher[5][lpd][ClassCount];
		StudentSchedule = new Student[5][lpd][ClassCount][maxPerGroup];
		SubjectSchedule = new Subject[5][lpd][ClassCount];
		GroupSchedule = new String[5][lpd][ClassCount];
		RoomSchedule = new Room[5][lpd][ClassCount];
		StudentCount = new int[5][lpd][ClassCount];
		placeholder = new boolean[5][lpd][ClassCount];
		/*scheduler frame*/
		int n = 0;
		// Priorities are compared as the strings "5" down to "1", so a subject with any other
		// priority is never placed. n stays 0 only for the first subject placed, which alone gets
		// the alternating lesson walk.
		for (int p = 5; p > 0; p--) {
			for (int i = 0; i < subjects.length; i++) {
				if (subjects[i].getPriority().equals(Integer.toString(p))) {
					PlaceSubj(i,n);
					n = 1;
				}
			}
		}
		// Any subject with student hours still unplaced is reported by its index.
		for(int i = 0;i<subjects.length;i++){
			if(hoursLeft(subjects[i])!=0){
				System.out.println("Failure on: "+i+";");
			}
		}
	}

	/** Places specified subject**/
	public void PlaceSubj(int i,int n) {
		int iterations = 0;
		boolean warned = false;
		int parallel = 0, day = 0, lesson = 0;
		boolean flg_p = false;
		while (!isSubjOver(subjects[i])) {
			iterations++;
			// After 5*lpd*ClassCount iterations a warning is printed and the counter restarts, so
			// the exception comes 10*lpd*ClassCount iterations after that.
			if(iterations>5*lpd*ClassCount && !warned ){
				System.out.println(subjects[i].getSubjCode()+" - subject has not enough teachers");
				System.out.println(ClassCount+" - available Rooms "+lpd+" - Lessons Per day");
				warned = true;
				iterations = 0;
			}
			if(iterations>10*lpd*ClassCount && warned ){
				throw new RuntimeException("Fatal error");
			}
			if (!isBusy(day, lesson, parallel)) {
				boolean flag1 = true;
				boolean flg1 = CollectStudGroup(subjects[i], day, lesson);
				boolean flg2 = FindFreeTeacher(subjects[i],day,lesson);
				// The two flags are forced equal, so a slot is used only when both students and a
				// teacher were found, and otherwise both are rolled back.
				if (flg2==false) flg1 = false;
				if (flg1==false) flg2 = false;
				if(flg1 && flg2) {
					// Copying stops at the first -1, so only the picked students are stored and
					// the remaining seats are set to null.
					for(int j=0;j<group.length;j++){
						if(group[j] != -1 && flag1) StudentSchedule[day][lesson][parallel][j] = students[group[j]];
							else {StudentSchedule[day][lesson][parallel][j] = null; flag1 = false; }
					}
					setBusy(day, lesson, parallel);
					TeacherSchedule[day][lesson][parallel] = teachers[teacher];
					SubjectSchedule[day][lesson][parallel] = subjects[i];
					RoomSchedule[day][lesson][parallel] = rooms[roomid];
					StudentCount[day][lesson][parallel] = count;
					// The class names of the picked students are deduplicated and sorted, e.g.
					// "10-B 10-A 10-A" becomes "10-A 10-B".
					GroupSchedule[day][lesson][parallel] = String.join(" ", new TreeSet<>(Arrays.asList(Klasses).subList(0, count)));
				}
				// The reservations made by both picks are undone before moving on; the teacher and
				// room are released only if a teacher was found.
				if (flg1==false && flg2==false) {
					if (teacher != -1) {
						unsetTeacher(subjects[i], day, lesson);
						rooms[roomid].unsetBusy(day, lesson);
					}
					unsetGroup(subjects[i], day, lesson);
					if (!isSubjOver(subjects[i])){
					parallel = 0;
					// For the first subject, lessons alternate as days advance: from day 0 lesson
					// 0, failures lead to day 1 lesson 1, then day 2 lesson 0, then day 3 lesson
					// 1.
					if (day < 4) {
						day++;
						if (n == 0 && flg_p == false) {
							lesson++;
							flg_p = true;
						}else if(n == 0 && flg_p == true){
							lesson--;
							flg_p = false;
						}
					} else {
						// After the fifth day the walk wraps to day 0 at the next lesson, and
						// after the last lesson back to lesson 0.
						day = 0;
						if (lesson < lpd - 1) {
							lesson++;
							flg_p = true;
						}
						else {
							lesson = 0;
						}
					}}
				}
			} else {
				// When the slot is taken, the next parallel column is tried. Past the last
				// column the search moves on to the next day.
				if (parallel < ClassCount-1) parallel++;
					else if (!isSubjOver(subjects[i])) {
						parallel = 0;
						if (day < 4) {
							day++;
							if (n == 0 && flg_p == false) {
								lesson++;
								flg_p = true;
							}else if(n == 0 && flg_p == true){
								lesson--;
								flg_p = false;
							}
						} else {
							day = 0;
							if (lesson < lpd-1) lesson++;
							else lesson = 0;
						}
				}
			}
		}

	}
	/**Forms list of students for one lesson**/
	public boolean CollectStudGroup(Subject subj, int day, int lesson) {
		boolean ret = false;
		count = 0;
		int tempCount = 0;
		int groupCount = 0;
		boolean flag = true;
		boolean testOver = false;
		String temp = null;
		String kl[] = new String[2];
		Klasses = new String[30];
		group = new int[30];
		String klas = null;
		/*****************Setting group values to "standart"********************/
		for (int i = 0; i < group.length; i++)
			group[i] = -1;
		/*****************Value giving***************************/
		for (int i = 0; i < students.length; i++) {
			// The text before the first "-" of the class is its prefix; once one student is
			// picked, only students with the same prefix are considered.
			kl = students[i].getKlass().split("-");
			if (klas == null || kl[0].equals(klas) == true) {
				if (students[i].getHours()[subj.getNr()] > 0 
						&& !students[i].isBusy(day, lesson) 
						&& count < subj.getMaxStud() && tempCount < 30) {
					ret = true;
					// Once more than 17 students are in, while at most two classes have been
					// counted, a student whose class differs from the last counted class is
					// refused; after the first refusal the class counter stops changing.
					if (count>17 && groupCount <= 2 && temp != null && !temp.equals(students[i].getKlass()) || testOver == true) {
							group[tempCount] = -1;
							tempCount++;
							flag = false;
					}else {
						klas = kl[0];
						// Entries are written at count, which never exceeds tempCount, so a -1
						// left by a refusal is overwritten when the next student is picked.
						group[count] = i;
						Klasses[count] = students[i].getKlass();
						count++;
						tempCount++;
						students[i].setBusy(day, lesson);
						students[i].getHours()[subj.getNr()]--;
						testOver = isSubjOver(subj);
					}
					if (temp == null) { 
						temp = students[i].getKlass(); 
						groupCount = 1; 
					}
					if (temp != null && !temp.equals(students[i].getKlass()) && flag == true) {
						temp = students[i].getKlass();
						groupCount++;
					}
				} else if (tempCount < 30 && isSubjOver(subj) && !students[i].isBusy(day, lesson)) {
				group[tempCount] = -1;
				tempCount++;
			}
			}
		}
		// True once any eligible student is met, and then count is at least 1, because the first
		// eligible student is always picked.
		return ret;
	}
	/** Deletes the schedule from specified day,lesson**/
	public void unsetGroup(Subject subj, int day, int lesson) {
		// Relies on group from the last CollectStudGroup call, giving back the busy mark and the
		// hour of each picked student.
		for (int i = 0; i < group.length; i++) {
			if (group[i] != -1) students[group[i]].unsetBusy(day, lesson);
			if (group[i] != -1) students[group[i]].getHours()[subj.getNr()]++;
		}
	}

	/** Returns teacher to the database**/
	public void unsetTeacher(Subject subj, int day, int lesson) {
		// Every entry of the teacher's subject list with the same code gets its hour back and
		// frees the slot.
		for (int i = 0; i < teachers[teacher].getSubjects().length; i++) {
			if (teachers[teacher].getSubjects()[i].getSubjCode().equals(subj.getSubjCode())) {
				teachers[teacher].getHours()[i]++;
				teachers[teacher].unsetBusy(day, lesson);
			}
		}
	}

	/** Checks whether every student of the given class still has hours of the subject**/
	public boolean isFullGroup(Subject subj,String group){
		// Also true when no student belongs to the class.
		boolean ret = true;
		for(int i=0;i<students.length;i++){
			if(students[i].getKlass().equals(group) && students[i].getHours()[subj.getNr()] == 0){
				ret = false;
			}
		}
		return ret;
	}
	
	/** Sees if no student has hours of the given subject left**/
	public boolean isSubjOver(Subject subj) {
		// True when students is empty.
		boolean ret = true;
		for (int i = 0; i < students.length; i++) {
			int temp = students[i].getHours()[subj.getNr()];
			if (temp > 0) {
				ret = false; 
			}
		}
		return ret;
	}

	/** Returns ID(loading matrix) of specified room**/
	public int RoomId(int room) {
		// The last match wins, and -1 is returned when no room has that number.
		int ret = -1;
		for (int i = 0; i < rooms.length; i++) {
			if (rooms[i].getRoom() == room) {
				ret = i;
			}
		}
		return ret;
	}

	/** Tries to find a free teacher with free room
	 * if room is found: takes away teacher's free hours,and returns true
	 * if no: returns false
	 */
	public boolean FindFreeTeacher(Subject subj,int day, int lesson) {
		boolean ret = false;
		teacher = -1;
		roomid = -1;
		// Teachers are tried in array order, and for each taught subject its listed rooms in
		// order; the first free pair is reserved and the ret checks stop any later match.
		for (int i = 0; i < teachers.length; i++) {
			if (teachers[i].isBusy(day, lesson) == false) {
				for (int j = 0; j < teachers[i].getSubjects().length; j++) {
					if (teachers[i].getSubjects()[j].getSubjCode().equals(subj.getSubjCode()) && teachers[i].getHours()[j] > 0 && ret == false) {
						for (int z = 0; z < teachers[i].getRooms()[j].length; z++) {
							int id = RoomId(teachers[i].getRooms()[j][z]);
							if (rooms[id].isBusy(day, lesson) == false && ret == false) {
								teacher = i;
								roomid = id;
								teachers[i].setBusy(day, lesson);
								rooms[id].setBusy(day, lesson);
								teachers[i].getHours()[j]--;
								ret = true;
								break;
							}
						}
					}
				}
			}
		}
		return ret;
	}
	
	/** Looks how much hours of particular subject left for all students*/
	public int hoursLeft(Subject subj){
		// Only positive hours are summed, so zero or negative values add nothing.
		int ret = 0;
		for(int i = 0;i<students.length;i++){
			int temp = students[i].getHours()[subj.getNr()];
			if(temp > 0){ 
				ret = ret + temp;
			}
		}
		return ret;
	}
	

	/**
	 * The getters hand out the live arrays, not copies.
	 */
	public String[][][] getGroupSchedule() {
		return GroupSchedule;
	}

	public int getLpd() {
		return lpd;
	}

	public int[][][] getStudentCount() {
		return StudentCount;
	}

	public Student[][][][] getStudentSchedule() {
		return StudentSchedule;
	}

	public Subject[][][] getSubjectSchedule() {
		return SubjectSchedule;
	}

	public Teacher[][][] getTeacherSchedule() {
		return TeacherSchedule;
	}

	public Room[][][] getRoomSchedule() {
		return RoomSchedule;
	}

	/**
	 * True once a lesson has been stored in that slot; PlaceSubj checks this before trying a slot.
	 */
	public boolean isBusy(int day, int lesson,int parallel) {
		return placeholder[day][lesson][parallel];
	}

	public void setBusy(int day, int lesson,int parallel) {
		placeholder[day][lesson][parallel] = true;
	}

	public int getMaxPerGroup() {
		return maxPerGroup;
	}

	public boolean[][][] getPlaceholder() {
		return placeholder;
	}
}
