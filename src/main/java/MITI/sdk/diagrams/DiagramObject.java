package MITI.sdk.diagrams;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Comparator;

/**
 * The DiagramObject class is the parent class for all objects contained in a diagram.
 *
 */
public class DiagramObject implements Comparable<DiagramObject> {
	/**
	 * Set by the owning container's add methods. It is not serialized, so it is null after
	 * deserialization until the object is added again.
	 */
	protected transient Diagram diagram = null;

	private ObjectIdentifier id = null;
	private String name = "";

	/**
	 * Creates a new instance of a diagram object with the given identifier.
	 *
	 * @param id The identifier of the diagram object.
	 */
	public DiagramObject(ObjectIdentifier id) {
		if (id != null) {
			// The identifier is copied, so later changes to the caller's object, such as the
			// counting down in Diagram.createShape, do not reach this object. A null id stays
			// null.
			this.id = new ObjectIdentifier(id);
		}
	}

	/**
	 * Gets the diagram that this object is contained in.
	 *
	 * @return The diagram containing this diagram object.
	 */
	public Diagram getDiagram() {
		return diagram;
	}

	/**
	 * Gets the identifier of the diagram object.
	 *
	 * @return The identifier of the diagram object.
	 */
	public ObjectIdentifier getId() {
		return id;
	}

	/**
	 * Gets the name of this object.
	 *
	 * @return The name of this object.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this object.
	 *
	 * @param name The name of this object.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Deletes the diagram object in the parent object.
	 */
	public void delete() {
	}

	@Override
	public int compareTo(DiagramObject other) {
		// Null identifiers sort first. Objects of different kinds with the same identifier compare
		// equal.
		return Comparator.nullsFirst(Comparator.<ObjectIdentifier>naturalOrder()).compare(id, other.getId());
	}
}
