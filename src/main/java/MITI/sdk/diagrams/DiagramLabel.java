package MITI.sdk.diagrams;

/**
 * The DiagramLabel class is used to contain graphical information associated with a label in a diagram.
 *
 */
public class DiagramLabel {
	/** The types of diagram labels. */
	public enum DiagramLabelType {
		FROM_ROLE,
		FROM_CARDINALITY,
		TO_ROLE,
		TO_CARDINALITY,
		RELATIONSHIP_NAME,
		RELATIONSHIP_ROLES
	};

	private DiagramLabelType type = null;
	/**
	 * Position and style stay null until set. Nothing in this class substitutes a default.
	 */
	private Point position = null;
	private BoxStyle style = null;

	/**
	 * Creates a new instance of a label.
	 *
	 * @param type The label type.
	 */
	public DiagramLabel(DiagramLabelType type) {
		this.type = type;
	}

	/**
	 * Copies the graphical information from the passed in label into the current label.
	 *
	 * @param label The DiagramLabel object from which to copy the graphical information.
	 */
	public void copyGraphicalInfo(DiagramLabel label) {
		// Position and style are deep-copied, so the two labels share nothing afterwards, and a
		// null stays null. The type is fixed by the constructor and is not copied.
		this.position = label.position != null ? new Point(label.position) : null;
		this.style = label.style != null ? new BoxStyle(label.style) : null;
	}

	/**
	 * Gets the label type.
	 *
	 * @return The label type.
	 */
	public DiagramLabelType getType() {
		return type;
	}

	/**
	 * Gets the label position.
	 *
	 * @return The label position.
	 */
	public Point getPosition() {
		return position;
	}

	/**
	 * Sets the label position.
	 *
	 * @param position The label position.
	 */
	public void setPosition(Point position) {
		this.position = position;
	}

	/**
	 * Gets the label box style information associated with the label.
	 *
	 * @return The label box style information.
	 */
	public BoxStyle getStyle() {
		return style;
	}

	/**
	 * Sets the label box style information associated with the label.
	 *
	 * @param style The label box style information.
	 */
	public void setStyle(BoxStyle style) {
		this.style = style;
	}
}
