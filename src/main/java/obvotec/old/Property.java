/*
 * Reads key=value settings once from a file into a Properties table and serves them through typed
 * getters. Numeric getters parse the stored text as a double and cast it. Setters write the text
 * form back into the same table, so a later getter sees the new value.
 */
package obvotec.old;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Settings read from a .properties file whose keys are the getters' names without "get"; a number
 * that is not set reads as 0. The bayes_best and PPInitial figures are set while a method runs.
 */
public class Property {
	private Properties values = new Properties();

	/**
	 * The reader uses FileReader's default charset and is closed even if load fails; a missing
	 * file throws IOException to the caller.
	 */
	public Property(String file) throws IOException {
		try (Reader in = new FileReader(file)) {
			values.load(in);
		}
	}

	/**
	 * A missing key reads as "0" and surrounding spaces are trimmed; text that is not a number
	 * throws NumberFormatException.
	 */
	private double number(String key) {
		return Double.parseDouble(values.getProperty(key, "0").trim());
	}

	private void set(String key, Object value) {
		values.setProperty(key, String.valueOf(value));
	}

	/**
	 * Integer getters truncate the parsed double, so PTeach=2.7 reads as 2 and -1.5 as -1.
	 */
	public int getPTeach() {
		return (int) number("PTeach");
	}

	public int getPStud() {
		return (int) number("PStud");
	}

	public int getPOff() {
		return (int) number("POff");
	}

	public int getPMax() {
		return (int) number("PMax");
	}

	public int getMaxLimit() {
		return (int) number("MaxLimit");
	}

	public int getK() {
		return (int) number("K");
	}

	public int getIter() {
		return (int) number("Iter");
	}

	public int getIter1() {
		return (int) number("Iter1");
	}

	public int getIter_bayes() {
		return (int) number("Iter_bayes");
	}

	public double getInit() {
		return number("Init");
	}

	/**
	 * Setters change only the in-memory table; the settings file on disk is not rewritten.
	 */
	public void setInit(double init) {
		set("Init", init);
	}

	public double getCool() {
		return number("Cool");
	}

	public void setCool(double cool) {
		set("Cool", cool);
	}

	public int getBayesX1() {
		return (int) number("BayesX1");
	}

	public int getBayesX2() {
		return (int) number("BayesX2");
	}

	public int getBayesY1() {
		return (int) number("BayesY1");
	}

	public int getBayesY2() {
		return (int) number("BayesY2");
	}

	public int getBayes_on() {
		return (int) number("Bayes_on");
	}

	public void setBayes_on(int on) {
		set("Bayes_on", on);
	}

	public int getbayes_best() {
		return (int) number("bayes_best");
	}

	public void setbayes_best(int best) {
		set("bayes_best", best);
	}

	public void setbayes_best_current(int best) {
		set("bayes_best_current", best);
	}

	public int getPPInitial() {
		return (int) number("PPInitial");
	}

	public void setPPInitial(int penalty) {
		set("PPInitial", penalty);
	}

	/**
	 * Unlike the numbers, text settings have no default: an unset Rootdir, Folder or Data gives
	 * null.
	 */
	public String getRootdir() {
		return values.getProperty("Rootdir");
	}

	public int getLpd() {
		return (int) number("Lpd");
	}

	public int getMaxClass() {
		return (int) number("MaxClass");
	}

	public String getFolder() {
		return values.getProperty("Folder");
	}

	public String getData() {
		return values.getProperty("Data");
	}
}
