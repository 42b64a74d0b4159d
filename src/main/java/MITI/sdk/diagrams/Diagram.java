package MITI.sdk.diagrams;

import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Map;
import java.util.TreeMap;

/**
 * The Diagram class contains all of the graphical information for a diagram in a model.
 *
 */
public class Diagram extends DiagramObject {
	public static final double FLASH_DPI = 72.0;
	/**
	 * Between these two resolutions, 96 units at MIR_SKD_DPI correspond to 72 units at FLASH_DPI,
	 * a scale of 0.75.
	 */
	public static final double MIR_SKD_DPI = 96.0;
	
	public enum DiagramNotationType {
		IDEF1X,
		INFORMATION_ENGINEERING,
		DIMENSIONAL_MODELING,
		OBJECT_MODELING
	};

	private int editLevel = 0;
	private String nativeId;
	private String description;
	private boolean editable = false;
	private boolean locked = true;
	private DiagramNotationType type = DiagramNotationType.IDEF1X;
	private String backgroundColor = Color.WHITE;
	private int definitionMaxLength = 0;
	private boolean linesOnTop = false;
	private EntityDisplayType entityType = EntityDisplayType.ATTRIBUTE;
	private EntityDisplayOptions entityOptions = EntityDisplayOptions.getDefault();
	private BoxStyle entityStyle = new BoxStyle(Color.WHITE, Color.BLACK, 1);
	private BoxStyle labelStyle = new BoxStyle(null, null, 0);
	private BoxStyle shapeStyle = new BoxStyle(Color.SHAPE_FILL, Color.SHAPE_BORDER, 1);
	private TreeMap<ObjectIdentifier, DiagramEntity> entities = new TreeMap<ObjectIdentifier, DiagramEntity>();
	private TreeMap<ObjectIdentifier, DiagramRelationship> relationships = new TreeMap<ObjectIdentifier, DiagramRelationship>();
	private TreeMap<ObjectIdentifier, Shape> shapes = new TreeMap<ObjectIdentifier, Shape>();

	/**
	 * Creates a new instance of a Diagram given the identifier.
	 */
	public Diagram(ObjectIdentifier id) {
		super(id);
	}

	/**
	 * Copies graphical information from the passed in Diagram into the current diagram.
	 * 
	 * @param diagram the Diagram object from which to copy the graphical information.
	 */
	public void copyGraphicalInfo(Diagram diagram) {
		// Only presentation settings are copied. Edit level, native id, the editable and locked
		// flags, and the contained entities, relationships and shapes are left as they are.
		this.type = diagram.type;
		this.backgroundColor = diagram.backgroundColor;
		this.definitionMaxLength = diagram.definitionMaxLength;
		this.linesOnTop = diagram.linesOnTop;
		this.entityType = diagram.entityType;
		// Options and styles are copied into the existing objects rather than replaced, so
		// references already returned by the getters see the new values.
		this.entityOptions.copyGraphicalInfo(diagram.entityOptions);
		this.entityStyle.copyGraphicalInfo(diagram.entityStyle);
		this.labelStyle.copyGraphicalInfo(diagram.labelStyle);
		this.shapeStyle.copyGraphicalInfo(diagram.shapeStyle);
	}

	/**
	 * Gets the edit level.
	 *
	 * @return The edit level.
	 */
	public int getEditLevel() {
		return editLevel;
	}

	/**
	 * Sets the edit level.
	 *
	 * @param editLevel The edit level.
	 */
	public void setEditLevel(int editLevel) {
		this.editLevel = editLevel;
	}

	/**
	 * Gets the native identifier.
	 *
	 * @return The native identiifer.
	 */
	public String getNativeId() {
		return nativeId;
	}

	/**
	 * Sets the native identifier.
	 *
	 * @param nativeId The native identifier.
	 */
	public void setNativeId(String nativeId) {
		this.nativeId = nativeId;
	}

	/**
	 * Gets the description for the diagram.
	 * 
	 * @return the description string.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description for this diagram.
	 * 
	 * @param description the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Determines if the diagram is able to edited.
	 *
	 * @return <code>true</code> if the diagram can be edited; <code>false</code> otherwise.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the is editable flag.
	 *
	 * @param editable <code>true</code> if the diagram can be edited; <code>false</code> otherwise.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Determines if the diagram is locked.
	 *
	 * @return <code>true</code> if the diagram is locked; <code>false</code> otherwise.
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Sets the locked flag.
	 *
	 * @param locked <code>true</code> if the diagram is locked; <code>false</code> otherwise.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Gets the type of the diagram.
	 *
	 * @return The diagram type.
	 */
	public DiagramNotationType getType() {
		return type;
	}

	/**
	 * Sets the type of the diagram.
	 *
	 * @param type The diagram type.
	 */
	public void setType(DiagramNotationType type) {
		this.type = type;
	}

	/**
	 * Gets the background color.
	 *
	 * @return The background color string value.
	 */
	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the background color.
	 *
	 * @param backgroundColor The background color string value.
	 */
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Gets the max length of the definition field.
	 *
	 * @return The max length of the definition field.
	 */
	public int getDefinitionMaxLength() {
		return definitionMaxLength;
	}

	/**
	 * Sets the max length of the definition field.
	 *
	 * @param definitionMaxLength The max length of the definition field.
	 */
	public void setDefinitionMaxLength(int definitionMaxLength) {
		this.definitionMaxLength = definitionMaxLength;
	}

	/**
	 * Determines if the lines draw above entities.
	 *
	 * @return <code>true</code> if the lines draw above the entities; <code>false</code> otherwise.
	 */
	public boolean isLinesOnTop() {
		return linesOnTop;
	}

	/**
	 * Sets the lines on top flag.
	 *
	 * @param linesOnTop <code>true</code> if the lines draw above entities; <code>false</code> otherwise.
	 */
	public void setLinesOnTop(boolean linesOnTop) {
		this.linesOnTop = linesOnTop;
	}

	/**
	 * Gets the entity display type.
	 *
	 * @return The entity display type.
	 */
	public EntityDisplayType getEntityDisplayType() {
		return entityType;
	}

	/**
	 * Sets the entity display type.
	 *
	 * @param type The entity display type.
	 */
	public void setEntityDisplayType(EntityDisplayType type) {
		// Null falls back to ATTRIBUTE, so an entity without its own display type always resolves
		// to a non-null value.
		if (type != null) {
			this.entityType = type;
		} else {
			this.entityType = EntityDisplayType.ATTRIBUTE;
		}
	}

	/**
	 * Gets the entity display options.
	 *
	 * @return The entity display options.
	 */
	public EntityDisplayOptions getEntityDisplayOptions() {
		return entityOptions;
	}

	/**
	 * Sets the entity display options.
	 *
	 * @param options The entity display options.
	 */
	public void setEntityDisplayOptions(EntityDisplayOptions options) {
		// Never left null, because entities without their own options read every display flag from
		// here.
		if (options != null) {
			this.entityOptions = options;
		} else {
			this.entityOptions = EntityDisplayOptions.getDefault();
		}
	}

	/**
	 * Gets the default entity box style.
	 *
	 * @return The default entity box style.
	 */
	public BoxStyle getEntityDefaultBoxStyle() {
		return entityStyle;
	}

	/**
	 * Gets the default label box style.
	 *
	 * @return The default label box style.
	 */
	public BoxStyle getLabelDefaultBoxStyle() {
		return labelStyle;
	}

	/**
	 * Gets the default shape box style.
	 *
	 * @return The default shape box style.
	 */
	public BoxStyle getShapeDefaultBoxStyle() {
		return shapeStyle;
	}

	/**
	 * Adds an entity to the diagram.
	 *
	 * @param entity The entity to add to the diagram.
	 */
	public void addEntity(DiagramEntity entity) {
		// The back-reference is set before insertion. An entity with the same identifier replaces
		// the earlier one. Columns take the diagram only when they are added to the entity, so add
		// the entity here before adding its columns.
		entity.diagram = this;
		entities.put(entity.getId(), entity);
	}

	/**
	 * Removes the entity from the diagram.
	 *
	 * @param entity The entity to remove from the diagram.
	 */
	public void removeEntity(DiagramEntity entity) {
		// getRelationships returns an array copy, so removing from the map inside this loop does
		// not disturb the iteration. Relationships attached at either end go first, so none is
		// left pointing at a removed entity.
		for (DiagramRelationship relationship : getRelationships()) {
			if (relationship.getFrom().getEntityId().equals(entity.getId()) || relationship.getTo().getEntityId().equals(entity.getId())) {
				removeRelationship(relationship);
			}
		}
		entities.remove(entity.getId());
	}

	/**
	 * Gets a specific entity by an identifier.
	 *
	 * @param id The identifier of the entity.
	 * 
	 * @return The entity.
	 */
	public DiagramEntity getEntity(ObjectIdentifier id) {
		// A TreeMap with natural ordering throws on a null key, so a null id returns null instead.
		// getRelationship and getShape follow the same rule.
		if (id != null) {
			return entities.get(id);
		} else {
			return null;
		}
	}

	/**
	 * Gets a list of all the entities in a diagram.
	 *
	 * @return A list of entities.
	 */
	public DiagramEntity[] getEntities() {
		// A snapshot ordered by identifier. Changing the array does not change the diagram.
		return entities.values().toArray(new DiagramEntity[entities.size()]);
	}

	/**
	 * Adds a relationship to the diagram.
	 *
	 * @param relationship The relationship to add.
	 */
	public void addRelationship(DiagramRelationship relationship) {
		relationship.diagram = this;
		relationships.put(relationship.getId(), relationship);
	}

	/**
	 * Removes a relationship from the diagram.
	 *
	 * @param relationship The relationship to remove.
	 */
	public void removeRelationship(DiagramRelationship relationship) {
		relationships.remove(relationship.getId());
	}

	/**
	 * Gets a relationship by identifier.
	 *
	 * @param id The identifier of the relationship.
	 * 
	 * @return The relationship.
	 */
	public DiagramRelationship getRelationship(ObjectIdentifier id) {
		if (id != null) {
			return relationships.get(id);
		} else {
			return null;
		}
	}

	/**
	 * Gets a list of all the relationships in a diagram.
	 *
	 * @return A list of relationships.
	 */
	public DiagramRelationship[] getRelationships() {
		return relationships.values().toArray(new DiagramRelationship[relationships.size()]);
	}

	/**
	 * Creates a new shape and adds it to the diagram.
	 * 
	 * @return the newly created Shape object
	 */
	public Shape createShape() {
		// New shapes get negative object ids, counting down until an unused one is found
		ObjectDefinition id = new ObjectDefinition(getId().getModelId(), -1, (short) 151);
		// The definition is changed in place while probing. Only the first free value reaches the
		// Shape, for example -3 when -1 and -2 are taken.
		while (shapes.containsKey(id)) {
			id.setObjectId(id.getObjectId() - 1);
		}
		Shape shape = new Shape(id);
		addShape(shape);
		
		return shape;
	}
	
	/**
	 * Adds a shape to the diagram.
	 *
	 * @param shape The shape to add to the diagram.
	 */
	public void addShape(Shape shape) {
		shape.diagram = this;
		shapes.put(shape.getId(), shape);
	}

	/**
	 * Removes a shape from the diagram.
	 *
	 * @param shape The shape to remove from the diagram.
	 */
	public void removeShape(Shape shape) {
		shapes.remove(shape.getId());
	}

	/**
	 * Gets a shape from the diagram.
	 *
	 * @param id The identifier of the shape to get.
	 * 
	 * @return The shape.
	 */
	public Shape getShape(ObjectIdentifier id) {
		if (id != null) {
			return shapes.get(id);
		} else {
			return null;
		}
	}

	/**
	 * Gets a list of all shapes in the diagram.
	 *
	 * @return The list of shapes in the diagram.
	 */
	public Shape[] getShapes() {
		return shapes.values().toArray(new Shape[shapes.size()]);
	}
	
	/**
	 * Gets a map of all diagram objects contained in the diagram. 
	 *
	 * @return The map of all diagram objects.
	 */
	public Map<ObjectIdentifier, DiagramObject> getDiagramObjects() {
		// The order of the puts decides duplicates, because a later put replaces an earlier one
		// with the same identifier. Shapes win over relationship ends, which win over
		// relationships, columns, entities and the diagram itself.
		TreeMap<ObjectIdentifier, DiagramObject> diagramObjects = new TreeMap<ObjectIdentifier, DiagramObject>();
		diagramObjects.put(getId(), this);
		diagramObjects.putAll(entities);
		for (DiagramEntity entity : entities.values()) {
			diagramObjects.putAll(entity.getDiagramObjects());
		}
		diagramObjects.putAll(relationships);
		for (DiagramRelationship relationship : relationships.values()) {
			// Ends without an identifier are skipped because the TreeMap cannot hold a null key.
			if (relationship.getFrom().getId() != null) {
				diagramObjects.put(relationship.getFrom().getId(), relationship.getFrom());
			}
			if (relationship.getTo().getId() != null) {
				diagramObjects.put(relationship.getTo().getId(), relationship.getTo());
			}
		}
		diagramObjects.putAll(shapes);
		return diagramObjects;
	}

	/**
	 * Gets a diagram object in the diagram by its identifier.
	 *
	 * @param id The identifier of the object to get.
	 * 
	 * @return The object by the given identifier.
	 */
	public DiagramObject getDiagramObject(ObjectIdentifier id) {
		DiagramObject object = null;
		if (id != null) {
			// Only entities, shapes and relationships are searched, in that order. Columns,
			// relationship ends and the diagram itself are reachable only through
			// getDiagramObjects.
			object = entities.get(id);
			if (object == null) {
				object = shapes.get(id);
				if (object == null) {
					object = relationships.get(id);
				}
			}
		}
		return object;
	}

	/**
	 * Filters the diagram objects based on if the diagram is editable or not.
	 * If the diagram is not editable then the diagram objects must be filtered in order to be displayed and printed.
	 *
	 * @param noFilter When <code>true</code>, no filtering is done.
	 */
	public void filter(boolean noFilter) {
		// Filtering changes this diagram in place and cannot be undone. It blanks descriptions,
		// removes columns, and clears datatype and domain text.
		if (!editable && !noFilter) {
			for (DiagramEntity entity : entities.values()) {
				if (entity.getDisplayType() != EntityDisplayType.DESCRIPTION) {
					entity.setDescription("");
				}
				// getColumns returns an array copy, so columns can be removed inside the loop.
				for (DiagramColumn column : entity.getColumns()) {
					if (!column.canDisplay(entity.getDisplayType())) {
						entity.removeColumn(column);
					} else {
						if (!entity.isDisplayDatatype()) {
							column.setTypeName("");
						}
						if (!entity.isDisplayDomain()) {
							column.setDomain("");
						}
					}
				}
			}
		}
	}
}
