/*
 * Lowers a Schedule's penalty in place: for each teacher it repeatedly tries to fill a window in
 * their day and to move lessons off their days off, and it keeps a clone of any state that beats
 * the best penalty. The passed schedule is changed directly, since current is the same object. A
 * clone taken at the start is saved to initial.ser, and the best so far to best.ser. The search
 * stops after prop's iteration count, or once the count of steps without improvement passes
 * teachers times K. Summaries, checks and XML outputs are then written from the schedules read
 * back from disk.
 */
package obvotec.old;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Greedy search that lowers a Schedule's penalty, keeping in best each schedule that improves on it.
 *
 * @see Schedule
 */
public class MIG {

    private Schedule initial;
    private Schedule current;
    private Schedule best;
    private ScheduleData data;
    private XmlFileOut analize;
    private XmlFileOut summary;
    private Teacher teachers[];
    /**
     * These weights are replaced from prop in the constructor and only echoed in the summary,
     * except MaxLimit, which is also passed to overMaxLimit.
     */
    private int PStud = 5;
    private int PTeach = 8;
    private int POff = 10;
    private int PMax = 8;
    private int MaxLimit = 11;
    /**
     * A step runs only when Math.random() exceeds this, so about half the time.
     */
    private double prob = 0.5;
    /**
     * Multiplier for the no-improvement limit; it stays 2 when prop's K is 0.
     */
    private int K = 2;
    private Property prop;

    boolean baig = false;

    /**
     * Does the whole search during construction; getBest and getInitial read its results
     * afterwards.
     */
    public MIG(Schedule start, Property prop) {

        this.prop = prop;
        PTeach = prop.getPTeach();
        PStud = prop.getPStud();
        POff = prop.getPOff();
        PMax = prop.getPMax();
        MaxLimit = prop.getMaxLimit();
        if (prop.getK() != 0){ K = prop.getK(); }

        System.out.println("Starting MIG Optimization Process... ");
        data = start.getData();
        teachers = data.getTeachers();
        // Cloned before any change, so it records the schedule as it was passed in.
        initial = start.clone();
        serialize(initial, prop.getRootdir() + "/" + initial.getFolder() + "/initial.ser");
        analize = new XmlFileOut(initial.getFolder() + "/Analisis.xml", prop.getRootdir());
        summary = new XmlFileOut(start.getFolder() + "/Summary_MIG.xml", prop.getRootdir());
        // Not a clone: every change below also changes the caller's schedule.
        this.current = start;
        best = new Schedule();
        System.out.println("Data collected... Process Started... ");

        int iterations = 0;
        int n = 0;
        int Penalty = current.countPenalty(prop);
        
        printXML("Baudos taskai pries mokiniu langu uzdaryma:   "+Penalty);
         
        // start is current, so the penalty is recounted after the student windows are closed.
        start.StudentWindowClose(prop);
        Penalty=current.countPenalty(prop);
        printXML("Baudos taskai po mokiniu langu uzdarymo:   "+Penalty);

        int CurPenalty = 0;
        best = current.clone();
        serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");

        // n counts teacher steps that attempted a change since the last improvement. With 30
        // teachers and K of 2, the search stops once n passes 60.
        for (int i = 0; i < prop.getIter() && ((n <= data.getTeachers().length * K) && (iterations < prop.getIter())); i++) {
            for (int j = 0; j < teachers.length; j++) {
                // Lets each teacher step raise n at most once, even when both moves are tried.
                boolean inFlag = false;

                PointL wind = current.findTeachWindow(j);
                iterations++;
                // This break leaves only the teacher loop; the outer condition then ends the
                // search.
                if (iterations >= prop.getIter()) {
                    break;
                }

                double draw = Math.random();
                // An invalid window from findTeachWindow means there is nothing to close.
                if (wind.isPointL() && (draw > prob)) {
                    closeWindow(j, wind);

                    if (!inFlag) {
                        n++;
                        inFlag = true;
                    }
                }

                CurPenalty = current.countPenalty(prop);
              
                // Only a strict drop counts; best is cloned and saved so that later changes to
                // current cannot alter it.
                if (Penalty > CurPenalty) {
                    n = 0;
                    System.out.println("\t\t\t\t\t\tGot better: -" + (Penalty - CurPenalty) + " Points");
                    best = current.clone();
                    serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");
                    Penalty = CurPenalty;
                }

                draw = Math.random();


                // Entries are treated as 1-based days, with 0 meaning none: an off[0] of 0 skips
                // the step, and off[z] - 1 is used as the day index.
                int[] off = teachers[j].getOff();
                if (off[0] != 0 && draw > prob) {
                    if (!inFlag) {
                        n++;
                        inFlag = true;
                        // Logged only when this teacher step has not already counted, with the
                        // best penalty so far.
                        printXML(iterations, Penalty);
                    }
                    boolean flag = false;
                    for (int z = 0; z < off.length; z++) {
                        for (int lesson = 0; lesson < current.getLpd(); lesson++) {
                            // flag is never set true, so each busy lesson on each listed off day
                            // goes to FreeDay.
                            if (off[z] != 0 && current.getData().getTeachers()[j].isBusy(off[z] - 1, lesson) && !flag) {
                                current.FreeDay(teachers[j].getNr(), new PointL(off[z] - 1, lesson, 0), prop);
                                flag = false;
                            }
                        }

                    }
                }
                // The off-day moves are checked the same way as the window move.
                CurPenalty = current.countPenalty(prop);
                
                if (Penalty > CurPenalty) {
                    n = 0;
                    System.out.println("\t\t\t\t\t\tGot better: -" + (Penalty - CurPenalty) + " Points");
                    printXML(iterations, CurPenalty);
                    best = current.clone();

                    serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");
                    Penalty = CurPenalty;
                }


            }
        }
        // Keeps the best penalty from before student windows are closed, for the summary.
        int pen=Penalty;
        best.StudentWindowClose(prop);
        Penalty = best.countPenalty(prop);

        // Saves the final best, then reloads both schedules from disk, so the summary compares the
        // untouched start with a fresh copy of the result.
        serialize(best, prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");
        initial = readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/initial.ser");
        best = readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/best.ser");



        // The testTeach and testStud results are only printed; a failure does not stop the output.
        System.out.print("Testing Teachers: ");
        if (best.testTeach()) {
            System.out.println("Pass");
        } else {
            System.out.println("Fail");
        }

        System.out.print("Testing Students: ");
        if (best.testStud()) {
            System.out.println("Pass");
        } else {
            System.out.println("Fail");
        }

        System.out.println("Process Finished... ");

        printXML("MIG Summary: ");
        printXML("Optimized by Teachers : Penalty for Teacher Window - " + PTeach + "; Students window - " + PStud + ";");
        printXML("Penalty for working hour on the day off " + POff + " Penalty for Hour Limit: "+ PMax);
        printXML("Iterations:               " + iterations);
        printXML("Teacher Windows Initial:  " + initial.teachWindow());
        printXML("Teacher Windows Best:     " + best.teachWindow());
        printXML("Student Windows Initial:  " + initial.studWindow());
        printXML("Student Windows Best:     " + best.studWindow());
        printXML("Teacher OFF Initial:     " + initial.countOff());
        printXML("Teacher OFF Best:     " + best.countOff());
        printXML("Over Max Limit Initial:  " + initial.overMaxLimit(MaxLimit));
        printXML("Over Max Limit Best:     " + best.overMaxLimit(MaxLimit));
        // Counted on the reloaded initial, so this is the penalty of the schedule as first passed
        // in.
        printXML("Initial Penalty Points............" + initial.countPenalty(prop));
        printXML("Baudos taskai pries mokiniu langu uzdaryma:   "+pen);
        printXML("Optimized Penalty Points.........." + Penalty);
        best.printSubjGroupsXML("SubjGroups_optimal.xml");
        best.printSubjectsXML("Subjects_optimal");
        best.printGroupsXML("Groups_optimal");
        best.printTeachersXML("Teacher_optimal");
        best.printRoomXML("Rooms_optimal");
        analize.close();
        summary.close();

       // mkdir returns false if the folder exists or cannot be made; the files are written into it
       // either way.
       File f= new File(prop.getRootdir() + "/" + best.getFolder() + "/students_optimized");
	if (f.mkdir()) { 
		System.out.println("Dir /" + best.getFolder() +"/students_optimized Created");
	} else {
		System.out.println("Dir /" + best.getFolder() +"/students_optimized NOT Created OR it already  Exists");
	}
	// The lists come from the start schedule's data, and each entry is written as laid out in
	// best.
	for(int i=0; i<data.getStudents().length; i++){
		best.printStudentXML(data.getStudents()[i], "students_optimized");
	}

        f=new File(prop.getRootdir() + "/" + best.getFolder() + "/teachers_optimized");
	if (f.mkdir()) { 
		System.out.println("Dir /" + best.getFolder() +"/teachers_optimized Created");
	} else {
		System.out.println("Dir /" + best.getFolder() +"/teachers_optimized NOT Created OR it already Exists");
	}
	for(int i=0; i<data.getTeachers().length; i++){
		best.printTeacherXML(data.getTeachers()[i], "teachers_optimized");
	}
        
        f=new File(prop.getRootdir() + "/" + best.getFolder() + "/rooms_optimized");
	if (f.mkdir()) { 
		System.out.println("Dir /" + best.getFolder() +"/rooms_optimized Created");
	} else {
		System.out.println("Dir /" + best.getFolder() +"/rooms_optimized NOT Created OR it already Exists");
	}
	for(int i=0; i<data.getRooms().length; i++){
		best.printRoomXML(data.getRooms()[i], "rooms_optimized");
	}

        
        
    }

    public MIG() {
    }

    /**
     * Java serialization to filename, overwriting it; IOExceptions are only printed.
     */
    public void serialize(Schedule serial, String filename) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = new FileOutputStream(filename);
            out = new ObjectOutputStream(fos);
            out.writeObject(serial);
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns a new empty Schedule when reading fails.
     */
    public Schedule readSerialized(String filename) {
        Schedule ret = new Schedule();
        FileInputStream fis = null;
        ObjectInputStream in = null;

        try {

            fis = new FileInputStream(filename);
            in = new ObjectInputStream(fis);
            ret = (Schedule) in.readObject();
            in.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Tries the best fill for teacher i's window first. Only when FindBestFill gives no valid
     * point does it move the first findAnyFill candidate that passes both the teacher and room
     * checks. If a best fill exists but fails a check, no move is made.
     */
    public void closeWindow(int i, PointL wind) {
        

        if (wind.isPointL()) {
            
            PointL fill = current.FindBestFill(wind, i, prop);
           
            if (fill.isPointL() && current.testMoveTeacher(fill, wind) && current.testMoveRoom(fill, wind)) {
                current.moveTeacher(fill, wind);
            }
            if (!fill.isPointL()) {
                PointL points[] = current.findAnyFill(wind, i);
                boolean flag = true;
                // flag lets only the first passing candidate move.
                for (int k = 0; k < points.length; k++) {
                    if (current.testMoveTeacher(points[k], wind) && flag && current.testMoveRoom(points[k], wind)) {
                        flag = false;
                        current.moveTeacher(points[k], wind);

                    }
                }
                return;
            }

        }
        
    }

    /**
     * Rows of iteration and penalty go to Analisis.xml; the String overload writes one line to the
     * summary file.
     */
    public void printXML(int iter, int penalty) {
        analize.startRow();
        analize.addTag(Integer.toString(iter));
        analize.addTag(Integer.toString(penalty));
        analize.endRow();
    }

    public void printXML(String in) {
        summary.startRow();
        summary.addTag(in);
        summary.endRow();
    }

    public Schedule getBest() {
        return best;
    }

    /**
     * After construction, this is the copy read back from initial.ser.
     */
    public Schedule getInitial() {
        return initial;
    }
}
