/*
 * Rebuilds the contents of a cached MIRClassDiagram from a Diagram. The cached diagram is emptied
 * first. Entities then become MIRProjections, relationships become MIRRelationshipProjections
 * (associations also get one per role), and shapes become MIRShapes tied to notes. Each MIR
 * subject is looked up in the shared MIRObjectCache by the Id of the matching diagram item, so
 * geometry and style come from the Diagram and model objects come from the cache. Point lists are
 * written as "(x,y)" strings with coordinates truncated to int.
 */
package MITI.sdk.diagrams.impl;

import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRModelElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRShape;
import MITI.sdk.diagrams.Box;
import MITI.sdk.diagrams.BoxStyle;
import MITI.sdk.diagrams.Color;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.DiagramFont;
import MITI.sdk.diagrams.DiagramLabel;
import MITI.sdk.diagrams.DiagramRelationship;
import MITI.sdk.diagrams.Point;
import MITI.sdk.diagrams.Shape;
import MITI.sdk.mix.MIRObjectCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Builds a MIRClassDiagram and its components from a Diagram. 
 */
public class MIRClassDiagramBuilder {

	/**
	 * Maps diagram item Ids to MIR objects; build uses it to find the target diagram and every add
	 * method uses it to find subjects.
	 */
	private MIRObjectCache cache = null;
	
	/**
	 * Instantiates a new class diagram builder.
	 * 
	 * @param cache the cache of MIR objects to build from
	 */
	public MIRClassDiagramBuilder( MIRObjectCache cache ) {
		this.cache = cache;
	}
	
	/**
	 * Build a MIRClassDiagram equivalent of the class diagram. 
	 *
	 * @param diagram the diagram to build
	 * @return a corresponding MIRClassDiagram, or null if none is cached for the diagram. 
	 */
	public MIRClassDiagram build( Diagram diagram ) {
		// The cast throws ClassCastException if the Id maps to an object that is not a class
		// diagram.
		MIRClassDiagram cd = (MIRClassDiagram) cache.getMirObject( diagram.getId() );
		if ( cd == null ) {	return cd;	}
		// Emptying first keeps a repeated build from leaving old elements, presentations and notes
		// next to the new ones.
		clear( cd );
		
		cd.setBackgroundColor( Color.getColor( diagram.getBackgroundColor() ));
		cd.setMaxDefinitionLength( diagram.getDefinitionMaxLength() );
		
		// Add entities
		DiagramEntity[] entities = diagram.getEntities();
		for ( DiagramEntity entity : entities ) {
			addProjection( cd, entity );
		}

		// Add relationships
		DiagramRelationship[] rels = diagram.getRelationships();
		for ( DiagramRelationship rel : rels ) {
			addRelationshipProjection( cd, rel );
		}

		// Add shapes
		Shape[] shapes = diagram.getShapes();
		for ( Shape shape : shapes ) {
			addShape( cd, shape );
		}
		
		return cd;
	}
	
	/**
	 * Each loop fetches one remaining item and removes it until the count reaches zero.
	 * Presentation elements are detached from their subject, and shapes from their note, before
	 * removal.
	 */
	private void clear( MIRClassDiagram cd ) {
		while ( cd.getModelElementCount() > 0 ) {
			cd.removeModelElement( cd.getModelElement( null ));
		}
		while ( cd.getPresentationElementCount() > 0 ) {
			MIRPresentationElement pe = cd.getPresentationElement( null );
			pe.removeSubjectModelObject();
			// 151: shape element type
			if ( pe.getElementType() == 151 ) {
				((MIRShape)pe).removeSubjectNote();
			}
			cd.removePresentationElement( pe );
		}
		while ( cd.getNoteCount() > 0 ) {
			cd.removeNote( cd.getNote( null ));
		}
	}
	
	private void addProjection( MIRClassDiagram cd, DiagramEntity entity ) {
		// The projection is built before the subject check, so an entity whose Id does not map to
		// a MIRModelElement produces a discarded projection and adds nothing.
		MIRProjection projection = buildProjection( entity );
		MIRObject subject = cache.getMirObject( entity.getId() );
		if ( subject instanceof MIRModelElement ) {
			projection.addSubjectModelObject( (MIRModelElement) subject );
			cd.addModelElement( (MIRModelElement) subject );
			cd.addPresentationElement( projection );
		}
	}

	private void addRelationshipProjection( MIRClassDiagram cd, DiagramRelationship rel ) {
		MIRRelationshipProjection projection = buildRelationshipProjection( rel );
		// Nothing is added unless the relationship Id maps to a MIRModelObject. Child starts as
		// the object cached under the from end's Id, and parent as the one under the to end's Id.
		MIRObject subject = cache.getMirObject( rel.getId() );
		if ( subject instanceof MIRModelObject ) {
			MIRObject child = cache.getMirObject( rel.getFrom().getId() );	// role1
			MIRObject parent = cache.getMirObject( rel.getTo().getId() );		// role2
			// For a foreign key (type 22) with an association role, use that role's association
			//  and take the role and the association's other role as the two ends.
			if ( subject.getElementType() == 22 ) {
				MIRForeignKey fk = (MIRForeignKey) subject;
				// A foreign key without an association role keeps itself as subject and matches
				// neither branch below, so only its own projection is added.
				if ( fk.getAssociationRole() != null ) {
					subject = fk.getAssociationRole().getAssociation();
					parent = fk.getAssociationRole();
					for ( MIRAssociationRole role : ((MIRAssociation)subject).getAssociationRoles() ) {
						// With roles A and B where the key's role is A, parent becomes A and child
						// becomes B; if no other role exists, child keeps its earlier value.
						if ( role != fk.getAssociationRole() ) { child = role; break; }
					}
				}
			}
			// 17: association
			if ( subject.getElementType() == 17 ) {
				// Missing roles are looked up by the associated class of each end.
				if ( child == null ) {
					// The cast relies on type 17 being an association. An end is filled only when
					// a role's associated class is the same object cached under that end's entity
					// Id.
					for ( MIRAssociationRole role : ((MIRAssociation)subject).getAssociationRoles() ) {
						if ( role.getAssociatedClass() == cache.getMirObject( rel.getFrom().getEntityId() )) { child = role; break; }
					}
				}
				if ( parent == null ) {
					for ( MIRAssociationRole role : ((MIRAssociation)subject).getAssociationRoles() ) {
						if ( role.getAssociatedClass() == cache.getMirObject( rel.getTo().getEntityId() )) { parent = role; break; }
					}
				}
				// The line points are carried by the role projections instead.
				projection.setLinePoints("");
				cd.addModelElement( (MIRModelElement)subject );
				LinkedList<Point> points = getPoints( rel );
				// Each role takes the second half of the list. For [from, mid, to] the parent gets
				// (mid,to); after reversing to [to, mid, from], the child gets (mid,from). With
				// four points [from,b1,b2,to], the parent gets (b2,to) and the child gets
				// (b1,from).
				addRole( cd, parent, points );
				Collections.reverse( points );
				addRole( cd, child, points );
			}
			// 27: SQL view association
			else if ( subject.getElementType() == 27 ){ 
				cd.addModelElement( (MIRModelElement)subject );
			}
			// Every branch ends here, with the projection pointing at the final subject, which may
			// be the association that replaced a foreign key.
			projection.addSubjectModelObject( (MIRModelObject) subject );
			cd.addPresentationElement( projection );
		}
	}

	private void addRole( MIRClassDiagram cd, MIRObject role, LinkedList<Point> points ) {
		MIRRelationshipProjection roleProjection = new MIRRelationshipProjection();
		StringBuffer buff = new StringBuffer();
		// Starts at index size/2, so an empty list gives an empty string. A role that is not a
		// MIRAssociationRole, null included, gets no projection added.
		for ( int i = points.size() / 2; i < points.size(); i++ ) {
			appendPoint( buff, points.get(i) );
		}
		roleProjection.setLinePoints( buff.toString() );
		if ( role instanceof MIRAssociationRole ) {
			roleProjection.addSubjectModelObject( (MIRAssociationRole) role );
			cd.addPresentationElement( roleProjection );
		}
	}
	
	private void addShape( MIRClassDiagram cd, Shape shape ) {
		MIRShape mirShape = buildShape( shape );
		MIRObject note = cache.getMirObject( shape.getId() );
		// A cached object wins. Otherwise a new note holding the shape's text is made, but only
		// for a non-empty name, so an unnamed shape with no cached note is added without one.
		if ( note == null && shape.getName().isEmpty() == false ) {
			note = new MIRNote();
			((MIRNote)note).setValue( shape.getName() );
		}
		if ( note instanceof MIRNote ) {
			mirShape.addSubjectNote( (MIRNote) note );
			cd.addNote( (MIRNote) note );
		}
		// The shape is added whether or not a note was attached.
		cd.addPresentationElement( mirShape );
	}
	
	private MIRProjection buildProjection( DiagramEntity entity ) {
		MIRProjection projection = new MIRProjection();
		setBox( entity.getDiagram(), entity.getBox(), projection );
		// An entity without its own style falls back to the diagram's default entity box style; if
		// both are null, setStyle changes nothing.
		setStyle( entity.getStyle() != null ? entity.getStyle() : entity.getDiagram().getEntityDefaultBoxStyle(), projection );
		projection.setAutoSize( entity.isAutosize() );
		// Display option bit flags
		switch( entity.getDisplayType() ) {
			case DESCRIPTION:
				projection.setDisplayOption( 2 ); break;
			case PRIMARY_KEY:
				projection.setDisplayOption( 4 ); break;
			case KEY:
				projection.setDisplayOption( 12 ); break;
			case ATTRIBUTE:
				projection.setDisplayOption( 28 ); break;
			case PHYSICAL_ORDER:
				projection.setDisplayOption( 32 ); break;
		}
		// Each enabled column flag makes its own setDisplayOption call after the one for the
		// display type.
		if ( entity.isDisplayGrid() ){ projection.setDisplayOption( 2048 ); }
		if ( entity.isDisplayDatatype() ){ projection.setDisplayOption( 1048576 ); }
		if ( entity.isDisplayDomain() ){ projection.setDisplayOption( 2097152 ); }
		if ( entity.isDisplayNullable() ){ projection.setDisplayOption( 4194304 ); }
		if ( entity.isDisplayForeignKey() ){ projection.setDisplayOption( 8388608 ); }
		if ( entity.isDisplayPrimaryKey() ){ projection.setDisplayOption( 16777216 ); }
		if ( entity.isDisplayAlternateKey() ){ projection.setDisplayOption( 33554432 ); }
		return projection;
	}
	
	private void setBox( Diagram diagram, Box box, MIRPresentationElement element ) {
		if ( box != null ) {
			// The MIR element stores the box centre. For example, x=10 and width=50 give
			// X=(int)(10+25)=35.
			element.setX( (int)(box.getX() + box.getWidth()/2.0) );
			element.setY( (int)(box.getY() + box.getHeight()/2.0) );
			element.setWidth( (int)box.getWidth() );
			element.setHeight( (int)box.getHeight() );
			// The shape type is stored as the enum ordinal in a byte, so reordering the enum
			// constants changes the stored values.
			element.setShapeType( (byte) box.getShapeType().ordinal() );
			element.setZ( box.getZOrder() );
		}
	}
	
	private void setStyle( BoxStyle style, MIRPresentationElement element ) {
		if ( style != null ) {
			element.setLineColor( Color.getColor( style.getBorderColor() ));
			element.setLineSize( style.getBorderSize() );
			element.setBackgroundColor( Color.getColor( style.getFillColor() ));
			setFont( style.getFont(), element );
			element.setFontColor( Color.getColor( style.getFontColor() ));
		}
	}

	private void setFont( DiagramFont font, MIRPresentationElement element ) {
		if ( font != null ) {
			element.setFontName( font.getName() );
			// The point size is rescaled by the ratio of the two DPI constants and rounded up, so
			// a scaled value of 9.2 becomes 10.
			element.setFontSize( (int) Math.ceil( font.getSize() * Diagram.FLASH_DPI / Diagram.MIR_SKD_DPI ));
			element.setBold( font.isBold() );
			element.setItalic( font.isItalic() );
			element.setStrike( font.isStrikeout() );
			element.setUnderline( font.isUnderlined() );
		}
	}
	
	private MIRRelationshipProjection buildRelationshipProjection( DiagramRelationship rel ) {
		MIRRelationshipProjection projection = new MIRRelationshipProjection();
		projection.setLineColor( Color.getColor( rel.getColor() ));
		projection.setLineSize( rel.getSize() );
		// Line points are written only when both end points exist. The string runs from the start
		// point, through the bending points in order, to the end point.
		if ( rel.getFrom().getPoint() != null && rel.getTo().getPoint() != null ) {
			StringBuffer points = new StringBuffer();
			appendPoint( points, rel.getFrom().getPoint() );
			for ( Point bendingPoint : rel.getBendingPoints() ) {
				appendPoint( points, bendingPoint );
			}
			appendPoint( points, rel.getTo().getPoint() );
			projection.setLinePoints( points.toString() );
		}
		// Each label present sets the display option for its type; label types not listed are
		// ignored.
		for( DiagramLabel label : rel.getLabels() ) {
			switch ( label.getType() ) {
			case RELATIONSHIP_ROLES:
				projection.setDisplayOption( 4 );
				break;
			case FROM_CARDINALITY:
				projection.setDisplayOption( 32 );
				break;
			case FROM_ROLE:
				projection.setDisplayOption( 8 );
				break;
			case RELATIONSHIP_NAME:
				projection.setDisplayOption( 2 );
				break;
			case TO_CARDINALITY:
				projection.setDisplayOption( 64 );
				break;
			case TO_ROLE:
				projection.setDisplayOption( 16 );
				break;
			}
		}
		return projection;
	}
	
	private MIRShape buildShape( Shape shape ) {
		MIRShape mirShape = new MIRShape();
		setFont( shape.getFont(), mirShape );
		setBox( shape.getDiagram(), shape.getBox(), mirShape );
		// Horizontal and vertical alignment each set their own display option value.
		switch( shape.getHorizontalAlignment() ) {
		case LEFT: 			mirShape.setDisplayOption( 2 ); break;
		case CENTER: 		mirShape.setDisplayOption( 4 ); break;
		case RIGHT: 		mirShape.setDisplayOption( 8 ); break;
		}
		switch( shape.getVerticalAlignment() ) {
		case TOP: 			mirShape.setDisplayOption( 16 ); break;
		case CENTER: 		mirShape.setDisplayOption( 32 ); break;
		case BOTTOM: 		mirShape.setDisplayOption( 64 ); break;
		}
		StringBuffer points = new StringBuffer();
		for ( Point bendingPoint : shape.getBendingPoints() ) {
			// Bending points are shifted by the shape's box position before being written.
			appendPoint( points, bendingPoint, shape.getBox() );
		}
		mirShape.setLinePoints( points.toString() );
		return mirShape;
	}

	private LinkedList<Point> getPoints( DiagramRelationship rel ) {
		LinkedList<Point> points = new LinkedList<Point>();
		Point from = rel.getFrom().getPoint();
		Point to = rel.getTo().getPoint();
		if ( from != null && to != null ) {
			points.add( from );
			if ( rel.getBendingPoints().length == 0 ) {
				// With no bending points, the midpoint is inserted. From (0,0) to (10,4) gives
				// (5,2), so a list with both ends always holds at least three points.
				points.add( new Point( from.getX() + ( to.getX() - from.getX() ) / 2.0, from.getY() + ( to.getY() - from.getY() ) / 2.0 ));
			}
			else {
				for ( Point p : rel.getBendingPoints() ) {
					points.add( p );
				}
			}
			points.add( to );
		}
		return points;
	}
	
	private void appendPoint( StringBuffer buff, Point point ) {
		// Casting truncates toward zero, so (12.7, -1.5) is written as "(12,-1)".
		buff.append("(")
		    .append((int)point.getX()).append(",")
		    .append((int)point.getY())
		    .append(")");
	}

	private void appendPoint( StringBuffer buff, Point point, Point offset ) {
		buff.append("(")
		    .append((int)(point.getX() + offset.getX())).append(",")
		    .append((int)(point.getY() + offset.getY()))
		    .append(")");
	}
}
