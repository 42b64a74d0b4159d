/*
 * Serializes a Diagram into an XML string by appending to one shared StringBuilder. getString
 * writes the diagram element and its attributes, then the default styles, the entities with their
 * columns, the relationships with roles, points and labels, and finally the shapes. The full flag
 * chooses between a skeleton, which holds only the diagram and entity identifiers, and a complete
 * dump with names, geometry and styles. Every element is built as startElement, then
 * writeAttribute calls, then closeElement, then any children and endElement, so all attributes
 * must be written before closeElement.
 */
package MITI.sdk.diagrams.impl.serialization;

import MITI.sdk.diagrams.Box;
import MITI.sdk.diagrams.BoxStyle;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.DiagramColumn;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.DiagramFont;
import MITI.sdk.diagrams.DiagramLabel;
import MITI.sdk.diagrams.DiagramRelationship;
import MITI.sdk.diagrams.EntityDisplayOptions;
import MITI.sdk.diagrams.Point;
import MITI.sdk.diagrams.Role;
import MITI.sdk.diagrams.Shape;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.util.XmlUtil;

/**
 * The ELEMENT_ and ATTR_ names used below are inherited, since this class neither declares nor
 * imports them.
 */
public class DiagramWriter extends DiagramXml {

	private Diagram diagram;
	private boolean full;
	/**
	 * Output buffer shared by all helper methods; it is only assigned inside getString, so the
	 * helpers may only run during that call.
	 */
	private StringBuilder sb;

	public DiagramWriter(Diagram diagram, boolean full) {
		this.diagram = diagram;
		this.full = full;
	}

	public String getString() {
		// A fresh buffer on each call means repeated calls return the same text instead of piling
		// up; a null diagram yields an empty string.
		sb = new StringBuilder();
		if (diagram != null) {
			startElement(ELEMENT_DIAGRAM);
			writeAttribute(DIAGRAM_VERSION, 3);
			writeObjectIdentifier(ATTR_ID, diagram.getId());
			if (full) {
				writeAttribute(ATTR_EDIT_LEVEL, diagram.getEditLevel());
				writeAttribute(ATTR_NATIVE_ID, diagram.getNativeId());
				writeAttribute(ATTR_NAME, diagram.getName());
				writeAttribute(ATTR_DESCRIPTION, diagram.getDescription());
				// Enums are stored by ordinal, so reordering enum constants changes how already
				// written output must be read.
				writeAttribute(ATTR_NOTATION_TYPE, diagram.getType().ordinal());
				writeAttribute(ATTR_BACKGROUND_COLOR, diagram.getBackgroundColor());
				writeAttribute(ATTR_MAX_DESCRIPTION_LENGTH, diagram.getDefinitionMaxLength());
				writeAttribute(ATTR_LINES_ON_TOP, diagram.isLinesOnTop());
				writeEntityDisplayType(diagram.getEntityDisplayType());
				writeEntityDisplayOptions(diagram.getEntityDisplayOptions());
			}
			// Ends the opening tag but leaves the diagram element open for children; the matching
			// close tag is written after the shapes.
			closeElement(false);

			if (full) {
				writeStyle(diagram.getEntityDefaultBoxStyle(), ELEMENT_ENTITY_STYLE);
				writeStyle(diagram.getLabelDefaultBoxStyle(), ELEMENT_LABEL_STYLE);
				writeStyle(diagram.getShapeDefaultBoxStyle(), ELEMENT_SHAPE_STYLE);
				
			}		
			
			// Entities are written in both modes; in skeleton mode each becomes an open and close
			// pair carrying only its id.
			for (DiagramEntity entity : diagram.getEntities()) {
				startElement(ELEMENT_ENTITY);
				writeObjectIdentifier(ATTR_ID, entity.getId());
				if (full) {
					writeAttribute(ATTR_NAME, entity.getName());
					writeAttribute(ATTR_OWNER, entity.getOwner());
					writeAttribute(ATTR_DESCRIPTION, entity.getDescription());
					writeAttribute(ATTR_ENTITY_TYPE, entity.getType().ordinal());
					writeAttribute(ATTR_DIM_TYPE, entity.getDimensionalType());
					writeAttribute(ATTR_COMPLETE, entity.isComplete());
					writeAttribute(ATTR_EXCLUSIVE, entity.isExclusive());
					// writeBox only adds attributes, so it has to run before the opening tag is
					// closed below.
					writeBox(entity.getBox());
					writeEntityDisplayType(entity.getEntityDisplayType());
					writeEntityDisplayOptions(entity.getEntityDisplayOptions());
					writeAttribute(ATTR_AUTOSIZE, entity.isAutosize());
				}
				
				// Ends the entity opening tag without self-closing, because style and column
				// children may follow.
				closeElement(false);
				if (full) {
					writeStyle(entity.getStyle(), ELEMENT_ENTITY_STYLE);
					for (DiagramColumn column : entity.getColumns()) {
						startElement(ELEMENT_COLUMN);
						writeObjectIdentifier(ATTR_ID, column.getId());
						writeAttribute(ATTR_NAME, column.getName());
						writeAttribute(ATTR_POSITION, column.getPosition());
						writeAttribute(ATTR_PHYSICAL_POSITION, column.getPhysicalPosition());
						writeAttribute(ATTR_PK_POSITION, column.getPkPosition());
						writeAttribute(ATTR_TYPENAME, column.getTypeName());
						writeAttribute(ATTR_TYPEDATATYPE, column.getTypeDatatype());
						writeAttribute(ATTR_DOMAIN, column.getDomain());
						writeAttribute(ATTR_NULLABLE, column.isNullable());
						writeAttribute(ATTR_PK, column.isPk());
						writeAttribute(ATTR_AK, column.isAk());
						writeAttribute(ATTR_IE, column.isIe());
						writeAttribute(ATTR_FK, column.isFk());
						writeAttribute(ATTR_SHOW_PK, column.isShowPk());
						writeAttribute(ATTR_SHOW_AK, column.isShowAk());
						writeAttribute(ATTR_SHOW_FK, column.isShowFk());
						// Columns have no children, so their tags are self-closed.
						closeElement(true);
					}
				}
				endElement(ELEMENT_ENTITY);
			}

			if (full) {
				for (DiagramRelationship relationship : diagram.getRelationships()) {
					startElement(ELEMENT_RELATIONSHIP);
					writeObjectIdentifier(ATTR_ID, relationship.getId());
					writeAttribute(ATTR_NAME, relationship.getName());
					writeAttribute(ATTR_DESCRIPTION, relationship.getDescription());
					writeAttribute(ATTR_TYPE, relationship.getType().ordinal());
					writeAttribute(ATTR_STYLE, relationship.getRoutingStyle().ordinal());
					writeAttribute(ATTR_SIZE, relationship.getSize());
					writeAttribute(ATTR_COLOR, relationship.getColor());	
					closeElement(false);
					// writeRole does not check for null, so every relationship is expected to have
					// both a from role and a to role.
					writeRole(relationship.getFrom(), ELEMENT_FROM_ROLE);
					writeRole(relationship.getTo(), ELEMENT_TO_ROLE);

					for (Point point : relationship.getBendingPoints()) {
						writePoint(ELEMENT_POINT, point);
					}
					for (DiagramLabel label : relationship.getLabels()) {
						writeLabel(label);
					}
					endElement(ELEMENT_RELATIONSHIP);
				}
			}			

			if (full) {
				for (Shape shape : diagram.getShapes()) {
					startElement(ELEMENT_SHAPE);
					writeObjectIdentifier(ATTR_ID, shape.getId());
					writeAttribute(ATTR_NAME, shape.getName());
					writeBox(shape.getBox());
					writeAttribute(ATTR_HALIGN, shape.getHorizontalAlignment().ordinal());
					writeAttribute(ATTR_VALIGN, shape.getVerticalAlignment().ordinal());
					closeElement(false);
					writeStyle(shape.getStyle(), ELEMENT_SHAPE_STYLE);

					// A shape's end links are optional and are written as id-only role elements
					// only when present.
					if (shape.getFromDiagramObjectId() != null) {
						startElement(ELEMENT_FROM_ROLE);
						writeObjectIdentifier(ATTR_ID, shape.getFromDiagramObjectId());
						closeElement(true);
					}
					if (shape.getToDiagramObjectId() != null) {
						startElement(ELEMENT_TO_ROLE);
						writeObjectIdentifier(ATTR_ID, shape.getToDiagramObjectId());
						closeElement(true);
					}
					for (Point point : shape.getBendingPoints()) {
						writePoint(ELEMENT_POINT, point);
					}

					endElement(ELEMENT_SHAPE);
				}
			}

			endElement(ELEMENT_DIAGRAM);
		}
		return sb.toString();
	}

	private void writeStyle(BoxStyle style, String elementName) {
		// A null style is skipped entirely; a non-null style must carry a font, because writeFont
		// reads it without a check.
		if (style != null) {
			startElement(elementName);
			writeAttribute(ATTR_FILL_COLOR, style.getFillColor());
			writeAttribute(ATTR_BORDER_COLOR, style.getBorderColor());
			writeAttribute(ATTR_BORDER_SIZE, style.getBorderSize());
			writeAttribute(ATTR_OPACITY, style.getOpacity());
			writeAttribute(ATTR_FONT_COLOR, style.getFontColor());
			closeElement(false);
			writeFont(style.getFont(), ELEMENT_FONT);
			endElement(elementName);
		}
	}

	private void writeFont(DiagramFont font, String elementName) {
		startElement(elementName);
		writeAttribute(ATTR_NAME, font.getName());
		writeAttribute(ATTR_SIZE, font.getSize());
		writeAttribute(ATTR_BOLD, font.isBold());
		writeAttribute(ATTR_ITALIC, font.isItalic());
		writeAttribute(ATTR_STRIKEOUT, font.isStrikeout());
		writeAttribute(ATTR_UNDERLINED, font.isUnderlined());
		closeElement(true);
	}

	/**
	 * Writes attributes only, not an element, so callers must invoke it while an opening tag is
	 * still unclosed; the box and its shape type must be non-null.
	 */
	private void writeBox(Box box) {
		writeAttribute(ATTR_X, box.getX());
		writeAttribute(ATTR_Y, box.getY());
		writeAttribute(ATTR_Z, box.getZOrder());
		writeAttribute(ATTR_WIDTH, box.getWidth());
		writeAttribute(ATTR_HEIGHT, box.getHeight());
		writeAttribute(ATTR_SHAPE_TYPE, box.getShapeType().ordinal());
	}

	private void writeEntityDisplayType(EntityDisplayOptions.EntityDisplayType entityDisplayType) {
		if (entityDisplayType != null) {
			writeAttribute(ATTR_DISPLAY_TYPE, entityDisplayType.ordinal());
		}
	}

	/**
	 * Writes the grid flag plus a comma-joined list of attribute display ordinals, for example
	 * types with ordinals 0 and 2 give '0,2' and an empty list gives ''. The local builder is
	 * separate from the output buffer.
	 */
	private void writeEntityDisplayOptions(EntityDisplayOptions options) {
		if (options != null) {
			writeAttribute(ATTR_DISPLAY_GRID, options.isDisplayGrid());
			StringBuilder sb = new StringBuilder();
			for (EntityDisplayOptions.AttributeDisplayType type : options.getAttributeDisplayTypes()) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(type.ordinal());
			}
			writeAttribute(ATTR_DISPLAY_OPTIONS, sb.toString());
		}
	}

	/**
	 * The role point may be null and is then left out; each referenced column becomes an id-only
	 * child element.
	 */
	private void writeRole(Role role, String elementName) {
		startElement(elementName);
		writeObjectIdentifier(ATTR_ID, role.getId());
		writeAttribute(ATTR_NAME, role.getName());
		writeAttribute(ATTR_CARDINALITY, role.getCardinality());
		writeObjectIdentifier(ATTR_ENTITY_ID, role.getEntityId());
		closeElement(false);
		writePoint(ELEMENT_POINT, role.getPoint());
		for (ObjectIdentifier columnId : role.getColumnIds()) {
			startElement(ELEMENT_COLUMN);
			writeObjectIdentifier(ATTR_ID, columnId);
			closeElement(true);
		}
		endElement(elementName);
	}

	/**
	 * The label type is the only attribute; position and style are written as children and are
	 * each skipped when null.
	 */
	private void writeLabel(DiagramLabel label) {
		startElement(ELEMENT_LABEL);
		writeAttribute(ATTR_TYPE, label.getType().ordinal());
		closeElement(false);
		writePoint(ELEMENT_POINT, label.getPosition());
		writeStyle(label.getStyle(), ELEMENT_LABEL_STYLE);
		endElement(ELEMENT_LABEL);
	}

	/**
	 * A null point writes nothing, so no empty element is produced.
	 */
	private void writePoint(String elementName, Point position) {
		if (position != null) {
			startElement(elementName);
			writeAttribute(ATTR_X, position.getX());
			writeAttribute(ATTR_Y, position.getY());
			closeElement(true);
		}
	}
	
	/**
	 * Leaves the tag open so attributes can be appended; closeElement must follow.
	 */
	private void startElement(String element) {
		sb.append("<").append(element);
	}

	/**
	 * With true the element is finished as an empty tag; with false the caller has to write
	 * endElement later.
	 */
	private void closeElement(boolean selfClosing) {
		if (selfClosing) {
			sb.append("/");
		}
		sb.append(">");
	}

	private void endElement(String element) {
		sb.append("</").append(element).append(">");
	}

	private void writeAttribute(String name, int value) {
		// Numeric and boolean values are appended without escaping, since their text form holds no
		// XML special characters.
		sb.append(" ").append(name).append("='").append(value).append("'");
	}

	private void writeAttribute(String name, double value) {
		// Uses Java's double formatting, so 1 is written as '1.0'.
		sb.append(" ").append(name).append("='").append(value).append("'");
	}

	private void writeAttribute(String name, boolean value) {
		// Written as 'true' or 'false'.
		sb.append(" ").append(name).append("='").append(value).append("'");
	}

	private void writeAttribute(String name, String value) {
		// Null strings leave out the attribute; other values are escaped through XmlUtil and
		// wrapped in single quotes.
		if (value != null) {
			sb.append(" ").append(name).append("='").append(XmlUtil.escapeXml(value)).append("'");
		}
	}

	/**
	 * The attribute is left out when the identifier maps to null.
	 */
	private void writeObjectIdentifier(String attName, ObjectIdentifier ident) {
		String id = getObjectIdentifier(ident);
		if (id != null) {
			sb.append(" ").append(attName).append("='").append(id).append("'");
		}
	}


	/**
	 * Protected so subclasses can change how identifiers are rendered; the default returns the
	 * object id as its String.valueOf text, or null for a null identifier.
	 */
	protected String getObjectIdentifier(ObjectIdentifier ident) {
		if (ident == null) {
			return null;
		} else {
			return String.valueOf(ident.getObjectId());
		}
	}

}
