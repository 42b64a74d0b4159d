package MITI.sdk.diagrams;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;

/**
 * A Shape describes a shape as it appears in a diagram.
 */
public class Shape extends DiagramObject
{
	/**
	 * Determines how text is horizontally aligned in a diagram shape.
	 */
	public enum HorizontalAlignment 
	{
		/**
		 * The text is left aligned within the shape rectangle.
		 */
		LEFT,
		
		/**
		 * The text is horizontally centered within the shape rectangle.
		 */
		CENTER,
		
		/**
		 * The text is right aligned within the shape rectangle.
		 */
		RIGHT
	}
	
	/**
	 * Determines how text is vertically aligned in a diagram shape.
	 */
	public enum VerticalAlignment 
	{
		/**
		 * The text is top aligned within the shape rectangle.
		 */
		TOP,
		
		/**
		 * The text is vertically centered within the shape rectangle.
		 */
		CENTER,
		
		/**
		 * The text is bottom aligned within the shape rectangle.
		 */
		BOTTOM
	}

	/**
	 * Bounding box of the shape.
	 */
	private Box box = new Box();
	
	/**
	 * Style of the shape (can be <code>null</code>).
	 */
	private BoxStyle style = null;
	
	/**
	 * Horizontal alignment of the shape text.
	 * 
	 * The default value is <code>HorizontalAlignment.LEFT</code>.
	 */
	private HorizontalAlignment hAlign = HorizontalAlignment.LEFT;
	
	/**
	 * Vertical alignment of the shape text.
	 * 
	 * The default value is <code>VerticalAlignment.TOP</code>.
	 */
	private VerticalAlignment vAlign = VerticalAlignment.TOP;
	
	/**
	 * Object identifier of where the line or elbow originates.
	 */
	private ObjectIdentifier fromId = null;

	/**
	 * Object identifier of where the line or elbow ends.
	 */
	private ObjectIdentifier toId = null;
	
	/**
	 * The bending points of the elbow or line.
	 */
	private ArrayList<Point> bendingPoints = new ArrayList<Point>();

	/**
	 * Constructs a Shape object.
	 * 
	 * @param shapeId
	 * 		the shape identifier
	 */
	public Shape(ObjectIdentifier shapeId)
	{
		// The shape starts with an empty Box, no style, LEFT/TOP alignment, no endpoints and no
		// bending points.
		super(shapeId);
	}

	/**
	 * Copies the graphical information of another Shape object
	 * to this object.
	 * 
	 * <p>The from and to object identifiers are not copied.
	 * 
	 * @param that
	 * 		the other Shape object
	 */
	public void copyGraphicalInfo(Shape that)
	{
		this.hAlign = that.hAlign;
		this.vAlign = that.vAlign;
		
		// The box is updated in place, so references already handed out by getBox see the new
		// values.
		this.box.copyGraphicalInfo(that.box);
		
		// A non-null style is rebuilt with new BoxStyle so the two shapes do not share one style
		// object. A null style is carried over as null, which means the diagram default.
		this.style = (that.style != null) ? new BoxStyle(that.style) : null;
		
		this.bendingPoints.clear();
		for (Point p : that.bendingPoints)
		{
			this.bendingPoints.add(new Point(p));
		}
	}

	/**
	 * Returns the bounding box of the shape.
	 * 
	 * @return
	 * 		a non-<code>null</code> Box object representing the bounding box of
	 * 		this shape
	 */
	public Box getBox()
	{
		return box;
	}

	/**
	 * Returns the style of the shape.
	 * 
	 * @return
	 * 		the BoxStyle object representing the style of this shape, or
	 * 		<code>null</code> if the shape has no style of its own
	 */
	public BoxStyle getStyle()
	{
		return style;
	}

	/**
	 * Sets the style of the shape.
	 * 
	 * @param style
	 * 		the BoxStyle object representing the style of this shape, or
	 * 		<code>null</code>
	 */
	public void setStyle(BoxStyle style)
	{
		this.style = style;
	}
	
	/**
	 * Returns the font used in the diagram shape. This is the font of the
	 * shape style if it has one; otherwise, it is the font of the diagram's
	 * default shape box style.
	 * 
	 * @return
	 * 		the Font used in the diagram shape
	 */
	public DiagramFont getFont()
	{
		// With no style of its own, the shape must be attached to a diagram or this throws
		// NullPointerException.
		return (style != null) ? style.getFont() : diagram.getShapeDefaultBoxStyle().getFont();
	}
	
	/**
	 * Returns the coordinates and size of a bounding rectangle containing all
	 * the bending points of a line or elbow, or the bounding box of the shape
	 * if it has no bending points.
	 * 
	 * @return
	 * 		a Coordinates object
	 */
	public Coordinates computeSize()
	{
		double x = box.getX();
		double y = box.getY();
		double width = box.getWidth();
		double height = box.getHeight();

		// When bending points exist they replace the box entirely; the box is not merged in.
		if ( ! bendingPoints.isEmpty())
		{
			double minX = 0, maxX = 0, minY = 0, maxY = 0;
			for (int i = 0; i < bendingPoints.size(); ++i)
			{
				Point p = bendingPoints.get(i);
				// The first point seeds the minimum and maximum. Starting from the zero initial
				// values would pull the result toward the origin: points (10,5) and (40,25) would
				// give x=0 instead of 10.
				if (i == 0)
				{
					minX = maxX = p.getX();
					minY = maxY = p.getY();
				}
				else
				{
					minX = Math.min(minX, p.getX());
					maxX = Math.max(maxX, p.getX());
					minY = Math.min(minY, p.getY());
					maxY = Math.max(maxY, p.getY());
				}
			}
			
			// Example: points (10,5), (40,25) and (20,0) give x=10, y=0, width=30, height=25. A
			// single point gives width and height 0.
			x = minX;
			y = minY;
			width = maxX - minX;
			height = maxY - minY;
		}
		
		return new Coordinates(x, y, width, height);
	}
	
	/**
	 * Returns the horizontal alignment of the shape text.
	 * 
	 * @return
	 * 		a HorizontalAlignment value indicating the horizontal alignment of
	 * 		the shape text
	 */
	public HorizontalAlignment getHorizontalAlignment()
	{
		return hAlign;
	}
	
	/**
	 * Sets the horizontal alignment of the shape text.
	 * 
	 * @param hAlign
	 * 		the horizontal alignment of the shape text
	 */
	public void setHorizontalAlignment(HorizontalAlignment hAlign)
	{
		this.hAlign = hAlign;
	}
	
	/**
	 * Returns the vertical alignment of the shape text.
	 * 
	 * @return
	 * 		a VerticalAlignment value indicating the vertical alignment of the
	 * 		shape text
	 */
	public VerticalAlignment getVerticalAlignment()
	{
		return vAlign;
	}
	
	/**
	 * Sets the vertical alignment of the shape text.
	 * 
	 * @param vAlign
	 * 		the vertical alignment of the shape text
	 */
	public void setVerticalAlignment(VerticalAlignment vAlign)
	{
		this.vAlign = vAlign;
	}
	
	/**
	 * Returns the object ID of where the line or elbow originates.
	 * 
	 * @return
	 * 		the ObjectIdentifier where the line or elbow originates, or
	 * 		<code>null</code> if it has not been set
	 */
	public ObjectIdentifier getFromDiagramObjectId() 
	{
		return fromId;
	}
	
	/**
	 * Returns the DiagramObject where a line or an elbow originates.
	 * 
	 * @return
	 * 		the DiagramObject where the line or elbow originates
	 */
	public DiagramObject getFromDiagramObject() 
	{
		// The lookup goes through the owning diagram, so the shape must be attached to one.
		return diagram.getDiagramObject(fromId);
	}

	/**
	 * Sets the object ID of the diagram object where a line or elbow originates.
	 * 
	 * @param fromId
	 * 		the ObjectIdentifier of the diagram object where the line or elbow
	 * 		originates
	 */
	public void setFromDiagramObjectId(ObjectIdentifier fromId)
	{
		this.fromId = fromId;
	}
	
	/**
	 * Returns the object ID of where the line or elbow ends.
	 * 
	 * @return
	 * 		the ObjectIdentifier where the line or elbow ends, or
	 * 		<code>null</code> if it has not been set
	 */
	public ObjectIdentifier getToDiagramObjectId() 
	{
		return toId;
	}
	
	/**
	 * Returns the DiagramObject where a line or an elbow ends.
	 * 
	 * @return
	 * 		the DiagramObject where the line or elbow ends
	 */
	public DiagramObject getToDiagramObject() 
	{
		return diagram.getDiagramObject(toId);
	}

	/**
	 * Sets the object ID of the diagram object where a line or elbow ends.
	 * 
	 * @param toId
	 * 		the ObjectIdentifier of the diagram object where the line or elbow
	 * 		ends
	 */
	public void setToDiagramObjectId(ObjectIdentifier toId)
	{
		this.toId = toId;
	}
	
	/**
	 * Adds a bending point to the end of the list of bending points.
	 * 
	 * @param bendingPoint
	 * 		the bending point to add
	 */
	public void addBendingPoint(Point bendingPoint)
	{
		// The point is stored as given, not rebuilt, so later changes by the caller show up in
		// this shape and in computeSize.
		bendingPoints.add(bendingPoint);		
	}

	/**
	 * Returns an array containing all the bending points of this shape.
	 * 
	 * @return
	 * 		the non-null array of bending points
	 */
	public Point [] getBendingPoints()
	{
		return bendingPoints.toArray(new Point[bendingPoints.size()]);
	}
	
	/**
	 * Sets the list of bending points of a line or elbow from the specified array
	 * of bending points. If the specified array of bending points is empty, then
	 * there will be no bending points in the shape.
	 * 
	 * @param bendingPoints
	 * 		the non-<code>null</code> array of bending points to be added to the
	 * 		list of shape bending points, or empty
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
}
