/*
 * Tunes the initial temperature and cooling rate given to SA1 by sampling pairs, running SA1 for
 * each and recording its penalty, all inside the constructor. Up to five pairs are drawn uniformly
 * from a Range built from prop's bayes bounds. Each later pair is the lowest-scoring of testCount
 * random candidates that predict scores from the results gathered so far. Every run starts from a
 * schedule read back from ser.ser, and the static actualRes counts filled results so that predict
 * reads only those. getBest then returns the schedule at the lowest nonzero result.
 */
package obvotec.old;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;


public class Bayes {

    private Result results;
    /**
     * Overwritten in the constructor by prop's bayes iteration count; it sizes both results and
     * Best.
     */
    private int resultCount = 10;
    /**
     * Number of random candidates predict scores before each predicted point.
     */
    private int testCount = 1000;
    /**
     * Static, so shared by all instances: counts results filled so far, bounds predict's inner
     * loop and gives the start index of the prediction loop; the constructor resets it to 0 when
     * it ends.
     */
    static int actualRes = 0;
    /**
     * Best schedule from each SA1 run, indexed like results.
     */
    private Schedule[] Best;
    private XmlFileOut analize;

    /**
     * Scans results for the smallest nonzero value, starting from index 0, and returns the
     * schedule at that index. Example: results 120, 95, 110 give index 1.
     */
    public Schedule getBest() {
        double temp = results.getResult(0);

        for (int i = 1; i < resultCount; i++) {
            if ((temp > results.getResult(i)) && (results.getResult(i) != 0)) {
                temp = results.getResult(i);
                Best_Bayes = i;
            }
        }

        return Best[Best_Bayes];
    }
    /**
     * Index chosen by getBest; stays 0 unless getBest finds a lower nonzero result.
     */
    private int Best_Bayes;

    /**
     * Runs the whole search at construction. prop is changed along the way (bayes flag, init and
     * cool values, bayes_best), and the bayes flag is set back to 0 at the end.
     */
    public Bayes(Schedule initial, Property prop) {

        analize = new XmlFileOut(initial.getFolder() + "/Analisie_Bayes.xml", prop.getRootdir());

        resultCount = prop.getIter_bayes();
        results = new Result(resultCount);
        Best = new Schedule[resultCount];

        int bayesX1 = prop.getBayesX1();

        int bayesY1 = prop.getBayesY1();

        int bayesX2 = prop.getBayesX2();

        int bayesY2 = prop.getBayesY2();

        // The four bounds go to Range in this order; Point(Range) then draws from its minimum and
        // maximum temperature and rate.
        Range domain = new Range(bayesX1, bayesX2, bayesY1, bayesY2);
prop.setBayes_on(1);
        // Saves the starting schedule so that each run below can read back its own copy.
        serialize(initial, prop.getRootdir() + "/" + initial.getFolder() + "/ser.ser");

        // CurPenalty of 0 means no run has been recorded yet; pagalbinis_penalty_atminti starts at
        // 1000000 and keeps the lowest bayes_best value seen.
        int CurPenalty = 0;
        int pagalbinis_penalty_atminti = 1000000;
        int penalty_help=0;

       double coolRate[] = new double[1000];

        double pagalbinis = 0;
        for (int i = 0; i < 1000; i++) {
            pagalbinis = Math.random() * (bayesY2);
            if (pagalbinis  >= bayesY1 && pagalbinis <= bayesY2) {
                coolRate[i] = pagalbinis;
            } else {
                pagalbinis = pagalbinis + bayesY1;
                coolRate[i] = pagalbinis;
            }
        }

        // first five points are chosen at random within the domain
        for (int i = 0; i < 5 && i < resultCount; i++) {

            // Deserializing gives a new object, so changes a previous SA1 run made to its schedule
            // do not carry over.
            initial=readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/ser.ser");
            System.out.println("Counting initial points");

            // Both the initial temperature and the cooling rate of this point are passed to SA1.
            results.setPoint(new Point(domain), i);

            System.out.println("");
            System.out.println("-----------------------");
            System.out.println("pora nr: " + (i + 1));
            System.out.println("");
            System.out.println(" initial temperature " + (i + 1) + "-tasis = " + results.getPoint(i).initTemp);
            

            System.out.println(" cooling rate        " + (i + 1) + "-tasis = " + results.getPoint(i).coolRate);
            System.out.println("-----------------------");
            System.out.println("");
           // SA1 reads its parameters from prop, so they must be set before it is built.
           prop.setInit(results.getPoint(i).initTemp);
           prop.setCool(results.getPoint(i).coolRate);
           prop.setBayes_on(1);
            SA1 temp = new SA1(initial, prop);
            Best[i] = temp.getBest();
            
            results.setResult(Best[i].countPenalty(prop), i);
            int penalty = Best[i].countPenalty(prop);

                // The first run seeds CurPenalty, and later runs update prop's bayes_best only on
                // a strict improvement. Example: penalties 80, 90, 70 make this code set
                // bayes_best only at the third run.
                if (CurPenalty == 0) {
                    CurPenalty = penalty;
                }
                if (penalty < CurPenalty) {
                    CurPenalty = penalty;
                    prop.setbayes_best(penalty);
                }
                // Reads back whatever prop holds; the running minimum below keeps the lowest value
                // read and writes it back.
                penalty_help = prop.getbayes_best();
                
                if (pagalbinis_penalty_atminti > penalty_help) {
                    pagalbinis_penalty_atminti = penalty_help;
                    prop.setbayes_best(pagalbinis_penalty_atminti);
                    System.out.println("ar perstumia kita skaiciu ???? "
                            + "kazkodel atrodo kad ne ??? => "
                            + prop.getbayes_best());
                }
                System.out.println((i + 1) + "-tasis prop.getbayes_best => "
                        + prop.getbayes_best());
           
            System.out.println();
            
            //rasymas i spausdinima

            printXML(i, penalty_help);
            // Replaces the run's own penalty with prop's bayes_best, so the value predict and
            // getBest see for this point is that running best.
            results.setResult(prop.getbayes_best(), i);


            // Counted only after the result is stored, so predict never reads a slot that has not
            // been filled.
            actualRes++;
            // True only at the last point when resultCount is 5 or less, so the prediction loop
            // below will not run and the run is finished here instead.
            if (temp != null && i==resultCount-1 ) {

                // Hands the lowest value seen to prop before pares_bayes runs.
                prop.setbayes_best(pagalbinis_penalty_atminti);

                temp.pares_bayes();
                initial = readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/initial.ser");


            }
        }
       // Declared outside the loop so the final block can tell whether any prediction run
       // happened; it stays null when resultCount is 5 or less.
       SA1 temp = null;
        // remaining points are chosen by prediction from the results so far
        for (int i = actualRes; i < resultCount; i++) {
            
            initial=readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/ser.ser");
            System.out.println("Predicting and counting points");
            // Scores testCount random candidates; the one with the lowest prediction becomes the
            // next point to run.
            Result predictions = predict(testCount, domain, results);
            results.setPoint(predictions.getPoint(minResultNr(predictions)), i);
            
            System.out.println("");
            System.out.println("-----------------------");
            System.out.println("pora nr: " + (i + 1));
            System.out.println("");
            System.out.println(" initial temperature " + (i + 1) + "-tasis = " + results.getPoint(i).initTemp);

            System.out.println(" cooling rate        " + (i + 1) + "-tasis = " + results.getPoint(i).coolRate);
            System.out.println("-----------------------");
            System.out.println("");
           prop.setInit(results.getPoint(i).initTemp);
           prop.setCool(results.getPoint(i).coolRate);
           temp = new SA1(initial, prop);
            Best[i] = temp.getBest();
           results.setResult(Best[i].countPenalty(prop), i);  
            int penalty = Best[i].countPenalty(prop);

                if (CurPenalty == 0) {
                    CurPenalty = penalty;
                }
                if (penalty < CurPenalty) {
                    CurPenalty = penalty;
                    prop.setbayes_best(penalty);
                }
                penalty_help = prop.getbayes_best();
                
                if (pagalbinis_penalty_atminti > penalty_help) {
                    pagalbinis_penalty_atminti = penalty_help;
                    prop.setbayes_best(pagalbinis_penalty_atminti);
                    System.out.println("ar perstumia kita skaiciu ???? "
                            + "kazkodel atrodo kad ne ??? => "
                            + prop.getbayes_best());
                }
                System.out.println((i + 1) + "-tasis prop.getbayes_best => "
                        + prop.getbayes_best());
           
            System.out.println();
            
            //rasymas i spausdinima

            printXML(i, penalty_help);
            results.setResult(prop.getbayes_best(), i);


            actualRes++;
            

        }
        // Runs once after the last predicted point and hands prop the lowest bayes_best seen, like
        // the last-point block in the first loop.
        if(temp!=null){
                prop.setbayes_best(pagalbinis_penalty_atminti);
                System.out.println("ar perduoda proes spausdinima - prop.getbayes_best => "
                        + prop.getbayes_best());
                temp.pares_bayes();
                initial = readSerialized(prop.getRootdir() + "/" + initial.getFolder() + "/initial.ser");
            }
        analize.close();
        prop.setBayes_on(0);
        // Resets the shared counter so that a later Bayes starts counting from zero.
        actualRes=0;
    }

    /**
     * Gives each of count random candidates a score: the best result minus its smallest squared
     * distance to an evaluated point, where each distance is divided by that point's result minus
     * Cn. Lower scores go to candidates far from every tested point, and being near a poor point
     * lowers the ratio more than being near the best one.
     */
    public Result predict(int count, Range domain, Result data) {
        Result ret = new Result(count);
        // Cn sits one below the best result, so the best point's divisor is 1 and a worse point's
        // divisor is its gap from the best plus 1.
        double Cn = minResult(data) - 1;

        for (int i = 0; i < count; i++) {

            // With no domain, the candidate comes from the unbounded Point constructor.
            if (domain != null) {
                ret.setPoint(new Point(domain), i);
            } else {
                ret.setPoint(new Point(), i);
            }

            // Example: best 100, so Cn is 99. A squared distance of 4 to a point scoring 100 gives
            // 4, and 40 to one scoring 120 gives 40/21 ≈ 1.90, so min is 1.90 and the prediction
            // is 98.10.
            double min = ret.getPoint(i).minus(data.getPoint(0)) / (data.getResult(0) - Cn);

            // Only the first actualRes entries hold evaluated points.
            for (int j = 1; j < actualRes; j++) {
                double temp = ret.getPoint(i).minus(data.getPoint(j)) / (data.getResult(j) - Cn);
                if (min > temp) {
                    min = temp;

                }
            }
            ret.setResult(minResult(data) - min, i);
        }

        return ret;
    }

    /**
     * Index of the smallest nonzero result, starting from index 0 whatever its value; ties keep
     * the earlier index because the comparison is strict.
     */
    public int minResultNr(Result res) {
        double temp = res.getResult(0);
        int min = 0;
        for (int i = 1; i < res.getLength(); i++) {
            if ((temp > res.getResult(i)) && (res.getResult(i) != 0)) {
                temp = res.getResult(i);
                min = i;
            }
        }

        return min;
    }

    /**
     * Same scan as minResultNr, but it returns the value instead of the index.
     */
    public double minResult(Result res) {
        double temp = res.getResult(0);
        int min = 0;
        for (int i = 1; i < res.getLength(); i++) {
            if ((temp > res.getResult(i)) && (res.getResult(i) != 0)) {
                temp = res.getResult(i);
                min = i;
            }
        }

        return res.getResult(min);
    }
    
    /**
     * Writes the schedule with Java serialization, overwriting the file; on an IOException the
     * trace is printed and the caller goes on.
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
         * Logs one row of point index and penalty to the analysis file.
         */
        public void printXML(int iter, int penalty) {
        analize.startRow();
        analize.addTag(Integer.toString(iter));
        analize.addTag(Integer.toString(penalty));
        analize.endRow();
    }

        /**
         * Returns the stored schedule, or a new empty Schedule if an IOException or
         * ClassNotFoundException occurs.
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

}
