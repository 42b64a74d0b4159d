package MITI.sdk.diagrams;

/**
 * The Box is the the base class for most graphical objects. 
 *
 */
public class Box extends Coordinates {
	/** Shape types */
	public enum DiagramShapeType {
		RECTANGLE,
		ROUNDED_RECTANGLE,
		CIRCLE,
		ELLIPSE,
		LINE,
		CURVED_LINE,
		POLYGON,
		NOTE
	}

	/** The relative z-order in which the box is drawn */
	private int zOrder = 0;
	
	private DiagramShapeType shapeType = DiagramShapeType.RECTANGLE;

	/**
	 * Creates a new instance of a box.
	 */
	public Box() {
		// Starts with all four coordinate values at zero, which DiagramEntity.hasLayout treats as
		// not yet positioned.
		super(0, 0, 0, 0);
	}

	/**
	 * Copies the graphical information from the passed in Box. 
	 *
	 * @param box The Box to copy the graphical information from.
	 */
	public void copyGraphicalInfo(Box box) {
		// The inherited coordinates are copied first. The z-order and shape type belong to this
		// class and must be copied here as well.
		super.copyGraphicalInfo(box);
		
		this.zOrder = box.zOrder;
		this.shapeType = box.shapeType;
	}
	
	/**
	 * Gets the z-order. The order determines which box loads before another when drawing multiple objects. 
	 * The box with the lowest number will be drawn first.
	 *
	 * @return The z-order.
	 */
	public int getZOrder() {
		return zOrder;
	}

	/**
	 * Sets the z-order. The order determines which box loads before another when drawing multiple objects.
	 * The box with the lowest number will be drawn first.
	 *
	 * @param zOrder The z-order.
	 */
	public void setZOrder(int zOrder) {
		// Any int is accepted, negatives included. Only the order relative to other boxes matters.
		this.zOrder = zOrder;
	}

	/**
	 * Gets the shape type of this Box object
	 * 
	 * @return The shape type.
	 */
	public DiagramShapeType getShapeType(){
		return this.shapeType;
	}
	
	/**
	 * Sets the shape type of this Box object.
	 * 
	 * @param shapeType The shape type.
	 */
	public void setShapeType(DiagramShapeType shapeType) {
		this.shapeType = shapeType;
	}

}
