/*
 * Turns a diagram's XML DOM element into a Diagram object: subclasses implement getDiagram and use
 * the protected helpers here to parse attribute strings. The number and boolean parsers never
 * throw, so malformed or missing numbers become 0 and anything other than the exact string "true"
 * becomes false. Each enum reader maps a stored integer to the enum constant at that ordinal and
 * falls back to a fixed constant when the index is out of range. Identifiers are built from
 * comma-separated attribute values combined with the reader's modelId.
 */
package MITI.sdk.diagrams.impl.serialization;

import MITI.MIRException;
import MITI.sdk.diagrams.Box;
import MITI.sdk.diagrams.Box.DiagramShapeType;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.Diagram.DiagramNotationType;
import MITI.sdk.diagrams.DiagramEntity.DiagramEntityType;
import MITI.sdk.diagrams.DiagramLabel.DiagramLabelType;
import MITI.sdk.diagrams.DiagramRelationship.DiagramRelationshipType;
import MITI.sdk.diagrams.DiagramRelationship.LineRoutingStyle;
import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.sdk.diagrams.Point;
import MITI.sdk.diagrams.Shape.HorizontalAlignment;
import MITI.sdk.diagrams.Shape.VerticalAlignment;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;

import org.w3c.dom.Element;

public abstract class DiagramReader extends DiagramXml {

	/**
	 * Stamped onto every ObjectIdentifier and ObjectDefinition built by readId and readDef.
	 */
	protected int modelId=0;
	/**
	 * Element that a subclass's getDiagram reads its attributes and descendants from.
	 */
	protected Element root=null;
	
	public DiagramReader(int modelId, Element root) {
		this.modelId = modelId;
		this.root = root;
	}
	
	public abstract Diagram getDiagram() throws MIRException;
	
	/**
	 * Returns null when given null, so a caller can pass the result of a lookup that found no
	 * element; a missing x or y attribute becomes 0 through readDouble.
	 */
	protected Point getPoint(Element e) {
		Point p = null;
		if (e != null) {
			double x = readDouble(e.getAttribute("x"));
			double y = readDouble(e.getAttribute("y"));
			p = new Point(x,y);
		}
		
		return p;
	}
	
	/**
	 * Case-sensitive and null-tolerant: "TRUE", "1", an empty string or null all give false.
	 */
	protected boolean readBool(String s) {
		return "true".equals(s);
	}
	
	
	/**
	 * DOM getAttribute returns an empty string for a missing attribute, which fails to parse and
	 * yields 0 here. Example: "12" gives 12, "" gives 0, "1.5" gives 0.
	 */
	protected int readInt(String s) {
		int val = 0;
		try {
			val = Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			val = 0;
		}
		return val;
	}
	
	/**
	 * Same pattern as readInt, so a missing coordinate or size reads as 0.0 rather than failing
	 * the whole diagram.
	 */
	protected double readDouble(String s) {
		double val = 0;
		try {
			val = Double.parseDouble(s);
		} catch (NumberFormatException nfe) {
			val = 0;
		}
		return val;
	}
	
	// The object id is the last item of the comma-separated list
	protected ObjectIdentifier readId(String s) {
		ObjectIdentifier id = null;
		
		if (!s.isEmpty()) {
			String[] ids = s.split(",");
			int itemCount = ids.length;
		
			id = new ObjectIdentifier(modelId,Integer.parseInt(ids[itemCount-1]));
		}
		
		return id;
	}
	
	// The last two items of the comma-separated list are the object id and the object type
	protected ObjectDefinition readDef(String s) {
		ObjectDefinition id = null;
		
		if (!s.isEmpty()) {
			String[] ids = s.split(",");
			int itemCount = ids.length;
		
			id = new ObjectDefinition(modelId,Integer.parseInt(ids[itemCount-2]),Short.parseShort(ids[itemCount-1]));
		}
		
		return id;
	}
	
	/**
	 * Returns null when the element has no displayType attribute, so callers can tell an absent
	 * setting from a stored one; a present but unparsable or out-of-range value becomes ATTRIBUTE.
	 */
	protected EntityDisplayType readDisplayType(Element elem) {
		EntityDisplayType type = null;
		if (elem.hasAttribute("displayType")) {
			int ival = readInt(elem.getAttribute("displayType"));
			if (ival >= 0 && ival < EntityDisplayType.values().length) {
				type = EntityDisplayType.values()[ival];
			} else {
				type = EntityDisplayType.ATTRIBUTE;
			}
		}	
		
		return type;
	}
	
	/**
	 * Prefers the explicit entType ordinal. Without it, the type comes from the object type in the
	 * id attribute: "5,42,16" gives GENERALIZATION, "5,42,25" gives VIEW, and any other type gives
	 * TABLE.
	 */
	protected DiagramEntityType readEntityType(Element elem) {
		DiagramEntityType type = null;
		if (elem.hasAttribute("entType")) {
			int ival = readInt(elem.getAttribute("entType"));
			if (ival >= 0 && ival < DiagramEntityType.values().length) {
				type = DiagramEntityType.values()[ival];
			} else {
				type = DiagramEntityType.TABLE;
			}
		} else {
			ObjectDefinition def = readDef(elem.getAttribute("id"));
			if (def.getObjectType() == 16) {
				type = DiagramEntityType.GENERALIZATION;
			} else if (def.getObjectType() == 25) {
				type = DiagramEntityType.VIEW;
			} else {
				type = DiagramEntityType.TABLE;
			}
		}
		
		return type;
	}
	
	/**
	 * Unlike readDisplayType and readEntityType, the readers from here on do not test whether the
	 * attribute exists. An absent one parses as 0 and so selects the enum's first constant, not
	 * the fallback.
	 */
	protected HorizontalAlignment readHorizontalAlignment(Element elem) {
		HorizontalAlignment align = null;
		int ival = readInt(elem.getAttribute("hAlign"));
		// A negative ordinal, or one at or beyond values().length, falls back to LEFT; a
		// non-numeric one reads as 0 instead.
		if (ival >= 0 && ival < HorizontalAlignment.values().length) {
			align = HorizontalAlignment.values()[ival];
		} else {
			align = HorizontalAlignment.LEFT;
		}
		
		return align;
	}
	
	/**
	 * Reads the attribute named "type", as readRelationshipType does, so each is meant for a
	 * different kind of element.
	 */
	protected DiagramLabelType readLabelType(Element elem) {
		DiagramLabelType type = null;
		int ival = readInt(elem.getAttribute("type"));
		if (ival >= 0 && ival < DiagramLabelType.values().length) {
			type = DiagramLabelType.values()[ival];
		} else {
			type = DiagramLabelType.RELATIONSHIP_NAME;
		}
		
		return type;
	}
	
	protected DiagramNotationType readNotationType(Element elem) {
		DiagramNotationType type = null;
		int ival = readInt(elem.getAttribute("notationType"));
		if (ival >= 0 && ival < DiagramNotationType.values().length) {
			type = DiagramNotationType.values()[ival];
		} else {
			type = DiagramNotationType.IDEF1X;
		}
		
		return type;
	}
	
	protected DiagramRelationshipType readRelationshipType(Element elem) {
		DiagramRelationshipType type = null;
		int ival = readInt(elem.getAttribute("type"));
		if (ival >= 0 && ival < DiagramRelationshipType.values().length) {
			type = DiagramRelationshipType.values()[ival];
		} else {
			type = DiagramRelationshipType.DEFAULT;
		}
		
		return type;
	}
	
	protected LineRoutingStyle readRoutingStyle(Element elem) {
		LineRoutingStyle style = null;
		int ival = readInt(elem.getAttribute("style"));
		if (ival >= 0 && ival < LineRoutingStyle.values().length) {
			style = LineRoutingStyle.values()[ival];
		} else {
			style = LineRoutingStyle.ORTHOGONAL;
		}
		
		return style;
	}
	
	protected DiagramShapeType readShapeType(Element elem) {
		DiagramShapeType type = null;
		int ival = readInt(elem.getAttribute("shapeType"));
		if (ival >= 0 && ival < Box.DiagramShapeType.values().length) {
			type = Box.DiagramShapeType.values()[ival];
		} else {
			type = Box.DiagramShapeType.RECTANGLE;
		}
		
		return type;
	}
	
	protected VerticalAlignment readVerticalAlignment(Element elem) {
		VerticalAlignment align = null;
		int ival = readInt(elem.getAttribute("vAlign"));
		if (ival >= 0 && ival < VerticalAlignment.values().length) {
			align = VerticalAlignment.values()[ival];
		} else {
			align = VerticalAlignment.TOP;
		}
		
		return align;
	}
	
	
}
