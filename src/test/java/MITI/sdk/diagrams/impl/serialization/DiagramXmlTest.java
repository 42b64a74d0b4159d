/*
 * Tests that diagrams serialise to XML and read back. DiagramWriter writes single-quoted, escaped
 * attributes: with true it writes every value, with false only ids, and a null diagram yields an
 * empty string. The round-trip test writes sample(), parses the text with DOM, checks the version
 * attribute, reads it with DiagramReaderV3 and rewrites it. It then expects exactly the same
 * string. Other tests feed hand-written version 2 and version 1 documents to their own readers and
 * check how old attributes map onto the current model. A final test checks that out-of-range enum
 * numbers and missing styles leave defaults.
 */
package MITI.sdk.diagrams.impl.serialization;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.diagrams.*;
import MITI.sdk.diagrams.DiagramEntity.DiagramEntityType;
import MITI.sdk.diagrams.DiagramLabel.DiagramLabelType;
import MITI.sdk.diagrams.DiagramRelationship.DiagramRelationshipType;
import MITI.sdk.diagrams.DiagramRelationship.LineRoutingStyle;
import MITI.sdk.diagrams.DiagramRelationship.RoleNameDisplayType;
import MITI.sdk.diagrams.EntityDisplayOptions.AttributeDisplayType;
import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.sdk.diagrams.Shape.HorizontalAlignment;
import MITI.sdk.diagrams.Shape.VerticalAlignment;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class DiagramXmlTest {

	/**
	 * Every id uses first part 5, the same value passed to each reader's constructor, so
	 * identifiers read back compare equal to id(n).
	 */
	private static ObjectIdentifier id(int objectId) {
		return new ObjectIdentifier(5, objectId);
	}

	/**
	 * Encodes the text as UTF-8, parses it with the default DOM builder and returns the root
	 * element, which is what the readers take.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	private static List<DiagramLabelType> labelTypes(DiagramRelationship relationship) {
		// Keeps the order of getLabels so tests can assert the order in which a reader created
		// labels.
		List<DiagramLabelType> types = new ArrayList<DiagramLabelType>();
		for (DiagramLabel label : relationship.getLabels()) {
			types.add(label.getType());
		}
		return types;
	}

	/** Two entities with their columns, two relationships and two shapes, all set away from their defaults. */
	private static Diagram sample() {
		Diagram diagram = new Diagram(id(1));
		// The name and description hold &, <, >, ' and ", which the first test expects as &amp;,
		// &lt;, &gt;, &apos; and &quot;.
		diagram.setName("Sales & <Co>");
		diagram.setNativeId("n1");
		diagram.setDescription("it's \"quoted\"");
		diagram.setEditLevel(2);
		diagram.setType(Diagram.DiagramNotationType.OBJECT_MODELING);
		diagram.setBackgroundColor("#101010");
		diagram.setDefinitionMaxLength(40);
		diagram.setLinesOnTop(true);
		diagram.setEntityDisplayType(EntityDisplayType.KEY);
		diagram.getEntityDisplayOptions().setDisplayGrid(true);
		diagram.getEntityDefaultBoxStyle().setOpacity(0.5);
		diagram.getLabelDefaultBoxStyle().setFillColor("#FFFFFF");
		diagram.getLabelDefaultBoxStyle().setBorderColor("#000000");
		diagram.getShapeDefaultBoxStyle().getFont().setName("Courier");
		// Two entities, ids 10 and 11: E0 is a VIEW at x 10.5 and E1 a GENERALIZATION at x 11.5.
		for (int e = 0; e < 2; e++) {
			DiagramEntity entity = new DiagramEntity(id(10 + e));
			entity.setName("E" + e);
			entity.setOwner("dbo");
			entity.setDescription("d" + e);
			entity.setType(e == 0 ? DiagramEntityType.VIEW : DiagramEntityType.GENERALIZATION);
			entity.setDimensionalType(3);
			entity.setComplete(true);
			entity.setExclusive(true);
			entity.setAutosize(true);
			entity.getBox().setX(10.5 + e);
			entity.getBox().setY(20);
			entity.getBox().setWidth(100);
			entity.getBox().setHeight(50);
			entity.getBox().setZOrder(3);
			entity.getBox().setShapeType(Box.DiagramShapeType.ELLIPSE);
			entity.setEntityDisplayType(EntityDisplayType.PHYSICAL_ORDER);
			EntityDisplayOptions options = new EntityDisplayOptions();
			options.setAttributeDisplayOptions(true, true, false, true, true, false);
			entity.setEntityDisplayOptions(options);
			BoxStyle style = new BoxStyle("#C8C88C", "#000000", 2);
			style.setFontColor("#0000FF");
			style.getFont().setName("Arial");
			style.getFont().setSize(13);
			style.getFont().setBold(true);
			style.getFont().setUnderlined(true);
			entity.setStyle(style);
			for (int c = 0; c < 2; c++) {
				// Column ids are 20 + 2e + c, so E0 holds 20 and 21 and E1 holds 22 and 23; the
				// roles below refer to 20 and 23.
				DiagramColumn column = new DiagramColumn(id(20 + 2 * e + c));
				column.setName("C" + c);
				column.setPosition(c + 1);
				column.setPhysicalPosition(2 - c);
				column.setPkPosition(c);
				column.setTypeName("VARCHAR(10)");
				column.setTypeDatatype("String");
				column.setDomain("Code");
				// C0 is only a shown primary key, while C1 is nullable, IE, FK and AK, as the
				// expected Column id 21 element shows.
				column.setNullable(c == 1);
				column.setPk(c == 0);
				column.setShowPk(c == 0);
				column.setIe(c == 1);
				column.setFk(c == 1);
				column.setShowFk(c == 1);
				column.setAk(c == 1);
				column.setShowAk(c == 1);
				entity.addColumn(column);
			}
			diagram.addEntity(entity);
		}
		for (int r = 0; r < 2; r++) {
			DiagramRelationship relationship = new DiagramRelationship(id(30 + r));
			relationship.setName("R" + r);
			relationship.setDescription("rd");
			relationship.setType(DiagramRelationshipType.AGGREGATION);
			relationship.setRoutingStyle(LineRoutingStyle.DIAGONAL);
			relationship.setSize(2);
			relationship.setColor("#FF0000");
			Role from = new Role(id(40 + r));
			from.setName("from");
			from.setCardinality("1");
			from.setEntityId(id(10));
			from.setPoint(new Point(1, 2));
			from.addColumnId(id(20));
			// R0's to role gets id 42 and R1's gets none, so R1's To element is written without an
			// id and reads back as null.
			Role to = new Role(r == 0 ? id(42) : null);
			to.setCardinality("0:M");
			to.setEntityId(id(11));
			to.setPoint(new Point(5, 6));
			to.addColumnId(id(23));
			relationship.setFrom(from);
			relationship.setTo(to);
			relationship.addBendingPoint(new Point(3, 4));
			// The first label has a position and its own style; the second has neither, covering
			// both cases in the output.
			DiagramLabel label = new DiagramLabel(DiagramLabelType.TO_CARDINALITY);
			label.setPosition(new Point(7, 8));
			label.setStyle(new BoxStyle("#FFFFFF", "#000000", 1));
			relationship.addLabel(label);
			relationship.addLabel(new DiagramLabel(DiagramLabelType.RELATIONSHIP_NAME));
			diagram.addRelationship(relationship);
		}
		for (int s = 0; s < 2; s++) {
			Shape shape = new Shape(id(50 + s));
			shape.setName("note " + s);
			shape.getBox().setX(1);
			shape.getBox().setWidth(30);
			shape.setHorizontalAlignment(HorizontalAlignment.RIGHT);
			shape.setVerticalAlignment(VerticalAlignment.BOTTOM);
			// Only shape 51 gets a style, two endpoints (shape 50 and entity 10) and two bending
			// points; shape 50 keeps its defaults.
			if (s == 1) {
				shape.setStyle(new BoxStyle(Color.SHAPE_FILL, Color.SHAPE_BORDER, 3));
				shape.setFromDiagramObjectId(id(50));
				shape.setToDiagramObjectId(id(10));
				shape.addBendingPoint(new Point(9, 9));
				shape.addBendingPoint(new Point(0, 0));
			}
			diagram.addShape(shape);
		}
		return diagram;
	}

	@Test
	void writesTheWholeDiagramWithItsValuesEscaped() {
		// The writer keeps a fixed attribute order, so exact prefix, infix and suffix matches
		// work. Doubles print as in 0.5 and 10.5, and an unset font prints as name '' and size 0.
		String xml = new DiagramWriter(sample(), true).getString();
		assertTrue(xml.startsWith("<Diagram v='3' id='1' editLevel='2' nativeId='n1' name='Sales &amp; &lt;Co&gt;'"
				+ " description='it&apos;s &quot;quoted&quot;' notationType='3' backgroundColor='#101010' maxDefLength='40'"
				+ " linesOnTop='true' displayType='3' displayGrid='true' displayOptions='7,2,0'>"
				+ "<EntityStyle fillColor='#FFFFFF' borderColor='#000000' borderSize='1' opacity='0.5' fontColor='#000000'>"
				+ "<Font name='' size='0' bold='false' italic='false' strikeout='false' underlined='false'/></EntityStyle>"), xml);
		assertTrue(xml.contains("<Entity id='10' name='E0' owner='dbo' description='d0' entType='1' dimType='3' complete='true'"
				+ " exclusive='true' x='10.5' y='20.0' z='3' width='100.0' height='50.0' shapeType='3' displayType='5'"
				+ " displayGrid='false' displayOptions='7,0,1,4,8' autosize='true'><EntityStyle "), xml);
		assertTrue(xml.contains("<Column id='21' name='C1' position='2' physPosition='1' pkPosition='1' typeName='VARCHAR(10)'"
				+ " typeDatatype='String' domain='Code' nullable='true' pk='false' ak='true' ie='true' fk='true' showPk='false'"
				+ " showAk='true' showFk='true'/></Entity>"), xml);
		assertTrue(xml.contains("<Relationship id='31' name='R1' description='rd' type='1' style='1' size='2' color='#FF0000'>"
				+ "<From id='41' name='from' cardinality='1' entityId='10'><Point x='1.0' y='2.0'/><Column id='20'/></From>"
				+ "<To name='' cardinality='0:M' entityId='11'><Point x='5.0' y='6.0'/><Column id='23'/></To>"
				+ "<Point x='3.0' y='4.0'/><Label type='3'><Point x='7.0' y='8.0'/><LabelStyle "), xml);
		assertTrue(xml.endsWith("<Shape id='51' name='note 1' x='1.0' y='0.0' z='0' width='30.0' height='0.0' shapeType='0'"
				+ " hAlign='2' vAlign='2'><ShapeStyle fillColor='#DEF0FF' borderColor='#60AAD8' borderSize='3' opacity='1.0'"
				+ " fontColor='#000000'><Font name='' size='0' bold='false' italic='false' strikeout='false' underlined='false'/>"
				+ "</ShapeStyle><From id='50'/><To id='10'/><Point x='9.0' y='9.0'/><Point x='0.0' y='0.0'/></Shape></Diagram>"), xml);

		// With false, only the diagram and entity ids are written; entities become empty elements,
		// and relationships and shapes are left out.
		assertEquals("<Diagram v='3' id='1'><Entity id='10'></Entity><Entity id='11'></Entity></Diagram>",
				new DiagramWriter(sample(), false).getString());
		// A null diagram yields an empty string rather than an exception.
		assertEquals("", new DiagramWriter(null, true).getString());
	}

	@Test
	void readsBackAllThatTheWriterWrote() throws Exception {
		Diagram written = sample();
		// Line breaks in values test that the writer encodes them, because a DOM parser turns
		// literal line breaks in attribute values into spaces.
		written.getShape(id(50)).setName("first line\nsecond line");
		written.getEntity(id(10)).setDescription("line one\r\nline two");
		String xml = new DiagramWriter(written, true).getString();
		Element root = parse(xml);
		// The version attribute reads "3", which matches the DiagramReaderV3 used next.
		assertEquals("3", root.getAttribute(DiagramXml.DIAGRAM_VERSION));
		Diagram read = new DiagramReaderV3(5, root).getDiagram();

		// Rewriting the diagram that was read gives the identical string, so every written value
		// was restored.
		assertEquals(xml, new DiagramWriter(read, true).getString());
		assertEquals(id(1), read.getId());
		assertEquals("Sales & <Co>", read.getName());
		assertEquals("it's \"quoted\"", read.getDescription());
		DiagramEntity entity = read.getEntity(id(11));
		assertEquals(DiagramEntityType.GENERALIZATION, entity.getType());
		assertEquals(11.5, entity.getBox().getX());
		assertEquals("Arial", entity.getFont().getName());
		assertTrue(entity.getColumn(id(23)).isIe());
		assertEquals(2, read.getRelationships().length);
		// R1's to role was written without an id and comes back as null.
		assertNull(read.getRelationship(id(31)).getTo().getId());
		assertEquals(id(10), read.getShape(id(51)).getToDiagramObjectId());
		assertEquals("first line\nsecond line", read.getShape(id(50)).getName());
		assertEquals("line one\r\nline two", read.getEntity(id(10)).getDescription());
		assertEquals(2, read.getShape(id(51)).getBendingPoints().length);
	}

	@Test
	void readsAVersion2Document() throws Exception {
		// Version 2 stores display flags as separate booleans (displayDatatype, displayNull,
		// displayPk, displayAk) and uses datatype for the type name.
		Element root = parse("<Diagram v='2' id='1' name='Old' nativeId='n' description='d' notationType='1'"
				+ " backgroundColor='#EEEEEE' displayType='2' displayDatatype='true' displayNull='true'>"
				+ "<Entity id='10' entType='1' name='A' x='1' y='2' width='3' height='4' displayGrid='true' displayPk='true' displayAk='true'>"
				+ "<Column id='20' name='K' datatype='INT' typeDatatype='int' pk='true' ie='true' showPk='true'/></Entity>"
				+ "<Entity id='11' entType='0' name='B' description='b'/>"
				+ "<Relationship id='30' type='4'><From entityId='10'><Point x='1' y='1'/></From><To entityId='11'/></Relationship>"
				+ "<Relationship id='31' type='6'><From entityId='11'/><To entityId='10'/></Relationship>"
				+ "<Shape id='50' name='s'/><Shape id='51' name='t'><From id='50'/><To id='10'/></Shape></Diagram>");
		Diagram diagram = new DiagramReaderV2(5, root).getDiagram();

		assertEquals("Old", diagram.getName());
		// nativeId and description are present on the version 2 root but are expected to read as
		// null, while entity B's description is kept.
		assertNull(diagram.getNativeId());
		assertNull(diagram.getDescription());
		assertEquals(Diagram.DiagramNotationType.INFORMATION_ENGINEERING, diagram.getType());
		assertEquals(EntityDisplayType.PRIMARY_KEY, diagram.getEntityDisplayType());
		// The root's datatype and null flags go into the diagram options; displayGrid on entity A
		// sets only that entity, so the diagram grid stays false.
		assertTrue(diagram.getEntityDisplayOptions().isDisplayDatatype() && diagram.getEntityDisplayOptions().isDisplayNullable());
		assertFalse(diagram.getEntityDisplayOptions().isDisplayGrid());
		DiagramEntity a = diagram.getEntity(id(10));
		// displayPk and displayAk on entity A become this three-item list, with NAME between the
		// key icon and the alternate key.
		assertEquals(List.of(AttributeDisplayType.PRIMARY_KEY_ICON, AttributeDisplayType.NAME, AttributeDisplayType.ALTERNATE_KEY),
				new ArrayList<AttributeDisplayType>(a.getEntityDisplayOptions().getAttributeDisplayTypes()));
		assertTrue(a.isDisplayGrid());
		// Entity B has no display attributes, so it gets no options object at all.
		assertNull(diagram.getEntity(id(11)).getEntityDisplayOptions());
		assertEquals("b", diagram.getEntity(id(11)).getDescription());
		DiagramColumn column = a.getColumn(id(20));
		// The datatype attribute becomes the type name; typeDatatype 'int' is expected to read as
		// empty, and ie='true' as false.
		assertEquals("INT", column.getTypeName());
		assertEquals("", column.getTypeDatatype());
		assertTrue(column.isPk() && column.isShowPk());
		assertFalse(column.isIe());
		// Relationship type numbers 4 and 6 are expected as SUB_TYPE and VIEW.
		assertEquals(DiagramRelationshipType.SUB_TYPE, diagram.getRelationship(id(30)).getType());
		assertEquals(1, diagram.getRelationship(id(30)).getFrom().getPoint().getX());
		assertEquals(DiagramRelationshipType.VIEW, diagram.getRelationship(id(31)).getType());
		assertEquals(id(50), diagram.getShape(id(51)).getFromDiagramObjectId());
	}

	@Test
	void readsAVersion1Document() throws Exception {
		// Version 1 ids are comma-separated; the first two parts form the identifier, so '5,10,13'
		// reads as id(10). Colours are written 0xRRGGBB, and fonts are referenced by fontId.
		Element root = parse("<Diagram id='5,1,13' name='V1' backgroundColor='0xFFFFFF' fillColor='0x00FF00'"
				+ " displayGrid='true' displayFk='true'>"
				+ "<DefaultFont id='5,90,0' name='Tahoma' size='8' color='0x111111'/>"
				+ "<Font id='5,91,0' name='Arial' size='12' color='0x222222' bold='true' italic='true'/>"
				+ "<Entity id='5,10,13' name='A' x='1' y='2' fontId='5,91' borderSize='2' borderColor='0x000000'>"
				+ "<Column id='5,20,0' name='K' datatype='INT' pk='true' showPk='true'/></Entity>"
				+ "<Entity id='5,11,16' name='G' fontId='5,99' fillColor='0x0000FF' borderColor=''/>"
				+ "<Entity id='5,12,25' name='V' fontId='5,90' borderColor=''/>"
				+ "<Relationship id='5,30,155' color='0xFF0000' displayName='true'>"
				+ "<Label x='50' y='60'/>"
				+ "<From id='5,40,18' entityId='5,11' displayName='true' displayCardinality='true'><Label x='1' y='1'/><Point x='3' y='4'/></From>"
				+ "<To id='' entityId='5,10' cardinality='0:M' displayName='true'><Label x='7' y='8'/><Column id='5,20'/></To>"
				+ "<Point x='9' y='9'/></Relationship>"
				+ "<Relationship id='5,31,17' aggregation='true' displayRoleName='true'>"
				+ "<From entityId='5,10' displayName='true'/><To entityId='5,12' displayCardinality='true'/></Relationship>"
				+ "<Relationship id='5,32,155'><From entityId='5,10'/><To entityId='5,11'/></Relationship>"
				+ "<Shape id='5,50,151' name='n' fontId='5,91' borderColor=''><From id='5,10'/><To id='5,31'/><Point x='1' y='2'/></Shape>"
				+ "</Diagram>");
		Diagram diagram = new DiagramReaderV1(5, root).getDiagram();

		assertEquals(id(1), diagram.getId());
		assertEquals("#FFFFFF", diagram.getBackgroundColor());
		assertTrue(diagram.getEntityDisplayOptions().isDisplayGrid() && diagram.getEntityDisplayOptions().isDisplayForeignKey());
		DiagramEntity a = diagram.getEntity(id(10));
		assertEquals(DiagramEntityType.TABLE, a.getType());
		// Colours read back as #RRGGBB; A's fill comes from the diagram-level fillColor, since A
		// has none of its own.
		assertEquals("#00FF00", a.getStyle().getFillColor());
		assertEquals(2, a.getStyle().getBorderSize());
		assertEquals("Arial", a.getFont().getName());
		assertEquals(12, a.getFont().getSize());
		assertTrue(a.getFont().isBold() && a.getFont().isItalic());
		assertEquals("#222222", a.getStyle().getFontColor());
		assertEquals("INT", a.getColumn(id(20)).getTypeName());
		DiagramEntity g = diagram.getEntity(id(11));
		assertEquals(DiagramEntityType.GENERALIZATION, g.getType());
		assertEquals("#0000FF", g.getStyle().getFillColor());
		// G's fontId '5,99' matches no Font element, so it gets the DefaultFont, Tahoma with
		// colour #111111.
		assertEquals("Tahoma", g.getFont().getName());
		assertEquals("#111111", g.getStyle().getFontColor());
		// None of the entities has an entType; A, G and V are expected as TABLE, GENERALIZATION
		// and VIEW.
		assertEquals(DiagramEntityType.VIEW, diagram.getEntity(id(12)).getType());

		DiagramRelationship superType = diagram.getRelationship(id(30));
		assertEquals(DiagramRelationshipType.SUPER_TYPE, superType.getType());
		assertEquals("#FF0000", superType.getColor());
		// The display flags on the relationship and its roles produce labels in this order. Label
		// 0 takes the relationship's Label (x 50), and label 2, the to role, takes the To
		// element's Label (x 7).
		assertEquals(List.of(DiagramLabelType.RELATIONSHIP_NAME, DiagramLabelType.FROM_ROLE, DiagramLabelType.TO_ROLE,
				DiagramLabelType.FROM_CARDINALITY), labelTypes(superType));
		assertEquals(50, superType.getLabels().get(0).getPosition().getX());
		assertEquals(7, superType.getLabels().get(2).getPosition().getX());
		assertEquals(3, superType.getFrom().getPoint().getX());
		// id='' on To reads as a null id, while its Column id '5,20' reads as id(20).
		assertNull(superType.getTo().getId());
		assertArrayEquals(new ObjectIdentifier[] {id(20)}, superType.getTo().getColumnIds());
		assertEquals(1, superType.getBendingPoints().length);
		DiagramRelationship association = diagram.getRelationship(id(31));
		// aggregation='true' gives AGGREGATION. displayRoleName with only From's displayName gives
		// a RELATIONSHIP_ROLES label and FROM_ONLY role names, and To's displayCardinality adds
		// TO_CARDINALITY.
		assertEquals(DiagramRelationshipType.AGGREGATION, association.getType());
		assertEquals(List.of(DiagramLabelType.RELATIONSHIP_ROLES, DiagramLabelType.TO_CARDINALITY), labelTypes(association));
		assertEquals(RoleNameDisplayType.FROM_ONLY, association.getRoleNames());
		// Relationships 30 and 32 share the same third id part and differ only in which end is the
		// generalization entity 11; they are expected as SUPER_TYPE and SUB_TYPE.
		assertEquals(DiagramRelationshipType.SUB_TYPE, diagram.getRelationship(id(32)).getType());
		Shape shape = diagram.getShape(id(50));
		// A shape's To may point at a relationship: '5,31' reads as id(31).
		assertEquals(id(31), shape.getToDiagramObjectId());
		assertEquals(1, shape.getBendingPoints().length);
	}

	@Test
	void outOfRangeNumbersFallBackToTheirDefaultsAndMissingStylesLeaveTheDefaults() throws Exception {
		// Each enum-like number here lies outside its range, and each is expected to read as its
		// default.
		Element root = parse("<Diagram v='3' id='1' notationType='9' displayType='-1'>"
				+ "<Entity id='10' entType='7' displayType='9' shapeType='99'/>"
				+ "<Relationship id='30' type='12' style='5'><From id='40' entityId='10'/><To entityId='10'/><Label type='6'/></Relationship>"
				+ "<Shape id='50' hAlign='3' vAlign='-2'/></Diagram>");
		Diagram diagram = new DiagramReaderV3(5, root).getDiagram();
		assertEquals(Diagram.DiagramNotationType.IDEF1X, diagram.getType());
		assertEquals(EntityDisplayType.ATTRIBUTE, diagram.getEntityDisplayType());
		// With no style elements, the diagram keeps its default styles: white entity fill and
		// Color.SHAPE_BORDER for shapes.
		assertEquals("#FFFFFF", diagram.getEntityDefaultBoxStyle().getFillColor());
		assertEquals(Color.SHAPE_BORDER, diagram.getShapeDefaultBoxStyle().getBorderColor());
		DiagramEntity entity = diagram.getEntity(id(10));
		assertEquals(DiagramEntityType.TABLE, entity.getType());
		assertEquals(EntityDisplayType.ATTRIBUTE, entity.getEntityDisplayType());
		assertEquals(Box.DiagramShapeType.RECTANGLE, entity.getBox().getShapeType());
		// An entity or label with no style element reads with a null style rather than a default
		// one.
		assertNull(entity.getStyle());
		DiagramRelationship relationship = diagram.getRelationship(id(30));
		assertEquals(DiagramRelationshipType.DEFAULT, relationship.getType());
		assertEquals(LineRoutingStyle.ORTHOGONAL, relationship.getRoutingStyle());
		assertEquals(DiagramLabelType.RELATIONSHIP_NAME, relationship.getLabels().get(0).getType());
		assertNull(relationship.getLabels().get(0).getStyle());
		assertEquals(id(40), relationship.getFrom().getId());
		// A To with no Point element reads with a null point, and a shape with no From reads with
		// a null from id.
		assertNull(relationship.getTo().getPoint());
		Shape shape = diagram.getShape(id(50));
		assertEquals(HorizontalAlignment.LEFT, shape.getHorizontalAlignment());
		assertEquals(VerticalAlignment.TOP, shape.getVerticalAlignment());
		assertNull(shape.getFromDiagramObjectId());
	}
}
