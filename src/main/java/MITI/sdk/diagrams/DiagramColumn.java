package MITI.sdk.diagrams;

import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.Comparator;

/**
 * The DiagramColumn class is used to contain graphical information associated with a column in a diagram entity.
 *
 */
public class DiagramColumn extends DiagramObject {
	/** A Comparator used to compare Columns based on their relative position within an object */
	protected static Comparator<DiagramColumn> compareByPosition = new Comparator<DiagramColumn>() {
		// Ties on position fall back to the identifier, so two distinct columns never compare
		// equal. Otherwise a TreeSet built with this comparator would drop one of them.
		public int compare(DiagramColumn o1, DiagramColumn o2) {
			if (o1.position != o2.position) {
				return o1.position - o2.position;
			}
			return o1.getId().compareTo(o2.getId());
		}
	};
	
	/** A Comparator used to compare Columns based on their relative physical position within an object */
	protected static Comparator<DiagramColumn> compareByPhysicalPosition = new Comparator<DiagramColumn>() {
		// Uses the same identifier tie-break as compareByPosition, applied to the physical
		// position.
		public int compare(DiagramColumn o1, DiagramColumn o2) {
			if (o1.physicalPosition != o2.physicalPosition) {
				return o1.physicalPosition - o2.physicalPosition;
			}
			return o1.getId().compareTo(o2.getId());
		}
	};
	
	/** A Comparator used to compare Columns based on their relative key position within an object */
	protected static Comparator<DiagramColumn> compareByKeyPosition = new Comparator<DiagramColumn>() {
		// Primary key columns come first, ordered by pkPosition, then all columns by position,
		// then by identifier. For example, a non-key column at position 1 sorts after a key column
		// at position 5.
		public int compare(DiagramColumn o1, DiagramColumn o2) {
			// Check primary keys
			if (o1.pk && !o2.pk) {
				return -1;
			}
			if (!o1.pk && o2.pk) {
				return 1;
			}
			if (o1.pk && o2.pk) {
				// pkPosition is compared only when both columns are primary keys. Otherwise it is
				// ignored.
				if (o1.pkPosition != o2.pkPosition) {
					return o1.pkPosition - o2.pkPosition;
				}
			}

			// Check relative position
			if (o1.position != o2.position) {
				return o1.position - o2.position;
			}

			// Check identifiers
			return o1.getId().compareTo(o2.getId());
		}
	};
	
	/**
	 * Set by DiagramEntity.addColumn, and getDisplayText and delete need it to be set. It is not
	 * serialized.
	 */
	protected transient DiagramEntity entity = null;

	private String physicalName = "";
	private int position = 0;
	private int physicalPosition = 0;
	private int pkPosition = 0;
	private boolean nullable = false;
	private String typeName = "";
	private String typeDatatype = "";
	private String domain = "";
	private boolean pk = false;
	private boolean ak = false;
	private boolean ie = false;
	private boolean fk = false;
	private boolean showPk = false;
	private boolean showAk = false;
	private boolean showFk = false;

	/**
	 * Creates a new instance of a DiagramColumn
	 */
	public DiagramColumn(ObjectIdentifier id) {
		super(id);
	}

	/**
	 * Indicates if the column should be shown given the specified display type.
	 *
	 * @param type The display type with which to determines if the column should be displayed.
	 * 
	 * @return <code>true</code> if the column should be displayed; <code>false</code> otherwise.
	 */
	public boolean canDisplay(EntityDisplayType type) {
		// PRIMARY_KEY shows only primary key columns. KEY shows any PK, AK, IE or FK column.
		// PHYSICAL_ORDER and ATTRIBUTE show every column. Any other type, including DESCRIPTION or
		// null, shows none.
		if (type == EntityDisplayType.PRIMARY_KEY) {
			return pk;
		} else if (type == EntityDisplayType.KEY) {
			return pk || ak || ie || fk;
		} else {
			return type == EntityDisplayType.PHYSICAL_ORDER || type == EntityDisplayType.ATTRIBUTE;
		}
	}

	/**
	 * Returns a fixed seven-cell row: PK indicator, name, datatype, domain, nullability, FK
	 * indicator, AK/IE indicator. An indicator is an empty string when it is not shown.
	 */
	public String[] getStrings() {
		return new String[] {getPkIndicator(), getName(), typeName, domain, getNullable(), getFkIndicator(), getAkIndicator()};
	}

	/**
	 * Gets the display text for the column.
	 *
	 * @return The display text.
	 */
	public String getDisplayText() {
		String value = getName();
		// The colon is added only if something follows it. For example, name "ID" with datatype
		// "INT" shown, nullable shown and not nullable gives "ID: INT NOT NULL".
		if (((entity.isDisplayDatatype() && !typeName.isEmpty()) || (entity.isDisplayDomain() && !domain.isEmpty())) || entity.isDisplayNullable()) {
			value = value + ":";
			if (entity.isDisplayDatatype() && !typeName.isEmpty()) {
				value = value + " " + typeName;
			}
			if (entity.isDisplayDomain() && !domain.isEmpty()) {
				value = value + " " + domain;
			}
			if (entity.isDisplayNullable()) {
				value = value + " " + getNullable();
			}
		}
		// The entity option decides whether this part is appended. The indicator itself is empty
		// unless showFk is set, and then only the space is added.
		if (entity.isDisplayForeignKey() && fk) {
			value = value + " " + getFkIndicator();
		}
		if (entity.isDisplayAlternateKey() && (ak || ie)) {
			value = value + " " + getAkIndicator();
		}
		return value;
	}

	/**
	 * Gets the physical name.
	 *
	 * @return The physical name.
	 */
	public String getPhysicalName() {
		return physicalName;
	}

	/**
	 * Sets the physical name.
	 *
	 * @param physicalName The physical name.
	 */
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	/**
	 * Gets the relative position of the column within the entity.
	 *
	 * @return The relative position of the column within the entity.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Sets the relative position of the column within the entity.
	 *
	 * @param position The relative position of the column within the entity.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Gets the relative physical position of the column within the entity.
	 *
	 * @return The relative physical position of the column within the entity.
	 */
	public int getPhysicalPosition() {
		return physicalPosition;
	}

	/**
	 * Sets the relative physical position of the column within the entity.
	 *
	 * @param physicalPosition The relative physical position of the column within the entity.
	 */
	public void setPhysicalPosition(int physicalPosition) {
		this.physicalPosition = physicalPosition;
	}

	/**
	 * Gets the relative position of the column as a member of the primary key.
	 * This only applies to primary key columns.
	 *
	 * @return The relative position of the column as a member of the primary key.
	 */
	public int getPkPosition() {
		return pkPosition;
	}

	/**
	 * Sets the relative position of the column as a member of the primary key.
	 * This only applies to primary key columns.
	 *
	 * @param pkPosition The relative position of the column as a member of the primary key.
	 */
	public void setPkPosition(int pkPosition) {
		this.pkPosition = pkPosition;
	}

	/**
	 * Gets the nullable state of the column.
	 *
	 * @return <code>true</code> if the column is nullable; <code>false</code> otherwise.
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * Sets the nullable state of the column.
	 *
	 * @param nullable The column nullable state.
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * Gets the nullable state as a string value.
	 *
	 * @return The nullable state as a string value.
	 */
	public String getNullable() {
		// Both states produce text, so a shown nullability always reads either "NULL" or "NOT
		// NULL".
		return nullable ? "NULL" : "NOT NULL";
	}

	/**
	 * Gets the datatype of the column.
	 *
	 * @return The datatype of the column.
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * Sets the datatype of the column.
	 *
	 * @param typeName The datatype of the column.
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Gets the datatype that the datatype of the column is created from.
	 *
	 * @return The datatype of the column.
	 */
	public String getTypeDatatype() {
		return typeDatatype;
	}

	/**
	 * Sets the datatype that the datatype of the column is created from.
	 *
	 * @param typeDatatype The datatype of the column.
	 */
	public void setTypeDatatype(String typeDatatype) {
		this.typeDatatype = typeDatatype;
	}

	/**
	 * Get the domain name.
	 *
	 * @return The domain name.
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Sets the domain name.
	 *
	 * @param domain The domain name.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Gets the primary key state.
	 *
	 * @return <code>true</code> if the column is a primary key; <code>false</code> otherwise.
	 */
	public boolean isPk() {
		return pk;
	}

	/**
	 * Sets the primary key state.
	 *
	 * @param pk <code>true</code> if the column is a primary key; <code>false</code> otherwise.
	 */
	public void setPk(boolean pk) {
		this.pk = pk;
	}

	/**
	 * Gets the alternate key state.
	 *
	 * @return <code>true</code> if the column is a alternate key; <code>false</code> otherwise.
	 */
	public boolean isAk() {
		return ak;
	}

	/**
	 * Sets the alternate key state.
	 *
	 * @param ak <code>true</code> if the column is a alternate key; <code>false</code> otherwise.
	 */
	public void setAk(boolean ak) {
		this.ak = ak;
	}

	/**
	 * Get the IE state.
	 *
	 * @return <code>true</code> if the column is an IE column; <code>false</code> otherwise.
	 */
	public boolean isIe() {
		return ie;
	}

	/**
	 * Set the IE state.
	 *
	 * @param ie <code>true</code> if the column is an IE column; <code>false</code> otherwise.
	 */
	public void setIe(boolean ie) {
		this.ie = ie;
	}

	/**
	 * Gets the foreign key state.
	 *
	 * @return <code>true</code> if the column is a foreign key; <code>false</code> otherwise.
	 */
	public boolean isFk() {
		return fk;
	}

	/**
	 * Sets the foreign key state.
	 *
	 * @param fk <code>true</code> if the column is a foreign key; <code>false</code> otherwise.
	 */
	public void setFk(boolean fk) {
		this.fk = fk;
	}

	/**
	 * Determines if primary keys should be shown.
	 *
	 * @return <code>true</code> if primary keys should be shown; <code>false</code> otherwise.
	 */
	public boolean isShowPk() {
		return showPk;
	}

	/**
	 * Sets if primary keys should be shown.
	 *
	 * @param showPk <code>true</code> if primary keys should be shown; <code>false</code> otherwise.
	 */
	public void setShowPk(boolean showPk) {
		this.showPk = showPk;
	}

	/**
	 * Determines if alternate keys should be shown.
	 *
	 * @return <code>true</code> if alternate keys should be shown; <code>false</code> otherwise.
	 */
	public boolean isShowAk() {
		return showAk;
	}

	/**
	 * Sets if alternate keys should be shown.
	 *
	 * @param showAk <code>true</code> if alternate keys should be shown; <code>false</code> otherwise.
	 */
	public void setShowAk(boolean showAk) {
		this.showAk = showAk;
	}

	/**
	 * Determines if foreign keys should be shown.
	 *
	 * @return <code>true</code> if foreign keys should be shown; <code>false</code> otherwise.
	 */
	public boolean isShowFk() {
		return showFk;
	}

	/**
	 * Sets if foreign keys should be shown.
	 *
	 * @param showFk <code>true</code> if foreign keys should be shown; <code>false</code> otherwise.
	 */
	public void setShowFk(boolean showFk) {
		this.showFk = showFk;
	}

	/**
	 * Gets the foreign key indicator.
	 *
	 * @return The foreign key indicator.
	 */
	public String getFkIndicator() {
		if (fk && showFk) {
			return "(FK)";
		}
		return "";
	}

	/**
	 * Gets the primary key indicator.
	 *
	 * @return The primary key indicator.
	 */
	public String getPkIndicator() {
		if (pk && showPk) {
			return "(PK)";
		}
		return "";
	}

	/**
	 * Gets the alternate key indicator.
	 *
	 * @return The alternate key indicator.
	 */
	public String getAkIndicator() {
		if ((ak || ie) && showAk) {
			// A column that is both AK and IE shows only "(AK)".
			return ak ? "(AK)" : "(IE)";
		}
		return "";
	}

	@Override
	public void delete() {
		// Requires the column to have been added to an entity.
		entity.removeColumn(this);
	}
}
