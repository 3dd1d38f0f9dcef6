/*
 * Holds n evaluated points in two parallel arrays, where index i pairs a point with its result;
 * unset entries stay null and 0.0.
 */
package obvotec.old;

/** n points with a result each */
class Result {
	private Point points[];
	private double results[];

	Result(int n) {
		points = new Point[n];
		results = new double[n];
	}

	public void setPoint(Point point, int i) {
		points[i] = point;
	}

	public Point getPoint(int i) {
		return points[i];
	}

	public void setResult(double value, int i) {
		results[i] = value;
	}

	public double getResult(int i) {
		return results[i];
	}

	public int getLength() {
		return results.length;
	}
}
