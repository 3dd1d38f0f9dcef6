/*
 * Improves a school timetable by simulated annealing over teacher gaps and teacher days off, and
 * writes the result as XML reports. The constructor runs the whole search: it takes penalty
 * weights from Property, saves the starting timetable, and then for each teacher tries to fill a
 * gap (closeWindow) and to clear lessons from the teacher's days off. A worse penalty may be kept
 * by a random draw against a probability that falls as the passes go on. The best, initial and
 * fallback timetables are saved to and reloaded from .ser files in the run folder. pares_SA
 * (called when bayes_on is 0) or pares_bayes then writes the summaries.
 */
package obvotec.old;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

public class SA1 {
	/**
	 * Clone of the starting timetable, saved to initial.ser and reloaded from it before reporting.
	 */
	private Schedule initial;
	/**
	 * The very object passed to the constructor, changed in place by every move and reverted by
	 * UnDoMove.
	 */
	private Schedule current;
	/**
	 * Starts as the same reference as best and is reloaded from bestPagalbinis.ser after each
	 * pass, so from then on it is a separate copy.
	 */
	private Schedule bestPagalbinis;
	/**
	 * Cloned from current on each improvement and written to best.ser straight away.
	 */
	private Schedule best;
	private ScheduleData data;
	/**
	 * Opened only when bayes_on is 0; otherwise it stays null, so printXML(int, int) may only be
	 * called in that mode.
	 */
	private XmlFileOut analize;
	private XmlFileOut summary;
	private Teacher[] teachers;
	private Property prop;
	
	/**
	 * The defaults in these five fields are overwritten from Property in the main constructor.
	 */
	private int PStud=5; // penalizacija mokiniui uz palanga
	private int PTeach=8; // penalizacija mokytojui uz palanga
	private int POff=10; // penalizacija uz darbo valanda nedarbo dienai
	private int PMax=5; // penalizacija uz darbo valandu limito virsijima
	private int MaxLimit = 11;//maks darbo valandu per diena

	/**
	 * Penalty of the chosen best before its student gaps are closed one last time; reported by
	 * pares_SA.
	 */
	private int pen;
	
	/**
	 * Acceptance probability from the latest worse move, or 1.0 when the move was not worse.
	 */
	private double prob = 0.5;
	
	public SA1(Schedule start, Property prop){
		this.prop=prop;
		PTeach=prop.getPTeach();
		PStud=prop.getPStud();
		POff=prop.getPOff();
		PMax=prop.getPMax();
		MaxLimit = prop.getMaxLimit();
		int method_on=prop.getBayes_on();
		
		if (method_on==0) {
			// sukuriami failai
			analize = new XmlFileOut(start.getFolder()+"/Analise_SA.xml", prop.getRootdir());
			summary = new XmlFileOut(start.getFolder()+"/Summary_SA.xml", prop.getRootdir());
		}
		else {
			// metodas iskviestas per Bayes
			summary = new XmlFileOut(start.getFolder()+"/Summary_Bayes.xml", prop.getRootdir());
		}
		
		System.out.println();
		System.out.println("Starting Optimization Process... ");
		data = start.getData();
		teachers=data.getTeachers();
		
//isaugomas pradinis tvarkarastis serialized objektu pavidalu
		initial=start.clone();
		// Written before any move is made, so initial.ser keeps the unchanged timetable as the
		// baseline for the reports.
		serialize(initial, prop.getRootdir()+"/"+initial.getFolder()+"/initial.ser");

		// No copy is made, so the StudentWindowClose call on start below also changes current,
		// which is why the penalty is counted again after it.
		current = start;
//suformuojami best ir bestPagalbinis grafikai
		best = new Schedule();
		bestPagalbinis = new Schedule();
		System.out.println("Data collected... Process Started... ");
//iteraciju skaitikliai
		int iterations=0;
		int n=0;
//nustatoma startines baudos dydis
		int Penalty = current.countPenalty(prop);
		printXML("Baudos taskai pries mokiniu langu uzdaryma:   "+Penalty);
		start.StudentWindowClose(prop);// uzdaromi mokiniu langai
	    Penalty = current.countPenalty(prop);
		printXML("Baudos taskai po mokiniu langu uzdarymo:   "+Penalty);
		
//pradine baudos suma issaugoma nustatymuose
		int lastPenalty=Penalty;
		// PPInitial holds the penalty after the student gaps are closed; the branches below only
		// lower it when Penalty drops under it.
		prop.setPPInitial(Penalty);
		System.out.println();
		System.out.println("Starting penalty = "+ Penalty);
		System.out.println();
		if (method_on==0) {
			printXML(iterations,Penalty);
			if (prop.getPPInitial()>=Penalty) {
				if (prop.getPPInitial()>Penalty) {
					prop.setPPInitial(Penalty);
					prop.setbayes_best(prop.getPPInitial());
					bestPagalbinis=best;
					serialize(bestPagalbinis, prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
					System.out.println("kaip elgiasi bestA = "+bestPagalbinis.countPenalty(prop));
				}
			}
		}
		int CurPenalty=0;

//nustatomas startinis geriausio tvarkarascio grafikas
		best=current.clone();
		bestPagalbinis=best;
		serialize(best, prop.getRootdir()+"/"+initial.getFolder()+"/best.ser");
		serialize(bestPagalbinis, prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
		// A large value that stands until the first improvement sets the real penalty, and is
		// replaced again after the loop.
		prop.setbayes_best(1000000);
//pagrindinis iteraciju ciklas (su metodu)
		for (int i=0; i<prop.getIter1() && iterations<prop.getIter1(); i++){
// tikrinamos visu mokytoju darbo dienos
			for (int j=0; j<teachers.length; j++){
				boolean inFlag=false;
				PointL wind = current.findTeachWindow(j);
				iterations++;
//sustabdoma pasiekus iteraciju limita
				if (iterations>=prop.getIter1()) break;
				
				// One draw per teacher step; the same ProbTest decides both the gap move and the
				// day-off move below.
				Random rnd = new Random();
				double ProbTest = rnd.nextDouble();
				
//Atrenkamos dienos, kuriose yra langai
				if (wind.isPointL()){
//first attempt to close a window
					closeWindow(j, wind);
					if (!inFlag){
						n++;
						inFlag=true;
						if (method_on==0) {
							printXML(iterations,Penalty);
							if (prop.getPPInitial()>=Penalty) {
								if (prop.getPPInitial()>Penalty) {
									prop.setPPInitial(Penalty);
									prop.setbayes_best(prop.getPPInitial());
									bestPagalbinis=best;
									serialize(bestPagalbinis, prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
								}
							}
						}
					}
				}
//jei po veiksmu tvarkarascio baudos taskas sumazejo
// ir yra mazesnis uz praeito zingsnio baudos taska
				CurPenalty=current.countPenalty(prop);
				// An improvement must beat both the best penalty so far and the last accepted one.
				// Because lastPenalty is then set to CurPenalty, h below is 0 and the move is
				// kept.
				if (Penalty>CurPenalty&&lastPenalty>CurPenalty){
					n=0;
					System.out.println("\t\t\t\t\t\tGot better: "+(Penalty-CurPenalty)+" points");
					best=current.clone(); 
					serialize(best, prop.getRootdir()+"/"+initial.getFolder()+"/best.ser");
					Penalty=CurPenalty;
					lastPenalty=CurPenalty; 
					prop.setbayes_best(Penalty);
				}
//jei baudos taskas padidejo, naujas tvarkarastis priimamas priklausomai nuo tikimybes, kitaip ejimas atsaukiamas
				int h= CurPenalty - lastPenalty;
				
				// prob = exp(-h * ln(1 + cool * i) / init) = (1 + cool * i)^(-h / init). With h =
				// 8, cool = 0.5, i = 2 and init = 4 it is 2^-2 = 0.25. On pass i = 0 the log is 0,
				// so prob is 1 and every worse move is kept.
				if(h>0) { double log = -h*Math.log(1.0+prop.getCool()*i)/prop.getInit();
				prob = Math.pow(Math.E,log); }
				else prob = 1.0;
				// A worse schedule is kept on current only when the draw is below prob, which falls
				// as i grows; else the move is undone. An equal or lower penalty keeps the move. best
				// changes only on an improvement, above.
				if(h>0&& ProbTest<prob){
					System.out.println("                            Got Worse with probability: "+(lastPenalty-CurPenalty)+" Points");
					lastPenalty=CurPenalty;
				}
				else if(h>0) current.UnDoMove();
//antro zingsnio tikrinimo pabaiga
//atlaisvinamos mokytoju nedarbo dienos
				CurPenalty=current.countPenalty(prop);
				lastPenalty=CurPenalty;
				// Entries of off are 1-based day numbers and 0 means none, so only a teacher whose
				// first entry is set has days to clear.
				int[] off=teachers[j].getOff();
				if (off[0]!=0){
//issisaugomas tvarkarastis pries treciojo zingsnio atlikima
					if (!inFlag){
						n++;
						inFlag=true;
						if (method_on==0) {
							printXML(iterations,Penalty);
							if (prop.getPPInitial()>=Penalty) {
								if (prop.getPPInitial()>Penalty) {
									prop.setPPInitial(Penalty);
									prop.setbayes_best(prop.getPPInitial());
									bestPagalbinis=best;

									serialize(bestPagalbinis, prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
								}
							}
						}
					}
					boolean flag = false;
					for (int z=0; z<off.length; z++){
						for (int lesson =0; lesson <current.getLpd(); lesson++){
							// off[z]-1 turns the day number into the 0-based index used by isBusy
							// and PointL. Each busy lesson on that day is handed to FreeDay.
							if (off[z] != 0 && current.getData().getTeachers()[j].isBusy(off[z]-1, lesson) && !flag){
								current.FreeDay(teachers[j].getNr(), new PointL(off[z]-1,lesson,0), prop);
								flag = false;
							}
						}
					}
				}
				
				CurPenalty=current.countPenalty(prop);
				if (Penalty>CurPenalty&&lastPenalty>CurPenalty){
					n=0;
					System.out.println("\t\t\t\t\t\tGot better: "+(Penalty-CurPenalty)+" points");
					best=current.clone();
					serialize(best, prop.getRootdir()+"/"+initial.getFolder()+"/best.ser");
					Penalty=CurPenalty;
					lastPenalty=CurPenalty;
					prop.setbayes_best(Penalty);
				}
				
				// Same acceptance rule as for the gap move, using the same pass number i and the
				// same draw.
				h= CurPenalty - lastPenalty;
				if(h>0) { double log = -h*Math.log(1.0+prop.getCool()*i)/prop.getInit();
				prob = Math.pow(Math.E,log); }
				else prob = 1.0;
				if(h>0&& ProbTest<prob){
					System.out.println("                            Got Worse with probability: "+(lastPenalty-CurPenalty)+" Points");
					lastPenalty=CurPenalty;
				}
				else if(h>0) current.UnDoMove();

				// The next teacher step is compared against the penalty of current as it now
				// stands, whether or not the move was kept.
				lastPenalty=current.countPenalty(prop);
			}
//baigiasi mokytoju ciklas
			bestPagalbinis = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
		}

		// The file reads below replace the in-memory timetables with the saved copies.
		// initial.getFolder() is read before initial is reassigned, so the paths stay valid.
		prop.setbayes_best(prop.getPPInitial());
		
		//nuskaitomi issaugoti tvarkarasciai
		initial = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/initial.ser");
		best = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/best.ser");
		bestPagalbinis = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
		System.out.println();
		System.out.println();
		System.out.println("SA po optimizavimo best.countPenalty(prop) = "+best.countPenalty(prop));
		prop.setbayes_best(best.countPenalty(prop));
		System.out.println("SA po optimizavimo prop.getbayes_best = "+prop.getbayes_best());
		System.out.println("SA po optimizavimo bestPagalbinis.countPenalty(prop) = "+bestPagalbinis.countPenalty(prop));
		System.out.println();
		
		// bayes_best takes the lower of the two saved penalties, with ties going to the fallback.
		if (prop.getbayes_best()>=bestPagalbinis.countPenalty(prop)) {
			prop.setbayes_best(bestPagalbinis.countPenalty(prop));
			System.out.println();
			System.out.println("jei vykdoma salyga if (prop.getbayes_best() >= bestPagalbinis.countPenalty(prop)) ===>");
			System.out.println();
			System.out.println("SA po optimizavimo prop.getbayes_best = "+prop.getbayes_best());
			System.out.println("SA po optimizavimo bestPagalbinis.countPenalty(prop) = "+bestPagalbinis.countPenalty(prop));
		}
		System.out.println();
		
		//grazinamas tvarkarastis su mazesniu baudos tasku
		if (best.countPenalty(prop)>bestPagalbinis.countPenalty(prop)){
			best = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
		}
		pen = best.countPenalty(prop);
		// Student gaps are closed once more on the chosen result, and best.ser is then written
		// again so the file matches the final timetable.
		best.StudentWindowClose(prop);
		lastPenalty=best.countPenalty(prop);
		prop.setbayes_best(lastPenalty);

			serialize(best, prop.getRootdir()+"/"+initial.getFolder()+"/best.ser");
	
		if (method_on==0) pares_SA();
			
		// Set in both modes, after pares_SA has run when bayes_on is 0.
		prop.setbayes_best_current(best.countPenalty(prop));

	}
	/**
	 * Writes the SA report. It needs the constructor to have run with bayes_on at 0, since it
	 * writes to analize and summary and closes both, so no printXML call may follow it.
	 */
	public void pares_SA(){

		// Reloaded from initial.ser so the report compares against the timetable as it was before
		// optimisation.
		initial = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/initial.ser");
		System.out.println("                  spausdinime SA                ;");							
		System.out.println("best.countPenalty(prop) = "+best.countPenalty(prop));

		//grazinamas tvarkarastis su mazesniu baudos tasku
		if (best.countPenalty(prop)>bestPagalbinis.countPenalty(prop)){
			best = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/bestPagalbinis.ser");
			System.out.println("ar cia ieina SA_pares??? = "+best.countPenalty(prop));
		}
		
		System.out.print("Testing Teachers: ");
		// The Pass/Fail lines go to the console only, not to the XML summary.
		if (best.testTeach()){
			System.out.println("Pass");
		} else System.out.println("Fail");
		System.out.print("Testing Students: ");
		if (best.testStud()){
			System.out.println("Pass");
		} else System.out.println("Fail");
		System.out.println("Process Finished... ");
		printXML("Fixed SA Summary: ");
		printXML("Optimized by Teachers : Penalty for Teacher Window - "+PTeach+"; Students window - "+PStud+";");
		printXML("                        Students window - "+PStud+";");
		printXML("Penalty for working hour on the day off "+POff+" Penalty for Hour Limit: "+PMax);
		printXML("Iterations:        SA     "+prop.getIter1());
		printXML("initial temperature   X1  "+prop.getInit());
		printXML("initial cooling rate  X2  "+prop.getCool());
		printXML("");
		printXML("Teacher Windows Initial:  "+initial.teachWindow());
		printXML("Teacher Windows Best:     "+best.teachWindow());
		printXML("Student Windows Initial:  "+initial.studWindow());
		printXML("Student Windows Best:     "+best.studWindow());
		printXML("Teacher OFF Initial:     "+initial.countOff());
		printXML("Teacher OFF Best:     "+best.countOff());
		printXML("Over Max Limit Initial:  "+initial.overMaxLimit(MaxLimit));
		printXML("Over Max Limit Best:     "+best.overMaxLimit(MaxLimit));
		printXML("Initial Penalty Points............"+initial.countPenalty(prop));
		printXML("Baudos taskai pries mokiniu langu uzdaryma:   "+pen);
		printXML("Optimized Penalty Points.........."+best.countPenalty(prop));									
		System.out.println("SA penalty spaudinime = "+best.countPenalty(prop));									
		best.printSubjGroupsXML("SubjGroups_optimal.xml");
		best.printSubjectsXML("Subjects_optimal");
		best.printGroupsXML("Groups_optimal");
		best.printTeachersXML("Teacher_optimal");
		best.printRoomXML("Rooms_optimal");
// files are closed
		analize.close();
		summary.close();
		
		// papildomi failai.
		File f = new File(prop.getRootdir()+"/"+best.getFolder()+"/students_optimized");
		// mkdir returns false both when the folder already exists and when it cannot be made; the
		// printing below goes ahead either way.
		if (f.mkdir()){
			System.out.println("Dir /"+best.getFolder()+"/students_optimized Created");
		} else
			System.out.println("Dir /"+best.getFolder()+"/students_optimized NOT Created OR it already  Exists");

		// One XML file per student, teacher and room goes into the matching folder under the run
		// folder.
		for (int i=0;i<data.getStudents().length;i++){best.printStudentXML(data.getStudents()[i],"students_optimized");}
		
		f = new File(prop.getRootdir()+"/"+best.getFolder()+"/teachers_optimized");
		if (f.mkdir()){
			System.out.println("Dir /"+best.getFolder()+"/teachers_optimized Created");
		} else
			System.out.println("Dir /"+best.getFolder()+"/teachers_optimized NOT Created OR it already Exists");
		for (int i=0;i<data.getTeachers().length;i++){best.printTeacherXML(data.getTeachers()[i],"teachers_optimized");}
		
		f = new File(prop.getRootdir()+"/"+best.getFolder()+"/rooms_optimized");
		if (f.mkdir()){
			System.out.println("Dir /"+best.getFolder()+"/rooms_optimized Created");
		} else
			System.out.println("Dir /"+best.getFolder()+"/rooms_optimized NOT Created OR it already Exists");
		for (int i=0;i<data.getRooms().length;i++){best.printRoomXML(data.getRooms()[i],"rooms_optimized");}			
	}
	/**
	 * Writes the Bayes report. Unlike pares_SA it reports prop.getbayes_best() as the optimised
	 * penalty and closes only summary, since analize is never opened when bayes_on is not 0.
	 */
	public void pares_bayes(){	
		initial = readSerialized(prop.getRootdir()+"/"+initial.getFolder()+"/initial.ser");
		System.out.println("------------------------------------------- is Bayes prp.getbayes_best() = "+prop.getbayes_best());
			
			System.out.print("Testing Teachers: ");
			if (best.testTeach()){
				System.out.println("Pass");
			} else System.out.println("Fail");
			System.out.print("Testing Students: ");
			if (best.testStud()){
				System.out.println("Pass");
			} else System.out.println("Fail");
			System.out.println("Process Finished... ");
			printXML("Fixed Bayes Summary: ");
			printXML("Optimized by Teachers : Penalty for Teacher Window - "+PTeach+"; Students window - "+PStud+";");
			printXML("                        Students window - "+PStud+";");
			printXML("Penalty for working hour on the day off "+POff+" Penalty for Hour Limit: "+PMax);
			printXML("Iterations:        SA     "+prop.getIter1());
			printXML("Iterations:        BAYES  "+prop.getIter_bayes());
			printXML("");
			printXML("    Parameters of Bayes: ");
			printXML(" X1(min) = "+prop.getBayesX1()+"  X2(min) = "+prop.getBayesY1());
			printXML(" X1(max) = "+prop.getBayesX2()+"  X2(max) = "+prop.getBayesY2());
			printXML("");
			printXML("Teacher Windows Initial:  "+initial.teachWindow());
			printXML("Teacher Windows Best:     "+best.teachWindow());
			printXML("Student Windows Initial:  "+initial.studWindow());
			printXML("Student Windows Best:     "+best.studWindow());
			printXML("Teacher OFF Initial:     "+initial.countOff());
			printXML("Teacher OFF Best:     "+best.countOff());
			printXML("Over Max Limit Initial:  "+initial.overMaxLimit(MaxLimit));
			printXML("Over Max Limit Best:     "+best.overMaxLimit(MaxLimit));
			printXML("Initial Penalty Points............"+initial.countPenalty(prop));
			printXML("Optimized Penalty Points.........."+prop.getbayes_best());									

			best.printSubjGroupsXML("SubjGroups_optimal.xml");
			best.printSubjectsXML("Subjects_optimal");
			best.printGroupsXML("Groups_optimal");
			best.printTeachersXML("Teacher_optimal");
			best.printRoomXML("Rooms_optimal");
		// files are closed
			summary.close();
			// isjungiamas Bayes rezimas
			prop.setBayes_on(0);

			// papildomi failai.
			File f = new File(prop.getRootdir()+"/"+best.getFolder()+"/students_optimized");
			if (f.mkdir()){
				System.out.println("Dir /"+best.getFolder()+"/students_optimized Created");
			} else
				System.out.println("Dir /"+best.getFolder()+"/students_optimized NOT Created OR it already  Exists");

			for (int i=0;i<data.getStudents().length;i++){best.printStudentXML(data.getStudents()[i],"students_optimized");}
			
			f = new File(prop.getRootdir()+"/"+best.getFolder()+"/teachers_optimized");
			if (f.mkdir()){
				System.out.println("Dir /"+best.getFolder()+"/teachers_optimized Created");
			} else
				System.out.println("Dir /"+best.getFolder()+"/teachers_optimized NOT Created OR it already Exists");
			for (int i=0;i<data.getTeachers().length;i++){best.printTeacherXML(data.getTeachers()[i],"teachers_optimized");}
			
			f = new File(prop.getRootdir()+"/"+best.getFolder()+"/rooms_optimized");
			if (f.mkdir()){
				System.out.println("Dir /"+best.getFolder()+"/rooms_optimized Created");
			} else
				System.out.println("Dir /"+best.getFolder()+"/rooms_optimized NOT Created OR it already Exists");
			for (int i=0;i<data.getRooms().length;i++){best.printRoomXML(data.getRooms()[i],"rooms_optimized");}			
		}
		/**
		 * Leaves every field at its default. Only serialize and readSerialized work without the
		 * fields the main constructor sets.
		 */
		public SA1(){
			}
		
		/**
		 * Writes the whole Schedule with Java serialization. On an IOException the trace is
		 * printed and the method returns, so the file may be missing or left partly written.
		 */
		public void serialize(Schedule serial, String filename){
			FileOutputStream fos=null;
			ObjectOutputStream out=null;
			try{
				fos=new FileOutputStream(filename);
				out=new ObjectOutputStream(fos);
				out.writeObject(serial);
				out.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
		
		/**
		 * Returns a new empty Schedule when the file cannot be read or the class is not found, so
		 * callers always get a non-null timetable.
		 */
		public Schedule readSerialized(String filename){
			Schedule ret=new Schedule();
			FileInputStream fis=null;
			ObjectInputStream in=null;
			try{
				fis=new FileInputStream(filename);
				in=new ObjectInputStream(fis);
				ret=(Schedule) in.readObject();
				in.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}catch(ClassNotFoundException ex){
				ex.printStackTrace();
			}
			return ret;
		
		}

		
		/**
		 * Tries to fill teacher i's gap wind. It first takes the fill from FindBestFill and makes
		 * the move only if both the teacher and room tests pass. Only when that fill is not a
		 * valid point does it try the candidates from findAnyFill.
		 */
		public void closeWindow(int i, PointL wind){
			if (wind.isPointL()){
				PointL fill = current.FindBestFill(wind, i, prop);
				if (fill.isPointL()){
					if (current.testMoveTeacher(fill,wind)){
						if (current.testMoveRoom(fill,wind)){
							current.moveTeacher(fill,wind);
						}
					}
				}
				// If the best fill was valid but failed a test, no other candidate is tried and
				// the gap stays open.
				if (!fill.isPointL()){
					PointL points[] = current.findAnyFill(wind, i);
					boolean flag = true;
					for (int k=0; k<points.length; k++){
						if (current.testMoveTeacher(points[k],wind)){
							// flag makes only the first candidate that passes both tests get
							// moved; later candidates are still tested but never moved.
							if (flag){
								if (current.testMoveRoom(points[k],wind)){
									flag = false;
									current.moveTeacher(points[k],wind);
								}
							}
						}
					}
					return;
				}
			}
		}
		/**
		 * Adds one row of iteration number and penalty to the analysis file.
		 */
		public void printXML(int iter, int penalty){
			analize.startRow();
			analize.addTag(Integer.toString(iter));
			analize.addTag(Integer.toString(penalty));
			analize.endRow();
		}
		
		/**
		 * Adds one text row to whichever summary file the constructor opened.
		 */
		public void printXML(String in){
			summary.startRow();
			summary.addTag(in);
			summary.endRow();
		}
		
		public Schedule getBest(){
			return best;
		}
		public Schedule getInitial(){
			return initial;
		}
	}
