package MITI.sdk.diagrams;

/**
 * The Point class holds a position in a diagram.
 *
 */
public class Point {
	private double x = 0;
	private double y = 0;

	/**
	 * Creates a new instance of a point.
	 *
	 * @param x The x coordinate.
	 * @param y The y coordinate.
	 */
	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Creates a copy of the passed in point.
	 *
	 * @param point The point to copy.
	 */
	public Point(Point point) {
		this(point.x, point.y);
	}

	/**
	 * Determines if the passed in point has the same coordinates as this point.
	 *
	 * @param point The point to compare with.
	 * 
	 * @return <code>true</code> if both coordinates are the same; <code>false</code> otherwise.
	 */
	public boolean matches(Point point) {
		return x == point.x && y == point.y;
	}

	/**
	 * Gets the x coordinate.
	 *
	 * @return The x coordinate.
	 */
	public double getX() {
		return x;
	}

	/**
	 * Sets the x coordinate.
	 *
	 * @param x The x coordinate.
	 */
	public void setX(double x) {
		this.x = x;
	}

	/**
	 * Gets the y coordinate.
	 *
	 * @return The y coordinate.
	 */
	public double getY() {
		return y;
	}

	/**
	 * Sets the y coordinate.
	 *
	 * @param y The y coordinate.
	 */
	public void setY(double y) {
		this.y = y;
	}
}
