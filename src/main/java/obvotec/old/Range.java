package obvotec.old;

/** The domain Bayes draws its points from: initial temperature and cooling rate bounds */
class Range {
	double minTemp;
	double maxTemp;
	double minRate;
	double maxRate;

	Range(double minTemp, double maxTemp, double minRate, double maxRate) {
		this.minTemp = minTemp;
		this.maxTemp = maxTemp;
		this.minRate = minRate;
		this.maxRate = maxRate;
	}
}
