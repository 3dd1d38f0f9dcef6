/*
 * Runs each optimiser end to end on the sample data in a temporary folder and checks the saved
 * schedules, the penalties and the XML files each run writes. The last test calls Bayes' predict
 * and minResultNr directly. Properties keeps the last value of a repeated key, so the overrides
 * appended by settings win over the sample's values.
 */
package obvotec.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class MethodsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The sample's settings with Rootdir in the temporary folder and short runs */
	private String settings(String more) throws IOException {
		File file = tmp.newFile("settings.properties");
		// Rootdir points into the temporary folder; the checks below look under sample/, the
		// Folder they expect the sample settings to name.
		Files.writeString(file.toPath(), Files.readString(Paths.get("sample/settings.properties")) + "\nRootdir=" + tmp.getRoot() + "\nIter1=40\n" + more);
		return file.getPath();
	}

	private Document xml(String name) throws Exception {
		// Parsing throws if the file is missing or not well-formed, and that fails the test.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(tmp.getRoot(), "sample/" + name));
	}

	/** The method's own files, the optimal ones and one file per student, teacher and room, all well-formed with rows; returns the summary's text */
	private String assertWritten(String analysis, String summary, ScheduleData data) throws Exception {
		assertTrue(new File(tmp.getRoot(), "sample/initial.ser").isFile());
		assertTrue(new File(tmp.getRoot(), "sample/best.ser").isFile());
		for (String name : new String[] { analysis, summary, "SubjGroups_optimal.xml", "Subjects_optimal.xml", "Groups_optimal.xml",
				"Teacher_optimal.xml", "Rooms_optimal.xml", "students_optimized/" + data.getStudents()[0].getName() + ".xml",
				"teachers_optimized/" + data.getTeachers()[0].getName() + ".xml", "rooms_optimized/" + data.getRooms()[0].getRoom() + ".xml" }) {
			// The file name is the assertion message, so a failure shows which file had no rows.
			assertTrue(name, xml(name).getElementsByTagName("row").getLength() > 0);
		}
		// The directory listings must match the data's counts exactly, so stray or missing files
		// fail.
		assertEquals(data.getStudents().length, new File(tmp.getRoot(), "sample/students_optimized").list().length);
		assertEquals(data.getTeachers().length, new File(tmp.getRoot(), "sample/teachers_optimized").list().length);
		assertEquals(data.getRooms().length, new File(tmp.getRoot(), "sample/rooms_optimized").list().length);
		return xml(summary).getDocumentElement().getTextContent();
	}

	private Schedule read(String name) {
		// readSerialized is an instance method, so an SA1 built with the no-argument constructor
		// is used to read the file.
		return new SA1().readSerialized(new File(tmp.getRoot(), "sample/" + name).getPath());
	}

	@Test
	public void saLowersThePenaltyAndWritesItsFiles() throws Exception {
		String settings = settings("");
		Main.main(new String[] { settings, "sa" });
		Property prop = new Property(settings);
		Schedule best = read("best.ser");
		assertTrue(best.testTeach() && best.testStud());
		// A run that finds no improvement still passes, since equal penalties are allowed.
		assertTrue(best.countPenalty(prop) <= read("initial.ser").countPenalty(prop));
		String summary = assertWritten("Analise_SA.xml", "Summary_SA.xml", best.getData());
		assertTrue(summary.contains("Optimized Penalty Points.........." + best.countPenalty(prop)));
		assertTrue(new File(tmp.getRoot(), "sample/bestPagalbinis.ser").isFile());
		// the best penalty so far, logged each step, never rises
		org.w3c.dom.NodeList rows = xml("Analise_SA.xml").getElementsByTagName("row");
		// Only neighbouring rows are compared, and a last tag that is not an integer fails with
		// NumberFormatException.
		for (int i = 1; i < rows.getLength(); i++) {
			assertTrue(Integer.parseInt(rows.item(i).getLastChild().getTextContent()) <= Integer.parseInt(rows.item(i - 1).getLastChild().getTextContent()));
		}
	}

	@Test
	public void migWritesItsFiles() throws Exception {
		String settings = settings("");
		Main.main(new String[] { settings, "mig" });
		Schedule best = read("best.ser");
		assertTrue(best.testTeach() && best.testStud());
		String summary = assertWritten("Analisis.xml", "Summary_MIG.xml", best.getData());
		assertTrue(summary.contains("Optimized Penalty Points.........." + best.countPenalty(new Property(settings))));
	}

	@Test
	public void bayesRunsSA1OncePerPoint() throws Exception {
		Property prop = new Property(settings("Iter_bayes=6\nBayesY1=3\nBayesY2=3\n"));
		Schedule start = Main.start(prop);
		int initial = start.countPenalty(prop);
		Schedule best = new Bayes(start, prop).getBest();
		assertTrue(best.testTeach() && best.testStud());
		assertTrue(best.countPenalty(prop) <= initial);
		assertTrue(new File(tmp.getRoot(), "sample/ser.ser").isFile());
		// One row per Bayes point, matching Iter_bayes=6.
		assertEquals(6, xml("Analisie_Bayes.xml").getElementsByTagName("row").getLength());
		assertTrue(assertWritten("Analisie_Bayes.xml", "Summary_Bayes.xml", best.getData()).contains("Optimized Penalty Points.........."));
		assertEquals(0, prop.getBayes_on());
		// the last run used its point's cooling rate, the only one in the domain
		assertEquals(3, prop.getCool(), 0);
	}

	@Test
	public void bayesWithFewerThanFivePointsRunsEachOnceAndFinishes() throws Exception {
		Property prop = new Property(settings("Iter_bayes=3\nBayesY1=3\nBayesY2=3\n"));
		Schedule best = new Bayes(Main.start(prop), prop).getBest();
		assertEquals(3, xml("Analisie_Bayes.xml").getElementsByTagName("row").getLength());
		assertTrue(assertWritten("Analisie_Bayes.xml", "Summary_Bayes.xml", best.getData()).contains("Optimized Penalty Points.........."));
		assertEquals(3, prop.getCool(), 0);
	}

	@Test
	public void predictGivesMinResultOnAKnownPointAndMinResultNrSkipsZeros() throws Exception {
		Property prop = new Property(settings("Iter_bayes=5\nIter1=0\n"));
		Bayes bayes = new Bayes(Main.start(prop), prop);
		Result data = new Result(3);
		data.setPoint(new Point(1, 1), 0);
		data.setResult(100, 0);
		data.setPoint(new Point(5, 5), 1);
		data.setResult(150, 1);
		// actualRes is static and shared by every Bayes, so the finally block puts it back to 0
		// for the other tests.
		Bayes.actualRes = 2;
		try {
			// With every bound at 5 the only candidate is (5,5), a known point; its prediction is
			// expected to be the smallest known result, 100, not that point's 150.
			assertEquals(100, bayes.predict(1, new Range(5, 5, 5, 5), data).getResult(0), 0);
			// A rate of 7 is expected to lower the prediction by 4/51, about 0.0784.
			assertEquals(100 - 4.0 / 51, bayes.predict(1, new Range(5, 5, 7, 7), data).getResult(0), 1e-9);
		} finally {
			Bayes.actualRes = 0;
		}
		// Entries 1 and 3 stay 0.0, so the expected index is 2, holding the smallest nonzero
		// result, 3.
		Result res = new Result(4);
		res.setResult(5, 0);
		res.setResult(3, 2);
		assertEquals(2, bayes.minResultNr(res));
	}
}
