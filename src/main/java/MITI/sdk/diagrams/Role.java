package MITI.sdk.diagrams;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;

/**
 * This class contains the graphical, physical, and relationship-specific
 * information about one of the ends of an entity relationship.
 */
public class Role extends DiagramObject
{
	/**
	 * A reference to the relationship containing this role; it may be
	 * <code>null</code>.
	 */
	protected transient DiagramRelationship relationship = null;

	/**
	 * Object identifier of the role entity.
	 */
	private ObjectIdentifier entityId = null;

	/**
	 * List of above-mentioned role entity attribute object identifiers, i.e.
	 * the role's FK columns.
	 */
	private ArrayList<ObjectIdentifier> columnIds = new ArrayList<ObjectIdentifier>();

	/**
	 * A string describing the cardinality constraint, e.g. "1:1", "0:M", etc.,
	 * for the diagram role.
	 */
	private String cardinality = "";

	/**
	 * The top-left point of the role box in the relationship line, or
	 * <code>null</code> if the diagram role does not have position information.
	 * 
	 * The default is <code>null</code>.
	 */
	private Point point = null;

	/**
	 * Constructs a Role object.
	 * 
	 * @param roleId
	 * 		the role identifier
	 */
	public Role(ObjectIdentifier roleId)
	{
		// A new role is not linked to any relationship until DiagramRelationship.setFrom or setTo
		// sets the back-reference.
		super(roleId);
	}

	/**
	 * Returns the other role in the relationship that this Role is
	 * associated with.
	 * 
	 * @return
	 * 		the other role in the relationship, or <code>null</code> if there
	 * 		is none
	 */
	public Role getReverseRole()
	{
		if (relationship != null)
		{
			// The test is by identity. A role that is no longer the relationship's from or to
			// returns null even though its back-reference is set.
			if (relationship.getFrom() == this)
			{
				// If the same Role object is both from and to, the role itself is returned.
				return relationship.getTo();
			}
			
			if (relationship.getTo() == this)
			{
				return relationship.getFrom();
			}
		}

		return null;
	}

	/**
	 * Copies the graphical information of another Role object to this object.
	 * 
	 * @param that
	 * 		the other Role object
	 */
	public void copyGraphicalInfo(Role that)
	{
		// Only the position is copied. Entity, columns and cardinality stay as they are, and a
		// null point on that clears this point.
		if (that.point != null)
		{
			this.point = new Point(that.point);
		}
		else
		{
			this.point = null;
		}
	}

	/**
	 * Returns the object ID of the role entity.
	 * 
	 * @return
	 * 		the object identifier of the role entity, or <code>null</code> if
	 * 		it has not been set
	 */
	public ObjectIdentifier getEntityId()
	{
		return entityId;
	}
	
	/**
	 * Returns the entity for the role.
	 * 
	 * @return
	 * 		the DiagramEntity that connects to the role, or <code>null</code>
	 * 		if the role is not in a relationship on a diagram
	 */
	public DiagramEntity getEntity()
	{
		// The entity is looked up in the relationship's diagram, not in this role's own diagram
		// field. The transient back-reference is null after Java deserialization, which gives null
		// here.
		if (relationship == null || relationship.diagram == null)
		{
			return null;
		}
		return relationship.diagram.getEntity(entityId);
	}

	/**
	 * Sets the entity object ID of the role entity.
	 * 
	 * @param entityId
	 * 		the object identifier of the role entity
	 */
	public void setEntityId(ObjectIdentifier entityId)
	{
		this.entityId = entityId;
	}

	/**
	 * Returns the array of role columns, i.e. array containing the object IDs
	 * of the entity's foreign key attributes that make up the role in
	 * the relationship.
	 * 
	 * @return
	 * 		a non-<code>null</code> array of ObjectIdentifier objects
	 * 		representing the entity's foreign key attributes
	 */
	public ObjectIdentifier [] getColumnIds()
	{
		// A new array is built on each call, so changing it does not change the role.
		return columnIds.toArray(new ObjectIdentifier[columnIds.size()]);
	}

	/**
	 * Sets the columns of the role.
	 * 
	 * @param columnIds
	 * 		an array containing the object IDs of the entity foreign key
	 * 		attributes that make up the role in the relationship, or
	 * 		<code>null</code> for none
	 */
	public void setColumnIds(ObjectIdentifier [] columnIds)
	{
		// The array's elements are copied into this role's own list. A null array leaves the role
		// with no columns.
		this.columnIds.clear();
		if (columnIds != null)
		{
			for (ObjectIdentifier columnId : columnIds)
			{
				this.columnIds.add(columnId);
			}
		}
	}

	/**
	 * Adds a role column to the role.
	 * 
	 * @param columnId
	 * 		the object ID of an entity foreign key attribute that makes up
	 * 		the role in the relationship
	 */
	public void addColumnId(ObjectIdentifier columnId)
	{
		columnIds.add(columnId);
	}

	/**
	 * Returns the cardinality for the role, e.g. "1:1", "0:M", etc.
	 * 
	 * @return
	 * 		the string describing the cardinality of the role
	 */
	public String getCardinality()
	{
		return cardinality;
	}

	/**
	 * Sets the cardinality for the role.
	 * 
	 * @param cardinality
	 * 		a non-<code>null</code> string describing the cardinality of the
	 * 		role, e.g. "1:1", "0:M", etc.
	 */
	public void setCardinality(String cardinality)
	{
		this.cardinality = cardinality;
	}

	/**
	 * Returns the top-left point of the role box in the relationship line, or
	 * <code>null</code> if the diagram role does not have position information.
	 * 
	 * @return
	 * 		the top-left point, or <code>null</code> if there is no position
	 * 		information
	 */
	public Point getPoint()
	{
		return point;
	}

	/**
	 * Sets the top-left point of the role box in the relationship line.
	 * 
	 * @param point
	 * 		the top-left point, or <code>null</code> if the diagram role does
	 * 		not have position information
	 */
	public void setPoint(Point point)
	{
		this.point = point;
	}

	/**
	 * Returns <code>true</code> if the role is nullable, i.e. the cardinality
	 * starts with "0".
	 * 
	 * @return
	 * 		<code>true</code> if the role is nullable; <code>false</code>
	 * 		otherwise.
	 */
	public boolean isNullable() {
		// For example, "0:M" gives true and "1:1" gives false. An empty cardinality gives false,
		// and a null one set through setCardinality throws.
		return cardinality.startsWith("0");
	}

	/**
	 * Returns <code>true</code> if the role is many, i.e. the cardinality
	 * does not end with "1".
	 * 
	 * @return
	 * 		<code>true</code> if the role is many; <code>false</code>
	 * 		otherwise.
	 */
	public boolean isMany() {
		// For example, "1:1" gives false and "0:M" gives true. The default empty string does not
		// end with "1", so it counts as many.
		return !cardinality.endsWith("1");
	}

}
