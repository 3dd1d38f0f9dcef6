package obvotec.old;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The start: java -jar timetable.jar settings.properties sa|mig|bayes builds the timetable from the
 * settings' data folder and lowers its penalty with SA1, MIG or Bayes.
 */
public class Main {

	public static void main(String[] args) throws IOException {
		if (args.length != 2 || !List.of("sa", "mig", "bayes").contains(args[1])) {
			System.out.println("Usage: java -jar target/timetable.jar <settings file> <sa|mig|bayes>");
			System.exit(1);
		}
		Property prop = new Property(args[0]);
		Schedule start = start(prop);
		Schedule best;
		if (args[1].equals("sa")) best = new SA1(start, prop).getBest();
		else if (args[1].equals("mig")) best = new MIG(start, prop).getBest();
		else best = new Bayes(start, prop).getBest();
		System.out.println("Best penalty: " + best.countPenalty(prop));
	}

	/** Builds the timetable from the settings' data folder and creates Rootdir/Folder for the output */
	static Schedule start(Property prop) throws IOException {
		ScheduleData data = new ScheduleData(prop.getData(), prop.getLpd());
		Schedule start = new Schedule(new StudTeachSchedule(data, prop.getLpd(), prop.getMaxClass()), data, prop.getFolder(), prop.getRootdir());
		new File(prop.getRootdir(), prop.getFolder()).mkdirs();
		return start;
	}
}
