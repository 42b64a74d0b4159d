package MITI.sdk.diagrams;

import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The DiagramEntity class is used to contain graphical information associated with an entity in a diagram.
 *
 */
public class DiagramEntity extends DiagramObject {
	/**
	 * The DiagramEntityType enum specifies the entity types.
	 */
	public enum DiagramEntityType {
		/** Indicates a table entity type */
		 TABLE,
		 /** Indicates a view entity type */
		 VIEW,
		 /** Indicates a generalization view entity type */
		 GENERALIZATION
	};

	/**
	 * Starts with all values at zero, so hasLayout is false until the box is positioned or sized.
	 */
	private Box box = new Box();
	/**
	 * A null in the style, display type or options fields below means the diagram default applies.
	 * The getters that fall back need this entity to have been added to a diagram.
	 */
	private BoxStyle style = null;
	private EntityDisplayType displayType = null;
	private EntityDisplayOptions displayOptions = null;
	private String owner = "";
	private String description = "";
	private DiagramEntityType type = DiagramEntityType.TABLE;
	private boolean complete = false;
	private boolean exclusive = false;
	private boolean autosize = false;
	private int dimensionalType = 0;
	private TreeMap<ObjectIdentifier, DiagramColumn> columns = new TreeMap<ObjectIdentifier, DiagramColumn>();

	/**
	 * Creates a new instance of a DiagramEntity.
	 */
	public DiagramEntity(ObjectIdentifier id) {
		super(id);
	}

	@Override
	public void delete() {
		diagram.removeEntity(this);
	}
	
	/**
	 * Copies graphical information from the passed in diagram entity into the current entity.
	 *
	 * @param entity the DiagramEntity object from which to copy the graphical information.
	 */
	public void copyGraphicalInfo(DiagramEntity entity) {
		this.autosize = entity.autosize;
		// The box is copied into the existing instance, so references returned by getBox stay
		// valid.
		this.box.copyGraphicalInfo(entity.box);
		// Style and options are deep-copied, so later edits to either entity do not affect the
		// other. A null on the source clears the override here too.
		this.style = entity.style != null ? new BoxStyle(entity.style) : null;
		this.displayType = entity.displayType;
		if (entity.displayOptions != null) {
			this.displayOptions = EntityDisplayOptions.getDefault();
			this.displayOptions.copyGraphicalInfo(entity.displayOptions);
		} else {
			this.displayOptions = null;
		}
	}

	/**
	 * Indicates if the entity is positioned on the diagram.
	 * 
	 * @return Returns <code>true</code> if the entity is positioned; <code>false</code> otherwise.
	 */
	public boolean hasLayout() {
		// An entity at the origin with zero size counts as not positioned.
		return (box.getX() != 0 || box.getY() != 0 || box.getHeight() != 0 || box.getWidth() != 0);
	}

	/**
	 * Gets the graphical information associated with the Entity.
	 * This information is represented in the Box object.
	 *
	 * @return The Box object containing the graphical position information.
	 */
	public Box getBox() {
		return box;
	}

	/**
	 * Gets the style information associated with the Entity
	 * 
	 * @return The BoxStyle object containing style information
	 */
	public BoxStyle getStyle() {
		return style;
	}

	/**
	 * Sets the style information associated with the Entity
	 * 
	 * @param style The BoxStyle object to replace the existing style information
	 */
	public void setStyle(BoxStyle style) {
		this.style = style;
	}

	/**
	 * Gets the font to render an entity on the screen with.
	 *
	 * @return The font.
	 */
	public DiagramFont getFont() {
		// A null style falls back to the diagram's default entity style.
		return style != null ? style.getFont() : diagram.getEntityDefaultBoxStyle().getFont();
	}

	/**
	 * Gets entity object owner.
	 *
	 * @return The entity object owner.
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Sets entity object owner.
	 *
	 * @param owner The entity object owner.
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Gets the entity type.
	 *
	 * @return The entity type.
	 */
	public DiagramEntityType getType() {
		return type;
	}

	/**
	 * Sets entity type.
	 *
	 * @param type the entity type.
	 */
	public void setType(DiagramEntityType type) {
		this.type = type;
	}

	/**
	 * Gets the dimensional type of the entity.
	 *
	 * @return The dimensional type of the entity.
	 */
	public int getDimensionalType() {
		return dimensionalType;
	}

	/**
	 * Sets the dimensional type of the entity.
	 *
	 * @param dimensionalType The dimensional type of the entity.
	 */
	public void setDimensionalType(int dimensionalType) {
		this.dimensionalType = dimensionalType;
	}

	/**
	 * Gets the is complete state of the entity.
	 *
	 * @return The is complete state of the entity.
	 */
	public boolean isComplete() {
		return complete;
	}

	/**
	 * Sets the is complete state of the entity.
	 *
	 * @param complete <code>true</code> if the current table is complete; <code>false</code> otherwise.
	 */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * Gets the exclusive state of the entity.
	 *
	 * @return The exclusive state of the entity.
	 */
	public boolean isExclusive() {
		return exclusive;
	}

	/**
	 * Sets the exclusive state of the entity.
	 *
	 * @param exclusive <code>true</code> if the current table is exclusive; <code>false</code> otherwise.
	 */
	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	/**
	 * Gets autosize state of the entity.
	 *
	 * @return The entity size state.
	 */
	public boolean isAutosize() {
		return autosize;
	}

	/**
	 * Sets the auto size state of the entity object.
	 *
	 * @param autosize The auto size state of the entity object.
	 */
	public void setAutosize(boolean autosize) {
		this.autosize = autosize;
	}

	/**
	 * Gets entity description.
	 *
	 * @return The entity description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the entity description.
	 *
	 * @param description The entity description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the entity display type.
	 *
	 * @return The entity display type.
	 */
	public EntityDisplayType getEntityDisplayType() {
		return displayType;
	}

	/**
	 * Sets the entity display type.
	 *
	 * @param type The entity display type.
	 */
	public void setEntityDisplayType(EntityDisplayType type) {
		this.displayType = type;
	}

	/**
	 * Gets the display type of the entity, falling back to the diagram's display type.
	 *
	 * @return The display type of the entity.
	 */
	public EntityDisplayType getDisplayType() {
		// Diagram never holds a null display type, so the result is non-null once the entity
		// belongs to a diagram.
		return displayType != null ? displayType : diagram.getEntityDisplayType();
	}

	/**
	 * Gets the entity display options.
	 *
	 * @return The entity display options.
	 */
	public EntityDisplayOptions getEntityDisplayOptions() {
		return displayOptions;
	}

	/**
	 * Sets the entity display options.
	 *
	 * @param options The entity display options.
	 */
	public void setEntityDisplayOptions(EntityDisplayOptions options) {
		this.displayOptions = options;
	}

	/**
	 * Gets the grid display state of the entity.
	 *
	 * @return The grid display state of the entity.
	 */
	public boolean isDisplayGrid() {
		// Every display flag follows the same rule: the entity's own options when set, otherwise
		// the diagram's. Setting options overrides all flags together.
		return displayOptions != null ? displayOptions.isDisplayGrid() : diagram.getEntityDisplayOptions().isDisplayGrid();
	}

	/**
	 * Gets the discriminator display state of the entity.
	 *
	 * @return The discriminator display state of the entity.
	 */
	public boolean isDisplayDiscriminator() {
		return displayOptions != null ? displayOptions.isDisplayDiscriminator() : diagram.getEntityDisplayOptions().isDisplayDiscriminator();
	}

	/**
	 * Gets the datatype display state of the entity.
	 *
	 * @return The datatype display state of the entity.
	 */
	public boolean isDisplayDatatype() {
		return displayOptions != null ? displayOptions.isDisplayDatatype() : diagram.getEntityDisplayOptions().isDisplayDatatype();
	}

	/**
	 * Gets the domain display state of the entity.
	 *
	 * @return The domain display state of the entity.
	 */
	public boolean isDisplayDomain() {
		return displayOptions != null ? displayOptions.isDisplayDomain() : diagram.getEntityDisplayOptions().isDisplayDomain();
	}

	/**
	 * Gets the nullable display state of the entity.
	 *
	 * @return The nullable display state of the entity.
	 */
	public boolean isDisplayNullable() {
		return displayOptions != null ? displayOptions.isDisplayNullable() : diagram.getEntityDisplayOptions().isDisplayNullable();
	}

	/**
	 * Gets the foreign key display state of the entity.
	 *
	 * @return The foreign key display state of the entity.
	 */
	public boolean isDisplayForeignKey() {
		return displayOptions != null ? displayOptions.isDisplayForeignKey() : diagram.getEntityDisplayOptions().isDisplayForeignKey();
	}

	/**
	 * Gets the primary key display state of the entity.
	 *
	 * @return The primary key display state of the entity.
	 */
	public boolean isDisplayPrimaryKey() {
		return displayOptions != null ? displayOptions.isDisplayPrimaryKey() : diagram.getEntityDisplayOptions().isDisplayPrimaryKey();
	}

	/**
	 * Gets the alternate key display state of the entity.
	 *
	 * @return The alternate key display state of the entity.
	 */
	public boolean isDisplayAlternateKey() {
		return displayOptions != null ? displayOptions.isDisplayAlternateKey() : diagram.getEntityDisplayOptions().isDisplayAlternateKey();
	}

	/**
	 * Adds a column to the entity.
	 *
	 * @param column The column to add to the entity.
	 */
	public void addColumn(DiagramColumn column) {
		// The column takes the entity's current diagram. If the entity is added to a diagram
		// later, earlier columns keep the old reference. A column with the same identifier
		// replaces the earlier one.
		column.entity = this;
		column.diagram = diagram;
		columns.put(column.getId(), column);
	}

	/**
	 * Gets a column by an identifier.
	 *
	 * @param id The identifier of the column to get.
	 */
	public DiagramColumn getColumn(ObjectIdentifier id) {
		// There is no null guard here, and a TreeMap throws for a null key.
		return columns.get(id);
	}

	/**
	 * Removes a column from the entity
	 *
	 * @param column The column to remove.
	 */
	protected void removeColumn(DiagramColumn column) {
		// Protected because Diagram.filter and DiagramColumn.delete remove columns through it.
		columns.remove(column.getId());
	}

	/**
	 * Gets a list of columns for the entity
	 */
	public DiagramColumn[] getColumns() {
		return columns.values().toArray(new DiagramColumn[columns.size()]);
	}

	/**
	 * Gets the columns of the entity keyed by their identifiers.
	 */
	protected Map<ObjectIdentifier, DiagramColumn> getDiagramObjects() {
		// Returns the live map, not a copy. Changes made through it alter this entity's columns.
		return columns;
	}

	/**
	 * Gets an array of all of the columns sorted by the display position.
	 *
	 * @return The sorted array of columns.
	 */
	public DiagramColumn[] getColumnsByPosition() {
		// Physical order is used only for PHYSICAL_ORDER. Every other display type uses the
		// logical position. Both comparators break ties by identifier, so the set keeps every
		// column and columns.size() matches.
		TreeSet<DiagramColumn> set = new TreeSet<DiagramColumn>(getDisplayType() == EntityDisplayType.PHYSICAL_ORDER ? DiagramColumn.compareByPhysicalPosition : DiagramColumn.compareByPosition);
		set.addAll(columns.values());
		return set.toArray(new DiagramColumn[columns.size()]);
	}

	/**
	 * Gets an array of all of the columns sorted by the key position.
	 *
	 * @return The sorted array of columns.
	 */
	public DiagramColumn[] getColumnsByKeyPosition() {
		// Primary keys come first. See DiagramColumn.compareByKeyPosition.
		TreeSet<DiagramColumn> set = new TreeSet<DiagramColumn>(DiagramColumn.compareByKeyPosition);
		set.addAll(columns.values());
		return set.toArray(new DiagramColumn[set.size()]);
	}
}
