package MITI.sdk.diagrams;

/**
 * The Coordinates class holds the position and the size of a rectangle in a diagram.
 *
 */
public class Coordinates extends Point {
	private double width = 0;
	private double height = 0;

	/**
	 * Creates a new instance of coordinates.
	 *
	 * @param x The x coordinate of the top-left corner.
	 * @param y The y coordinate of the top-left corner.
	 * @param width The width.
	 * @param height The height.
	 */
	public Coordinates(double x, double y, double width, double height) {
		super(x, y);
		this.width = width;
		this.height = height;
	}

	/**
	 * Copies the position and the size from the passed in coordinates.
	 *
	 * @param coordinates The Coordinates to copy the graphical information from.
	 */
	public void copyGraphicalInfo(Coordinates coordinates) {
		setX(coordinates.getX());
		setY(coordinates.getY());
		this.width = coordinates.width;
		this.height = coordinates.height;
	}

	/**
	 * Gets the width.
	 *
	 * @return The width.
	 */
	public double getWidth() {
		return width;
	}

	/**
	 * Sets the width.
	 *
	 * @param width The width.
	 */
	public void setWidth(double width) {
		this.width = width;
	}

	/**
	 * Gets the height.
	 *
	 * @return The height.
	 */
	public double getHeight() {
		return height;
	}

	/**
	 * Sets the height.
	 *
	 * @param height The height.
	 */
	public void setHeight(double height) {
		this.height = height;
	}
}
