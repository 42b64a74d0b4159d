package MITI.sdk.diagrams;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * A DiagramRelationship describes a relationship as it appears in a diagram.
 */
public class DiagramRelationship extends DiagramObject
{
	/**
	 * Determines how a relationship line is routed in an MIR diagram.
	 */
	public enum LineRoutingStyle
	{
		/**
		 * A relationship line in the diagram is orthogonal; all segments are
		 * perpendicular.
		 */
		ORTHOGONAL,
		
		/**
		 * A relationship line in the diagram is a diagonal; it is straight.
		 */
		DIAGONAL
	}
	
	/**
	 * The possible types of a relationship as represented in an MIR diagram.
	 */
	public enum DiagramRelationshipType {
		/**
		 * The default type in the active modeling notation for this relationship.
		 */
		DEFAULT,

		/**
		 * The relationship is an aggregation.
		 */
		AGGREGATION,

		/**
		 * The relationship is an association.
		 */
		ASSOCIATION,

		/**
		 * The relationship is a join relationship.
		 */
		JOIN,

		/**
		 * The relationship is a sub-type relationship.
		 */
		SUB_TYPE,

		/**
		 * The relationship is a super-type relationship.
		 */
		SUPER_TYPE,

		/**
		 * The relationship is a view relationship.
		 */
		VIEW
	}
	
	/**
	 * The possible ways to display role names of a relationship in an MIR diagram.
	 */
	public enum RoleNameDisplayType {
		/**
		 * Both the FROM role name and the TO role name are visible in the diagram.
		 */
		FROM_AND_TO,
		
		/**
		 * The FROM role name is the only role name visible in the diagram.
		 */
		FROM_ONLY,
		
		/**
		 * The TO role name is the only role name visible in the diagram.
		 */
		TO_ONLY
	}

	/**
	 * Description of the relationship
	 */
	private String description = "";
	
	/**
	 * Type of the relationship
	 */
	private DiagramRelationshipType type = DiagramRelationshipType.DEFAULT;
	
	/**
	 * Routing style of the relationship line.
	 * 
	 * The default value is <code>LineRoutingStyle.ORTHOGONAL</code>.
	 */
	private LineRoutingStyle style = LineRoutingStyle.ORTHOGONAL;
	
	/**
	 * Size of the relationship line.
	 * 
	 * The default value is 1.
	 */
	private int size = 1;
	
	/**
	 * Color of the relationship line.
	 * 
	 * The default value is black.
	 */
	private String color = Color.BLACK;
	
	/**
	 * An enumeration indicating how role names are displayed in an MIR diagram
	 * for this relationship.
	 * 
	 * The default value is <code>FROM_AND_TO</code>.
	 */
	private RoleNameDisplayType roleNames = RoleNameDisplayType.FROM_AND_TO;
	
	/**
	 * The from role in the relationship.
	 */
	private Role from = null;
	
	/**
	 * The to role in the relationship.
	 */
	private Role to = null;
	
	/**
	 * The bending points of the relationship.
	 */
	private ArrayList<Point> bendingPoints = new ArrayList<Point>();
	
	/**
	 * The labels of the relationship line.
	 */
	private ArrayList<DiagramLabel> labels = new ArrayList<DiagramLabel>();

	/**
	 * Constructs a DiagramRelationship object.
	 * 
	 * @param relationshipId
	 * 		the relationship identifier
	 */
	public DiagramRelationship(ObjectIdentifier relationshipId)
	{
		// The identifier is kept by DiagramObject; every field below starts at its declared
		// default, with no roles and no bending points.
		super(relationshipId);
	}

	/**
	 * @see MITI.sdk.diagrams.DiagramObject#delete()
	 */
	@Override
	public void delete()
	{
		// Removal is left to the owning diagram through the inherited diagram reference, so this
		// needs the relationship to be attached to a diagram.
		diagram.removeRelationship(this);
	}

	/**
	 * Copies the graphical information of another DiagramRelationship object
	 * to this object.
	 * 
	 * <p>The labels of this object are not copied.
	 * 
	 * @param that
	 * 		the other DiagramRelationship object
	 */
	public void copyGraphicalInfo(DiagramRelationship that)
	{
		// Type and description are not copied, only the line's look, role positions and bending
		// points.
		this.style = that.style;
		this.size = that.size;
		this.color = that.color;
		this.roleNames = that.roleNames;
		// A role position is copied only when both objects have that role. If either side lacks
		// it, this side's role keeps its current point.
		if (this.from != null && that.from != null)
		{
			this.from.copyGraphicalInfo(that.from);
		}
		if (this.to != null && that.to != null)
		{
			this.to.copyGraphicalInfo(that.to);
		}

		// Each point is rebuilt with new Point, so the two relationships never share Point
		// objects. Moving a bend on one leaves the other alone.
		this.bendingPoints.clear();
		for (Point p : that.bendingPoints)
		{
			this.bendingPoints.add(new Point(p));
		}
	}

	/**
	 * Determines whether this DiagramRelationship object contains any
	 * relationship layout information.
	 * 
	 * @return
	 * 		<code>true</code> if this DiagramRelationship object contains any
	 *		layout information; <code>false</code> otherwise
	 */
	public boolean hasLayout()
	{
		return this.from.getPoint() != null || this.to.getPoint() != null;
	}

	/**
	 * Returns an optional description of the relationship.
	 * 
	 * @return
	 * 		a string which is an optional description of this relationship
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets an optional description of the relationship.
	 * 
	 * @param description
	 *		a string which is an optional description of this relationship
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Returns the type of the relationship.
	 * 
	 * @return
	 * 		the type of this relationship
	 */
	public DiagramRelationshipType getType()
	{
		return type;
	}

	/**
	 * Sets the type of the relationship.
	 * 
	 * @param type
	 * 		the type of this relationship
	 */
	public void setType(DiagramRelationshipType type)
	{
		this.type = type;
	}

	/**
	 * Returns a <code>LineRoutingStyle</code> value indicating how the
	 * relationship line is routed in the diagram.
	 * 
	 * @return
	 * 		a <code>LineRoutingStyle</code> value indicating how this
	 * 		relationship line is routed in the diagram
	 */
	public LineRoutingStyle getRoutingStyle()
	{
		return style;
	}

	/**
	 * Sets the routing style of the relationship line.
	 * 
	 * @param style
	 * 		a <code>LineRoutingStyle</code> describing the line style
	 */
	public void setRoutingStyle(LineRoutingStyle style)
	{
		this.style = style;
	}

	/**
	 * Returns the relationship size in the diagram.
	 * 
	 * @return
	 * 		an integer indicating the relationship size in the diagram
	 */
	public int getSize()
	{
		return size;
	}

	/**
	 * Sets the relationship size in the diagram.
	 * 
	 * @param size
	 * 		an integer indicating the relationship size in the diagram
	 */
	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * Returns the color used to display the relationship line in the diagram.
	 * 
	 * @return
	 * 		a string indicating the color used to display the relationship
	 * 		line in the diagram
	 */
	public String getColor()
	{
		return color;
	}

	/**
	 * Sets the color used in the diagram to display this relationship line.
	 * 
	 * @param color
	 * 		a string indicating the color used to display this relationship
	 * 		line in the diagram
	 */
	public void setColor(String color)
	{
		this.color = color;
	}

	/**
	 * Returns the role names display type, the default is
	 * <code>RoleNameDisplayType.FROM_AND_TO</code>.
	 * 
	 * @return
	 * 		the relationship role names display type
	 */
	public RoleNameDisplayType getRoleNames()
	{
		return roleNames;
	}

	/**
	 * Sets the role names display type.
	 * 
	 * @param roleNames
	 * 		the relationship role names display type
	 */
	public void setRoleNames(RoleNameDisplayType roleNames)
	{
		this.roleNames = roleNames;
	}

	/**
	 * Returns the relationship FROM Role object.
	 * 
	 * @return
	 * 		the Role object representing the FROM role of the relationship,
	 * 		or <code>null</code> if it has not been set
	 */
	public Role getFrom()
	{
		return from;
	}

	/**
	 * Sets the relationship FROM Role object.
	 * 
	 * @param from
	 * 		a non-<code>null</code> Role object representing the FROM role of
	 * 		the relationship
	 */
	public void setFrom(Role from)
	{
		// The role takes the diagram reference this relationship holds right now. Later changes to
		// this relationship's diagram field are not passed on to the role.
		from.diagram = diagram;
		// Role.getReverseRole and Role.getEntity both depend on this back-reference. A role
		// replaced by a later setFrom keeps pointing here but is no longer matched.
		from.relationship = this;
		this.from = from;
	}

	/**
	 * Returns the relationship TO Role object.
	 * 
	 * @return
	 * 		the Role object representing the TO role of the relationship,
	 * 		or <code>null</code> if it has not been set
	 */
	public Role getTo()
	{
		return to;
	}

	/**
	 * Sets the relationship TO Role object.
	 * 
	 * @param to
	 * 		a non-<code>null</code> Role object representing the TO role of
	 * 		the relationship
	 */
	public void setTo(Role to)
	{
		// Same wiring as setFrom: the role gets the current diagram reference and a back-reference
		// to this relationship.
		to.diagram = diagram;
		to.relationship = this;
		this.to = to;
	}

	/**
	 * Adds a bending point to the end of the list of bending points.
	 * 
	 * @param bendingPoint
	 * 		the bending point to add
	 */
	public void addBendingPoint(Point bendingPoint)
	{
		// The point is stored as given, not rebuilt, so later changes the caller makes to it show
		// up in this relationship.
		bendingPoints.add(bendingPoint);		
	}

	/**
	 * Returns an array containing all the bending points of the relationship.
	 * 
	 * @return
	 * 		the non-null array of the relationship bending points
	 */
	public Point [] getBendingPoints()
	{
		// A new array is built on each call, so replacing entries in it leaves the list alone. The
		// Point objects themselves are shared.
		return bendingPoints.toArray(new Point[bendingPoints.size()]);
	}	

	/**
	 * Sets the list of relationship bending points from the specified array
	 * of bending points. If the specified array of bending points is empty,
	 * then there will be no bending points in the relationship.
	 * 
	 * @param bendingPoints
	 * 		the non-<code>null</code> array of bending points to be added to the
	 * 		list of relationship bending points, or empty
	 */
	public void setBendingPoints(Point [] bendingPoints)
	{
		// The list is cleared before the loop, so a null array throws NullPointerException and
		// leaves no bending points.
		this.bendingPoints.clear();
		for (Point point : bendingPoints)
		{
			this.addBendingPoint(point);
		}
	}

	/**
	 * Adds a label to the relationship.
	 * 
	 * @param label
	 * 		the label to be added
	 */
	public void addLabel(DiagramLabel label)
	{
		labels.add(label);
	}

	/**
	 * Removes a previously added label from the relationship.
	 * 
	 * @param label
	 * 		the label to be removed
	 */
	public void removeLabel(DiagramLabel label)
	{
		// Only the first equal label is removed, and nothing happens if the label is absent.
		labels.remove(label);
	}

	/**
	 * Returns the labels of the relationship.
	 * 
	 * @return
	 * 		a non-<code>null</code> list of the relationship labels
	 */
	public List<DiagramLabel> getLabels()
	{
		// This is the live list, not a copy. Adding or removing through it changes the labels
		// directly.
		return labels;
	}
}
