/*
 * Reads this diagram XML layout into a Diagram: getDiagram copies the root's attributes, then
 * builds fonts, entities, relationships and shapes in that order. Font definitions go into the
 * fonts map and defaultFont first, so that getStyle, called for each entity and shape box, can
 * resolve a fontId to a font and its color, falling back to the default font. Each relationship is
 * added after all entities, then may be retyped from SUB_TYPE to SUPER_TYPE according to its from
 * role's entity. Colors stored with a "0x" prefix are rewritten in "#" form throughout.
 */
package MITI.sdk.diagrams.impl.serialization;

import MITI.MIRException;
import MITI.sdk.diagrams.Box;
import MITI.sdk.diagrams.BoxStyle;
import MITI.sdk.diagrams.Color;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.DiagramColumn;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.DiagramEntity.DiagramEntityType;
import MITI.sdk.diagrams.DiagramFont;
import MITI.sdk.diagrams.DiagramLabel;
import MITI.sdk.diagrams.DiagramLabel.DiagramLabelType;
import MITI.sdk.diagrams.DiagramRelationship;
import MITI.sdk.diagrams.DiagramRelationship.DiagramRelationshipType;
import MITI.sdk.diagrams.DiagramRelationship.RoleNameDisplayType;
import MITI.sdk.diagrams.EntityDisplayOptions;
import MITI.sdk.diagrams.Point;
import MITI.sdk.diagrams.Role;
import MITI.sdk.diagrams.Shape;
import MITI.server.services.common.mir.ObjectDefinition;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.util.XmlUtil;

import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DiagramReaderV1 extends DiagramReader {
	
	/**
	 * Font as stored in this layout: a DiagramFont plus the id boxes refer to it by and its color,
	 * which getStyle copies to the style's font color separately.
	 */
	private static class OldFont extends DiagramFont {
		
		public ObjectIdentifier id = null;
		public String color = Color.BLACK;
	}
	
	/**
	 * Fill color getStyle gives to boxes without their own fillColor; replaced by the root's
	 * fillColor when that is present.
	 */
	private String defaultFillColor = Color.WHITE;
	/**
	 * Used by getStyle when a box's fontId matches no entry in fonts.
	 */
	private OldFont defaultFont = new OldFont();
	
	/**
	 * Keyed by each Font element's id; a later font with an equal id replaces an earlier one.
	 */
	private TreeMap<ObjectIdentifier,OldFont> fonts = new TreeMap<ObjectIdentifier,OldFont>();
	
	public DiagramReaderV1(int modelId, Element root) {
		super(modelId,root);
	}

	@Override
	public Diagram getDiagram() throws MIRException {
		Diagram dia = new Diagram(readDef(root.getAttribute("id")));
		dia.setEditLevel(readInt(root.getAttribute("editLevel")));
		dia.setName(root.getAttribute("name"));
		dia.setType(readNotationType(root));
		// Example: "0xFF0000" becomes "#FF0000"; a missing attribute gives an empty string.
		dia.setBackgroundColor(root.getAttribute("backgroundColor").replace("0x", "#"));
		dia.setDefinitionMaxLength(readInt(root.getAttribute("maxDefLength")));
		dia.setLinesOnTop(readBool(root.getAttribute("linesOnTop")));
		// Must be set before any entity or shape is read, because getStyle falls back to it.
		if (root.hasAttribute("fillColor")) {
			this.defaultFillColor = root.getAttribute("fillColor").replace("0x", "#");
		}
		
		dia.setEntityDisplayType(readDisplayType(root));
		dia.setEntityDisplayOptions(getEntityDisplayOptions(root));
		
		// getElementsByTagName searches all descendants; a DefaultFont is used only if exactly one
		// exists, otherwise the freshly built OldFont stays.
		NodeList fns = root.getElementsByTagName("DefaultFont");
		if (fns.getLength() == 1) this.defaultFont = getOldFont((Element)fns.item(0));
		
		fns = root.getElementsByTagName("Font");
		for (int i = 0; i < fns.getLength(); ++i) {
			OldFont font = getOldFont((Element)fns.item(i));
			fonts.put(font.id, font);
		}
		
		// Entity elements anywhere below the root, in document order.
		NodeList entNodes = root.getElementsByTagName("Entity");
		
		for (int i = 0; i < entNodes.getLength(); ++i) {
			Element entity = (Element) entNodes.item(i);
			
			DiagramEntity de = this.getEntity(entity);
			dia.addEntity(de);
		}
		
		NodeList relNodes = root.getElementsByTagName("Relationship");
		
		for (int i = 0; i < relNodes.getLength(); ++i) {
			Element relationship = (Element) relNodes.item(i);
			
			DiagramRelationship dr = this.getRelationship(relationship);
			dia.addRelationship(dr);
			// A sub-type link whose from role's entity is a generalization is retyped as
			// SUPER_TYPE; the check reads that entity only after addRelationship has run.
			if (dr.getType()==DiagramRelationshipType.SUB_TYPE) {
				if (dr.getFrom().getEntity().getType()==DiagramEntityType.GENERALIZATION) {
					dr.setType(DiagramRelationshipType.SUPER_TYPE);
				}
			}
		}
		
		NodeList shapeNodes = root.getElementsByTagName("Shape");
		
		for (int i = 0; i < shapeNodes.getLength(); ++i) {
			Element shape = (Element) shapeNodes.item(i);
			
			Shape s = this.getShape(shape);
			dia.addShape(s);
		}
		
		return dia;
	}

	/**
	 * A missing color attribute gives an empty font color, not BLACK, because the field is always
	 * overwritten.
	 */
	private OldFont getOldFont(Element e) {
		OldFont font = new OldFont();
		font.id = readDef(e.getAttribute("id"));
		font.setName(e.getAttribute("name"));
		font.setSize(readInt(e.getAttribute("size")));
		font.color = e.getAttribute("color").replace("0x", "#");
		font.setBold(readBool(e.getAttribute("bold")));
		font.setItalic(readBool(e.getAttribute("italic")));
		font.setStrikeout(readBool(e.getAttribute("strikeout")));
		font.setUnderlined(readBool(e.getAttribute("underlined")));
		
		return font;
	}
	
	/**
	 * Box geometry and style come from attributes on the entity element itself, and columns from
	 * every Column descendant.
	 */
	private DiagramEntity getEntity(Element e) {
		
		DiagramEntity entity = new DiagramEntity(readDef(e.getAttribute("id")));
		entity.setName(e.getAttribute("name"));
		entity.setOwner(e.getAttribute("owner"));
		entity.setDescription(e.getAttribute("description"));
		entity.setType(readEntityType(e));
		entity.setDimensionalType(readInt(e.getAttribute("dimType")));
		entity.setComplete(readBool(e.getAttribute("complete")));
		entity.setExclusive(readBool(e.getAttribute("exclusive")));
		
		this.getBox(entity.getBox(), e);
		// A new BoxStyle is installed first because getStyle fills the object passed to it in
		// place.
		entity.setStyle(new BoxStyle());
		this.getStyle(entity.getStyle(), e);

		entity.setEntityDisplayType(readDisplayType(e));
		entity.setEntityDisplayOptions(getEntityDisplayOptions(e));
		entity.setAutosize(readBool(e.getAttribute("autosize")));
		
		NodeList columns = e.getElementsByTagName("Column");
		
		for (int i = 0; i < columns.getLength(); ++i) {
			Element column = (Element) columns.item(i);
			entity.addColumn(this.getColumn(column));
		}
		
		return entity;
	}
	
	private DiagramColumn getColumn(Element e) {
		DiagramColumn col = new DiagramColumn(readDef(e.getAttribute("id")));
		col.setName(e.getAttribute("name"));
		col.setPosition(readInt(e.getAttribute("position")));
		col.setPhysicalPosition(readInt(e.getAttribute("physPosition")));
		col.setPkPosition(readInt(e.getAttribute("pkPosition")));
		col.setTypeName(e.getAttribute("datatype"));
		col.setDomain(e.getAttribute("domain"));
		col.setNullable(readBool(e.getAttribute("nullable")));
		col.setPk(readBool(e.getAttribute("pk")));
		col.setAk(readBool(e.getAttribute("ak")));
		col.setFk(readBool(e.getAttribute("fk")));
		
		col.setShowPk(readBool(e.getAttribute("showPk")));
		col.setShowAk(readBool(e.getAttribute("showAk")));
		col.setShowFk(readBool(e.getAttribute("showFk")));
		
		return col;
	}
	
	/**
	 * Writes into the existing box; missing attributes leave position, size and z-order at 0.
	 */
	private void getBox(Box b, Element e) {
		b.setX(readDouble(e.getAttribute("x")));
		b.setY(readDouble(e.getAttribute("y")));
		b.setZOrder(readInt(e.getAttribute("z")));
		b.setWidth(readDouble(e.getAttribute("width")));
		b.setHeight(readDouble(e.getAttribute("height")));

		b.setShapeType(readShapeType(e));
	}
	
	/**
	 * fillColor falls back to the diagram's default, while borderColor has no fallback and becomes
	 * empty when absent.
	 */
	private void getStyle(BoxStyle style, Element e) {
		if (e.hasAttribute("fillColor")) {
			style.setFillColor(e.getAttribute("fillColor").replace("0x", "#"));
		} else {
			style.setFillColor(this.defaultFillColor);
		}
		style.setBorderSize(readInt(e.getAttribute("borderSize")));
		style.setBorderColor(e.getAttribute("borderColor").replace("0x", "#"));
		
		// The fontId is read with readId, so only the last item of its comma-separated list is
		// kept for the lookup.
		ObjectIdentifier fontId = readId(e.getAttribute("fontId"));
		OldFont font = fonts.get(fontId);
		if (font == null) {
			font = this.defaultFont;
		}
		
		// The graphical info is copied from the font, and the color, held only on OldFont, is then
		// set on the style.
		style.getFont().copyGraphicalInfo(font);
		style.setFontColor(font.color);
	}
	
	/**
	 * Returns null when none of the seven display attributes is present, so no options are set; if
	 * any is present, the absent ones read as false.
	 */
	private EntityDisplayOptions getEntityDisplayOptions(Element e) {
		EntityDisplayOptions options = null;
		if (e.hasAttribute("displayGrid") || e.hasAttribute("displayDatatype") || e.hasAttribute("displayDomain") || e.hasAttribute("displayNull") ||
		    e.hasAttribute("displayPk") || e.hasAttribute("displayFk") || e.hasAttribute("displayAk")
		) {
			options = new EntityDisplayOptions();
			options.setDisplayGrid(readBool(e.getAttribute("displayGrid")));
			options.setAttributeDisplayOptions(
					readBool(e.getAttribute("displayPk")),
					readBool(e.getAttribute("displayDatatype")),
					readBool(e.getAttribute("displayDomain")),
					readBool(e.getAttribute("displayNull")),
					readBool(e.getAttribute("displayFk")),
					readBool(e.getAttribute("displayAk"))
			);
		}
		
		return options;
	}
	
	/**
	 * The kind of relationship comes from the object type in its id: 92 JOIN, 17 ASSOCIATION or
	 * AGGREGATION by the aggregation attribute, 155 SUB_TYPE, 27 VIEW, anything else DEFAULT.
	 * Example: id "1,40,17" with aggregation="true" gives AGGREGATION.
	 */
	private DiagramRelationship getRelationship(Element e) {
		// The From and To elements supply both roles and the per-end label and cardinality flags
		// read below.
		Element from = XmlUtil.getFirstElement(e, "From");
		Element to = XmlUtil.getFirstElement(e, "To");
		
		ObjectDefinition relId = readDef(e.getAttribute("id"));
		DiagramRelationship rel = new DiagramRelationship(relId);
		
		rel.setName(e.getAttribute("name"));
		rel.setDescription(e.getAttribute("description"));
		
		switch (relId.getObjectType()) {
			case 92:
				rel.setType(DiagramRelationshipType.JOIN);
				break;
			case 17:
				boolean aggr = readBool(e.getAttribute("aggregation"));
				
				rel.setType(aggr ? DiagramRelationshipType.AGGREGATION : DiagramRelationshipType.ASSOCIATION);
				break;
			case 155:
				rel.setType(DiagramRelationshipType.SUB_TYPE);
				break;
			case 27:
				rel.setType(DiagramRelationshipType.VIEW);
				break;
			default:
				rel.setType(DiagramRelationshipType.DEFAULT);
				break;
		}
		
		rel.setRoutingStyle(readRoutingStyle(e));
		rel.setSize(readInt(e.getAttribute("size")));
		rel.setColor(e.getAttribute("color").replace("0x", "#"));
		
		
		rel.setFrom(getRole(from));
		rel.setTo(getRole(to));
		
		// Point elements also occur inside the From and To roles, which getRole reads, so only
		// direct children of the relationship become bending points.
		NodeList points = e.getElementsByTagName("Point");
		for (int i = 0; i < points.getLength(); ++i) {
			Node childNode = points.item(i);
			if (childNode.getParentNode() == e) {
				Point b = getPoint((Element) childNode);
				
				rel.addBendingPoint(b);
			}
		}

		// The name label takes its position from the first Label element found anywhere under the
		// relationship.
		if (readBool(e.getAttribute("displayName"))) {
			DiagramLabel label = new DiagramLabel(DiagramLabelType.RELATIONSHIP_NAME);
			Point p = getPoint(XmlUtil.getFirstElement(e, "Label"));
			label.setPosition(p);
			rel.addLabel(label);
		}
		
		// Shown role names use one combined RELATIONSHIP_ROLES label; which ends appear depends on
		// each end's displayName, and if neither is set the role-name mode is left unset.
		if (readBool(e.getAttribute("displayRoleName"))) {
			DiagramLabel label = new DiagramLabel(DiagramLabelType.RELATIONSHIP_ROLES);
			Point p = getPoint(XmlUtil.getFirstElement(e, "Label"));
			label.setPosition(p);
			rel.addLabel(label);
			if (readBool(from.getAttribute("displayName")) && readBool(to.getAttribute("displayName"))){
				rel.setRoleNames(RoleNameDisplayType.FROM_AND_TO);
			} else if (readBool(from.getAttribute("displayName"))) {
				rel.setRoleNames(RoleNameDisplayType.FROM_ONLY);
			} else if (readBool(to.getAttribute("displayName"))) {
				rel.setRoleNames(RoleNameDisplayType.TO_ONLY);
			}
		} else {
			// Otherwise each end whose name is shown gets its own label, positioned by that role's
			// Label element.
			if (readBool(from.getAttribute("displayName"))) {
				DiagramLabel label = new DiagramLabel(DiagramLabelType.FROM_ROLE);
				Point p = getPoint(XmlUtil.getFirstElement(from, "Label"));
				label.setPosition(p);
				rel.addLabel(label);
				
			}
			if (readBool(to.getAttribute("displayName"))) {
				DiagramLabel label = new DiagramLabel(DiagramLabelType.TO_ROLE);
				Point p = getPoint(XmlUtil.getFirstElement(to, "Label"));
				label.setPosition(p);
				rel.addLabel(label);
				
			}
		}
		

		// Cardinality labels are added without a position.
		if (readBool(from.getAttribute("displayCardinality"))) {
			DiagramLabel label = new DiagramLabel(DiagramLabelType.FROM_CARDINALITY);
			rel.addLabel(label);
		}
		if (readBool(to.getAttribute("displayCardinality"))) {
			DiagramLabel label = new DiagramLabel(DiagramLabelType.TO_CARDINALITY);
			rel.addLabel(label);
		}

		return rel;
	}
	
	/**
	 * Only the first Point descendant becomes the role's point, and each Column descendant adds a
	 * column id through readId.
	 */
	private Role getRole(Element e) {
		
		Role role = new Role(readDef(e.getAttribute("id")));
		role.setName(e.getAttribute("name"));
		role.setCardinality(e.getAttribute("cardinality"));
		
		role.setEntityId(readId(e.getAttribute("entityId")));
		
		NodeList points = e.getElementsByTagName("Point");
		if (points.getLength() > 0) {
			Element pt = (Element) points.item(0);
			role.setPoint(getPoint(pt));
		}
		
		NodeList columns = e.getElementsByTagName("Column");
		for (int i = 0; i < columns.getLength(); ++i) {
			Element er = (Element) columns.item(i);			
			role.addColumnId(readId(er.getAttribute("id")));
		}
		
		return role;
	}
	
	/**
	 * Shapes get the same box and style handling as entities, plus text alignment and optional end
	 * links.
	 */
	private Shape getShape(Element e) {
		Shape shape = new Shape(this.readDef(e.getAttribute("id")));
		shape.setName(e.getAttribute("name"));
		this.getBox(shape.getBox(), e);
		shape.setStyle(new BoxStyle());
		this.getStyle(shape.getStyle(), e);
		
		shape.setHorizontalAlignment(readHorizontalAlignment(e));
		shape.setVerticalAlignment(readVerticalAlignment(e));
		
		Element fromDiagramObject = (Element) e.getElementsByTagName("From").item(0);
		Element toDiagramObject = (Element) e.getElementsByTagName("To").item(0);
		
		// Both end ids are set only when both From and To exist; with just one, neither is set.
		if (fromDiagramObject!=null && toDiagramObject!=null) {
			shape.setFromDiagramObjectId(readId(fromDiagramObject.getAttribute("id")));
			shape.setToDiagramObjectId(readId(toDiagramObject.getAttribute("id")));
		}
		
		// The same direct-child filter as in getRole, so Point elements nested in From or To are
		// not taken as bending points.
		NodeList points = e.getElementsByTagName("Point");
		for (int i = 0; i < points.getLength(); ++i) {
			Node childNode = points.item(i);
			if (childNode.getParentNode() == e) {
				Point b = getPoint((Element) childNode);
				
				shape.addBendingPoint(b);
			}
		}
		
		return shape;
	}
	
}
