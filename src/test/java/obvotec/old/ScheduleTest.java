/*
 * Tests for Schedule on a small data set written to a temporary folder by
 * StudTeachScheduleTest.write and built through Main.start. Most tests first move lessons to open
 * windows, then check the window, day-off and penalty counts or the methods that repair them. Undo
 * and search tests take a Java-serialized snapshot of the schedule before acting and compare it
 * byte for byte afterwards. The last test breaks the bookings on purpose to show that testTeach
 * and testStud catch it.
 */
package obvotec.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScheduleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Property prop;
	private Schedule schedule;

	/**
	 * A by T in room 1 at (day, lesson) (0,0), (1,1), (2,0); B by U in room 2 at (1,0), (3,0);
	 * both to S1. Day 0 is T's day off.
	 */
	@Before
	public void build() throws IOException {
		prop = StudTeachScheduleTest.write(tmp.getRoot(), "T;1;A 3 1\nU;;B 2 2\n", "S1;1-a;3 2\n",
				"PTeach=8\nPStud=5\nPOff=10\nPMax=5\nMaxLimit=1\nIter1=2\nInit=4\nCool=1\n");
		schedule = Main.start(prop);
	}

	/** Moves A from (2,0) to (0,2) and from (1,1) to (1,2): T and S1 get a window on day 0, S1 on day 1 */
	private void makeWindows() {
		// After this move T has (0,0) and (0,2), so lesson 1 of day 0 becomes a gap for T and S1.
		schedule.moveTeacher(new PointL(2, 0, 0), new PointL(0, 2, 0));
		// After this move S1 has (1,0) from B and (1,2) from A on day 1, which is a student window
		// but not a teacher window for T.
		schedule.moveTeacher(new PointL(1, 1, 0), new PointL(1, 2, 0));
	}

	/**
	 * Serializing the whole object graph lets two states be compared as byte arrays, without an
	 * equals method.
	 */
	private static byte[] bytes(Schedule s) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(s);
		// Closing flushes the stream's buffered block data; without it the array could come back
		// incomplete.
		out.close();
		return bytes.toByteArray();
	}

	@Test
	public void countsPenaltyAndTeacherWindows() {
		// Before any move, T has only (0,0) on day 0, so no window is found.
		assertFalse(schedule.findTeachWindow(0).isPointL());
		makeWindows();
		assertEquals(1, schedule.teachWindow());
		assertEquals(2, schedule.studWindow());
		// T still teaches at (0,0) and (0,2) on its day off, giving 2.
		assertEquals(2, schedule.countOff());
		assertEquals(1, schedule.overMaxLimit(1));
		assertEquals(5, schedule.overMaxLimit(0));
		// 8·1 + 5·2 + 10·2 + 5·1 = 43, which pairs each weight in the settings with the count
		// asserted just above it.
		assertEquals(8 * 1 + 5 * 2 + 10 * 2 + 5 * 1, schedule.countPenalty(prop));
		PointL wind = schedule.findTeachWindow(0);
		assertEquals(0, wind.day);
		assertEquals(1, wind.lesson);
		// On day 1 T teaches only at (1,2), so T has no gap there.
		assertFalse(schedule.findTeachWindow(1).isPointL());
	}

	@Test
	public void moveThenUndoGivesBackTheSameSchedule() throws IOException {
		byte before[] = bytes(schedule);
		schedule.moveTeacher(new PointL(2, 0, 0), new PointL(0, 2, 0));
		Teacher t = schedule.getData().getTeachers()[0];
		assertTrue(t.isBusy(0, 2));
		assertFalse(t.isBusy(2, 0));
		assertTrue(schedule.testTeach() && schedule.testStud());
		// The second UnDoMove, with nothing left to undo, must also leave the bytes unchanged.
		schedule.UnDoMove();
		assertArrayEquals(before, bytes(schedule));
		schedule.UnDoMove();
		assertArrayEquals(before, bytes(schedule));
	}

	@Test
	public void findBestFillLeavesTheScheduleAsItWas() throws IOException {
		makeWindows();
		byte before[] = bytes(schedule);
		// The search must find a filler for the gap at (0,1), yet any trial moves it makes are
		// rolled back.
		assertTrue(schedule.FindBestFill(schedule.findTeachWindow(0), 0, prop).isPointL());
		assertArrayEquals(before, bytes(schedule));
	}

	@Test
	public void freeDayTakesALessonOffADayOff() {
		// Before this call T teaches only (0,0) on day 0, so countOff starts at 1.
		schedule.FreeDay(0, new PointL(0, 0, 0), prop);
		assertEquals(0, schedule.countOff());
		assertTrue(schedule.testTeach() && schedule.testStud());
	}

	@Test
	public void studentWindowCloseLowersStudWindowForGood() {
		schedule.moveTeacher(new PointL(1, 1, 0), new PointL(1, 2, 0));
		assertEquals(1, schedule.studWindow());
		schedule.StudentWindowClose(prop);
		assertEquals(0, schedule.studWindow());
		// The close is not undone by a later UnDoMove, so the window stays shut.
		schedule.UnDoMove();
		assertEquals(0, schedule.studWindow());
	}

	/** One SA1 step for T: closing its window and freeing its day off are kept on the schedule, not only in best */
	@Test
	public void saKeepsItsImprovingMovesOnTheScheduleItIsGiven() {
		makeWindows();
		SA1 sa = new SA1(schedule, prop);
		assertEquals(0, sa.getBest().countPenalty(prop));
		assertEquals(0, schedule.countPenalty(prop));
	}

	@Test
	public void testTeachAndTestStudFailOnDoubleBookingsAndWrongMarks() {
		assertTrue(schedule.testTeach() && schedule.testStud());
		// A mark with no lesson behind it fails only the student check.
		schedule.getData().getStudents()[0].setBusy(4, 3);
		assertTrue(schedule.testTeach());
		assertFalse(schedule.testStud());
		schedule.getData().getStudents()[0].unsetBusy(4, 3);
		// T and S1 twice at (0,0)
		schedule.moveTeacher(new PointL(2, 0, 0), new PointL(0, 0, 1));
		assertFalse(schedule.testTeach());
		assertFalse(schedule.testStud());
	}
}
