/*
 * Checks how MemoryDiagramBuilder turns a MIR class diagram into a Diagram. Tests either read the
 * shared Sales fixture or assemble a small MIR diagram with the Mir helpers cls, attr, projection,
 * line and diagram, build it with foreign key identifiers off, and look objects up by the
 * identifier the shared cache gives their MIR model object. Several tests build the same model
 * with the first argument of diagram at 1 and at 2 to compare the names, positions, types, owners
 * and columns each build takes.
 */
package MITI.sdk.diagrams.impl;

import static MITI.sdk.diagrams.impl.Mir.*;
import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.*;
import MITI.sdk.diagrams.*;
import MITI.sdk.diagrams.DiagramEntity.DiagramEntityType;
import MITI.sdk.diagrams.DiagramLabel.DiagramLabelType;
import MITI.sdk.diagrams.DiagramRelationship.DiagramRelationshipType;
import MITI.sdk.diagrams.DiagramRelationship.LineRoutingStyle;
import MITI.sdk.diagrams.DiagramRelationship.RoleNameDisplayType;
import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.sdk.diagrams.Shape.HorizontalAlignment;
import MITI.sdk.diagrams.Shape.VerticalAlignment;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MemoryDiagramBuilderTest {

	/**
	 * One cache serves every build in a test, so id(object) yields the identifier under which the
	 * built diagram holds that object.
	 */
	private final MIRObjectCache cache = new MIRObjectCache(3);

	private Diagram build(MIRDiagram diagram) {
		return new MemoryDiagramBuilder(cache, new DiagramOptions(false)).build(diagram);
	}

	private ObjectIdentifier id(MIRObject object) {
		return cache.getObjectIdentifier(object);
	}

	/**
	 * Formats each point as "x,y" from its doubles, so 50 shows as "50.0"; lists of these compare
	 * several positions in one assertion.
	 */
	private static List<String> points(Point... points) {
		List<String> result = new ArrayList<String>();
		for (Point point : points) {
			result.add(point.getX() + "," + point.getY());
		}
		return result;
	}

	@Test
	void buildsTheDiagramOfAMirClassDiagram() {
		Sales sales = new Sales();
		Diagram diagram = sales.build(false);

		assertEquals(3, diagram.getEntities().length);
		DiagramEntity customer = diagram.getEntity(sales.id(sales.customer));
		assertEquals("Customer", customer.getName());
		assertEquals(DiagramEntityType.TABLE, customer.getType());
		// Customer's box reads with its point at (50,75) and width 100.
		assertEquals(List.of("50.0,75.0"), points(customer.getBox()));
		assertEquals(100, customer.getBox().getWidth());
		assertEquals(EntityDisplayType.ATTRIBUTE, customer.getEntityDisplayType());
		assertEquals(DiagramEntityType.VIEW, diagram.getEntity(sales.id(sales.view)).getType());
		DiagramColumn customerId = customer.getColumn(sales.id(attr(sales.customer, "CustomerId")));
		assertTrue(customerId.isPk() && customerId.isShowPk());
		assertEquals("INTEGER", customerId.getTypeName());
		DiagramColumn orderCustomerId = diagram.getEntity(sales.id(sales.order)).getColumn(sales.id(attr(sales.order, "CustomerId")));
		// The order's CustomerId is a foreign key column, shown as one, and not part of the
		// order's primary key.
		assertTrue(orderCustomerId.isFk() && orderCustomerId.isShowFk() && !orderCustomerId.isPk());

		assertEquals(2, diagram.getRelationships().length);
		DiagramRelationship places = diagram.getRelationship(sales.id(sales.places));
		assertEquals(DiagramRelationshipType.ASSOCIATION, places.getType());
		assertEquals(sales.id(sales.customer), places.getFrom().getEntityId());
		assertEquals(sales.id(sales.order), places.getTo().getEntityId());
		assertEquals("1", places.getFrom().getCardinality());
		assertEquals("0:M", places.getTo().getCardinality());
		// Each role lists the columns it joins: Customer's key column on the from side, the
		// order's foreign key column on the to side.
		assertArrayEquals(new ObjectIdentifier[] {customerId.getId()}, places.getFrom().getColumnIds());
		assertArrayEquals(new ObjectIdentifier[] {orderCustomerId.getId()}, places.getTo().getColumnIds());
		// The association's line reads as from point (150,100), one bending point (250,100) and to
		// point (350,100).
		assertEquals(points(new Point(150, 100), new Point(250, 100), new Point(350, 100)),
				points(places.getFrom().getPoint(), places.getBendingPoints()[0], places.getTo().getPoint()));
		DiagramRelationship viewOf = diagram.getRelationship(sales.id(sales.viewOf));
		assertEquals(DiagramRelationshipType.VIEW, viewOf.getType());
		assertEquals(sales.id(sales.view), viewOf.getTo().getEntityId());

		Shape note = diagram.getShape(sales.id(sales.note));
		// Line breaks in the note text come through as \n.
		assertEquals("Orders are placed\nby customers", note.getName());
		assertEquals(List.of("240.0,280.0"), points(note.getBox()));
		Shape arrow = diagram.getShape(sales.id(sales.arrow));
		assertSame(note, arrow.getFromDiagramObject());
		assertSame(customer, arrow.getToDiagramObject());
		// The arrow's ends are the note shape and the customer entity, and its two points become
		// bending points.
		assertEquals(points(new Point(240, 300), new Point(150, 100)), points(arrow.getBendingPoints()));
	}

	@Test
	void entityKindTypeAndDisplayFollowTheModelAndTheProjectionFlags() {
		MIRClass table = cls("T");
		table.setDimensionalRole(2);
		MIRDataPackage schema = new MIRDataPackage();
		schema.setName("dbo");
		table.setDataPackage(schema);
		MIRGeneralization generalization = new MIRGeneralization();
		generalization.setComplete(true);
		generalization.setExclusive(true);
		// The table's projection carries several flags at once; the assertions below show what the
		// build makes of them.
		MIRProjection tableBox = projection(table, 10, 10, 1024, 2048, 67108864, 1048576, 4194304);
		tableBox.setAutoSize(true);
		MIRProjection generalizationBox = projection(generalization, 50, 50);
		generalizationBox.setAutoSize(true);

		Diagram physical = build(diagram(2, tableBox, generalizationBox));
		DiagramEntity entity = physical.getEntity(id(table));
		// With diagram's first argument at 2, the dimensional role 2 and the schema name dbo as
		// owner are taken; the same settings built with 1 below give 0 and "".
		assertEquals(2, entity.getDimensionalType());
		assertTrue(entity.isAutosize());
		assertEquals("dbo", entity.getOwner());
		assertTrue(entity.isDisplayGrid() && entity.isDisplayDiscriminator());
		assertTrue(entity.isDisplayDatatype() && entity.isDisplayNullable());
		// Of the attribute display options, datatype and nullable are on, while domain, foreign
		// key and alternate key are off.
		assertFalse(entity.isDisplayDomain() || entity.isDisplayForeignKey() || entity.isDisplayAlternateKey());
		DiagramEntity gen = physical.getEntity(id(generalization));
		assertEquals(DiagramEntityType.GENERALIZATION, gen.getType());
		assertTrue(gen.isComplete() && gen.isExclusive());
		// The generalization becomes a GENERALIZATION entity with its complete and exclusive
		// flags, but its projection's autosize is not taken and its display is ENTITY.
		assertFalse(gen.isAutosize());
		assertEquals(EntityDisplayType.ENTITY, gen.getEntityDisplayType());

		MIRClass other = cls("U");
		other.setDimensionalRole(2);
		other.setDataPackage(schema);
		DiagramEntity logical = build(diagram(1, projection(other, 10, 10))).getEntity(id(other));
		assertEquals(0, logical.getDimensionalType());
		assertEquals("", logical.getOwner());

		// Each flag set maps to one display type: 32 physical order, 16|8|4 attribute, 8|4 key, 4
		// primary key, 2 description.
		int[] flags = {32, 16 | 8 | 4, 8 | 4, 4, 2};
		EntityDisplayType[] types = {EntityDisplayType.PHYSICAL_ORDER, EntityDisplayType.ATTRIBUTE,
				EntityDisplayType.KEY, EntityDisplayType.PRIMARY_KEY, EntityDisplayType.DESCRIPTION};
		for (int i = 0; i < flags.length; i++) {
			MIRClass mirClass = cls("C" + i);
			assertEquals(types[i], build(diagram(0, projection(mirClass, 0, 0, flags[i]))).getEntity(id(mirClass)).getEntityDisplayType());
		}
	}

	@Test
	void styleAndFontComeFromTheProjectionInDiagramUnits() {
		MIRClass table = cls("T");
		MIRProjection box = projection(table, 10, 10);
		// Colors reverse their byte order between MIR's int and the diagram's string: background
		// 0x0000FF becomes fill #FF0000 and font color 0xFF0000 becomes #0000FF.
		box.setBackgroundColor(0x0000FF);
		box.setLineColor(0x00FF00);
		box.setLineSize(3);
		box.setFontColor(0xFF0000);
		box.setFontName("Arial");
		box.setFontSize(10);
		box.setBold(true);
		box.setUnderline(true);
		box.setZ(4);
		box.setShapeType((byte) 1);
		MIRClass plain = cls("P");
		Diagram diagram = build(diagram(0, box, projection(plain, 0, 0)));

		DiagramEntity entity = diagram.getEntity(id(table));
		BoxStyle style = entity.getStyle();
		assertEquals("#FF0000", style.getFillColor());
		assertEquals("#00FF00", style.getBorderColor());
		assertEquals("#0000FF", style.getFontColor());
		assertEquals(3, style.getBorderSize());
		assertEquals(1.0, style.getOpacity());
		assertEquals("Arial", style.getFont().getName());
		// Font size 10 reads as 13, while opacity stays at 1.0.
		assertEquals(13, style.getFont().getSize());
		assertTrue(style.getFont().isBold() && style.getFont().isUnderlined());
		assertFalse(style.getFont().isItalic() || style.getFont().isStrikeout());
		assertEquals(4, entity.getBox().getZOrder());
		// Shape type 1 reads as ROUNDED_RECTANGLE and z 4 as the z order.
		assertEquals(Box.DiagramShapeType.ROUNDED_RECTANGLE, entity.getBox().getShapeType());
		// no font name: the font stays as it was
		assertEquals(0, diagram.getEntity(id(plain)).getFont().getSize());
	}

	@Test
	void columnsTakeNamesPositionsTypesAndDomainsByDesignLevel() {
		MIRClass table = cls("T", "A", "B", "C", "D");
		MIRAttribute a = attr(table, "A");
		a.setPhysicalName("A_PHYS");
		a.setOptional(true);
		a.addPropertyValue(new MIRPropertyValue("Logical position", "9"));
		a.getType().setNativeLogicalDataType("NUMBER");
		MIRDerivedType domain = new MIRDerivedType();
		domain.setName("Money");
		domain.setUserDefined(true);
		attr(table, "B").setType(domain);
		MIRDerivedType alias = new MIRDerivedType();
		alias.setDerivedFromConcreteType(domain);
		MIRBaseType aliasRef = new MIRBaseType();
		aliasRef.setActualType(alias);
		attr(table, "C").setType(aliasRef);
		attr(table, "D").setDesignLevel(2);
		table.setPhysicalName("T_PHYS");
		table.setDescription("the table");
		table.setComment("line 1\r\nline 2");

		// With diagram's first argument at 1, the entity uses its name and description and
		// attribute D with design level 2 is left out; column A takes position 9 from the "Logical
		// position" property and physical position 1 from its order, the native logical type
		// NUMBER, and nullable from being optional.
		Diagram logical = build(diagram(1, projection(table, 0, 0)));
		DiagramEntity entity = logical.getEntity(id(table));
		assertEquals("T", entity.getName());
		assertEquals("the table", entity.getDescription());
		assertNull(entity.getColumn(id(attr(table, "D"))));
		DiagramColumn column = entity.getColumn(id(a));
		assertEquals("A", column.getName());
		assertEquals(9, column.getPosition());
		assertEquals(1, column.getPhysicalPosition());
		assertEquals("NUMBER", column.getTypeName());
		assertTrue(column.isNullable());
		// B's type is the user-defined domain Money itself.
		assertEquals("Money", entity.getColumn(id(attr(table, "B"))).getDomain());
		// an alias of a domain that is not user defined takes the domain it is derived from
		assertEquals("Money", entity.getColumn(id(attr(table, "C"))).getDomain());

		// With 2, the physical names are used, the comment replaces the description with \r\n
		// turned into \n, A's position falls back to 1, its type is INTEGER rather than NUMBER,
		// and D is included.
		Diagram physical = build(diagram(2, projection(table, 0, 0)));
		entity = physical.getEntity(id(table));
		assertEquals("T_PHYS", entity.getName());
		assertEquals("line 1\nline 2", entity.getDescription());
		column = entity.getColumn(id(a));
		assertEquals("A_PHYS", column.getName());
		assertEquals(1, column.getPosition());
		assertEquals("INTEGER", column.getTypeName());
		assertNotNull(entity.getColumn(id(attr(table, "D"))));

		MIRSQLViewEntity view = new MIRSQLViewEntity();
		view.setNativeId("v1");
		MIRAttribute native1 = new MIRAttribute();
		native1.setNativeId("c1");
		view.addFeature(native1);
		view.addFeature(new MIRAttribute());
		// Of the view's two attributes only the one with a native id becomes a column.
		assertEquals(1, build(diagram(0, projection(view, 0, 0))).getEntity(id(view)).getColumns().length);
	}

	@Test
	void keysMarkTheirColumnsAndFlagsLimitWhatIsShownOrKept() {
		MIRClass table = cls("T", "Id", "Code", "Search", "Ref");
		MIRCandidateKey pk = primaryKey(table, "Id");
		MIRIndex pkIndex = new MIRIndex();
		pkIndex.setGenerate(true);
		// The index member position 2 becomes Id's PK position.
		pkIndex.addIndexMember(new MIRIndexMember(attr(table, "Id"), (short) 2));
		pk.setIndex(pkIndex);
		MIRCandidateKey ak = new MIRCandidateKey();
		ak.setUniqueKey(true);
		ak.addAttribute(attr(table, "Code"));
		// This candidate key is not unique, so Search becomes an inversion entry, while Code, in
		// the unique key, becomes an alternate key.
		new MIRCandidateKey().addAttribute(attr(table, "Search"));
		foreignKey(pk, table, "Ref");

		DiagramEntity entity = build(diagram(0, projection(table, 0, 0))).getEntity(id(table));
		DiagramColumn idColumn = entity.getColumn(id(attr(table, "Id")));
		assertTrue(idColumn.isPk() && idColumn.isShowPk());
		assertEquals(2, idColumn.getPkPosition());
		DiagramColumn code = entity.getColumn(id(attr(table, "Code")));
		assertTrue(code.isAk() && !code.isIe() && code.isShowAk());
		DiagramColumn search = entity.getColumn(id(attr(table, "Search")));
		assertTrue(search.isIe() && !search.isAk());
		assertTrue(entity.getColumn(id(attr(table, "Ref"))).isShowFk());

		// 8192: only the keys whose index is generated are shown
		entity = build(diagram(0, projection(table, 0, 0, 8192))).getEntity(id(table));
		assertTrue(entity.getColumn(id(attr(table, "Id"))).isShowPk());
		assertFalse(entity.getColumn(id(attr(table, "Code"))).isShowAk());
		assertFalse(entity.getColumn(id(attr(table, "Ref"))).isShowFk());

		// 4096: foreign key columns are left out
		entity = build(diagram(0, projection(table, 0, 0, 4096))).getEntity(id(table));
		assertEquals(3, entity.getColumns().length);
		assertNull(entity.getColumn(id(attr(table, "Ref"))));
	}

	@Test
	void associationLabelsRoutingColorAndForeignKeyIdentity() {
		Sales sales = new Sales();
		// Element 3 of the Sales diagram is the association line, as the cast shows; it gets a
		// white color, size 2 and five display flags.
		MIRRelationshipProjection line = (MIRRelationshipProjection) sales.diagram.getPresentationElements().get(3);
		line.setLineColor(0xFFFFFF);
		line.setLineSize(2);
		for (int flag : new int[] {1024, 2, 8, 32, 64}) {
			line.setDisplayOption(flag);
		}
		role(sales.places, 0).setName("placer");
		role(sales.places, 1).setName("placed");
		Mir.place(sales.diagram.getPresentationElements().get(5), 300, 90, 0, 0);
		sales.places.setAggregation(true);

		// Found by the foreign key's id, the relationship is an AGGREGATION because the
		// association is one, routes diagonally with these flags, reads its white line as black,
		// and has its role names reversed: from is "placed", to is "placer".
		DiagramRelationship places = sales.build(true).getRelationship(sales.id(sales.fk));
		assertEquals(DiagramRelationshipType.AGGREGATION, places.getType());
		assertEquals(LineRoutingStyle.DIAGONAL, places.getRoutingStyle());
		assertEquals(Color.BLACK, places.getColor());
		assertEquals(2, places.getSize());
		assertEquals("placed", places.getFrom().getName());
		assertEquals("placer", places.getTo().getName());
		List<DiagramLabelType> types = new ArrayList<DiagramLabelType>();
		for (DiagramLabel label : places.getLabels()) {
			types.add(label.getType());
		}
		// The flags 2, 8, 32 and 64 give four labels in this order, and the element placed at
		// (300,90) gives the from-role label its position.
		assertEquals(List.of(DiagramLabelType.RELATIONSHIP_NAME, DiagramLabelType.FROM_ROLE,
				DiagramLabelType.FROM_CARDINALITY, DiagramLabelType.TO_CARDINALITY), types);
		assertEquals(points(new Point(300, 90)), points(places.getLabels().get(1).getPosition()));

		// A replacement line with only flags 4 and 16 gives a RELATIONSHIP_ROLES label, TO_ONLY
		// role names, the default black color and orthogonal routing.
		MIRRelationshipProjection rolesLine = line(sales.places, "", 4, 16);
		sales.diagram.removePresentationElement(line);
		sales.diagram.addPresentationElement(rolesLine);
		places = sales.build(false).getRelationship(sales.id(sales.places));
		assertEquals(DiagramLabelType.RELATIONSHIP_ROLES, places.getLabels().get(0).getType());
		assertEquals(RoleNameDisplayType.TO_ONLY, places.getRoleNames());
		assertEquals(Color.BLACK, places.getColor());
		assertEquals(LineRoutingStyle.ORTHOGONAL, places.getRoutingStyle());
	}

	@Test
	void generalizationRolesBecomeSubAndSuperTypeRelationships() {
		MIRClass person = cls("Person", "Id");
		MIRClass employee = cls("Employee", "Id");
		MIRGeneralization generalization = new MIRGeneralization();
		MIRGeneralizationRole superRole = new MIRGeneralizationRole(person);
		generalization.addSupertypeGeneralizationRole(superRole);
		MIRGeneralizationRole subRole = new MIRGeneralizationRole(employee);
		generalization.addSubtypeGeneralizationRole(subRole);
		// The subtype role's foreign key ties Employee's Id to Person's primary key.
		subRole.setForeignKey(foreignKey(primaryKey(person, "Id"), employee, "Id"));

		Diagram diagram = build(diagram(1, projection(person, 0, 0), projection(employee, 0, 200),
				projection(generalization, 0, 100), line(subRole, "(0,110)(0,175)"), line(superRole, "(0,25)(0,90)")));
		// The subtype relationship runs from the generalization to Employee, lists Employee's Id
		// as its columns and takes its end points from the line; the supertype one runs from
		// Person to the generalization.
		DiagramRelationship sub = diagram.getRelationship(id(subRole));
		assertEquals(DiagramRelationshipType.SUB_TYPE, sub.getType());
		assertEquals(id(generalization), sub.getFrom().getEntityId());
		assertEquals(id(employee), sub.getTo().getEntityId());
		assertArrayEquals(new ObjectIdentifier[] {id(attr(employee, "Id"))}, sub.getTo().getColumnIds());
		assertEquals(points(new Point(0, 110), new Point(0, 175)), points(sub.getFrom().getPoint(), sub.getTo().getPoint()));
		DiagramRelationship sup = diagram.getRelationship(id(superRole));
		assertEquals(DiagramRelationshipType.SUPER_TYPE, sup.getType());
		assertEquals(id(person), sup.getFrom().getEntityId());
		assertEquals(id(generalization), sup.getTo().getEntityId());

		// at the physical level, without the generalization on the diagram, the subtype points to the supertype
		diagram = build(diagram(2, projection(person, 0, 0), projection(employee, 0, 200), line(subRole, "")));
		sub = diagram.getRelationship(id(subRole));
		assertEquals(id(person), sub.getFrom().getEntityId());
		// With empty line points the from role gets no point.
		assertNull(sub.getFrom().getPoint());
	}

	@Test
	void joinsWithoutProjectionAreAddedOneSidedFirstAndRelationshipsOffTheDiagramDropped() {
		MIRClass left = cls("L");
		MIRClass right = cls("R");
		MIRClass absent = cls("X");
		MIRJoin join = new MIRJoin();
		// The two joins are added as model elements with no projection; dangling ends at X, which
		// is not on the diagram.
		join.addJoinRole(new MIRJoinRole(left, true, "0:M"));
		join.addJoinRole(new MIRJoinRole(right, false, "1"));
		MIRJoin dangling = new MIRJoin();
		dangling.addJoinRole(new MIRJoinRole(left, true, "1"));
		dangling.addJoinRole(new MIRJoinRole(absent, false, "1"));
		MIRClassDiagram mirDiagram = diagram(0, projection(left, 0, 0), projection(right, 200, 0));
		mirDiagram.addModelElement(join);
		mirDiagram.addModelElement(dangling);
		left.setDescription("0123456789");
		// A max definition length of 4 cuts the ten-character description to its first four
		// characters, "0123".
		mirDiagram.setMaxDefinitionLength(4);

		Diagram diagram = build(mirDiagram);
		// Only the join survives, dangling being dropped for its absent entity; from is the right
		// class, whose role has cardinality "1", and to is the left one with "0:M".
		assertEquals(1, diagram.getRelationships().length);
		DiagramRelationship relationship = diagram.getRelationship(id(join));
		assertEquals(DiagramRelationshipType.JOIN, relationship.getType());
		assertEquals(id(right), relationship.getFrom().getEntityId());
		assertEquals("1", relationship.getFrom().getCardinality());
		assertEquals(id(left), relationship.getTo().getEntityId());
		assertEquals("0123", diagram.getEntity(id(left)).getDescription());
	}

	@Test
	void diagramSettingsAndShapeAlignment() {
		MIRShape center = place(new MIRShape(), 0, 0, 10, 10, 4, 64);
		MIRShape right = place(new MIRShape(), 0, 0, 10, 10, 8, 32);
		MIRShape plain = place(new MIRShape(), 0, 0, 10, 10);
		MIRClassDiagram mirDiagram = diagram(0, center, right, plain);
		mirDiagram.setName("D");
		mirDiagram.setNotation(2);
		// Background 0x112233 reads as #332211 with its bytes reversed, notation 2 as
		// DIMENSIONAL_MODELING, and the "Display lines on top" property set to "Yes" turns lines
		// on top on.
		mirDiagram.setBackgroundColor(0x112233);
		mirDiagram.addPropertyValue(new MIRPropertyValue("Display lines on top", "Yes"));

		Diagram diagram = build(mirDiagram);
		assertEquals("D", diagram.getName());
		assertEquals(Diagram.DiagramNotationType.DIMENSIONAL_MODELING, diagram.getType());
		assertEquals("#332211", diagram.getBackgroundColor());
		assertTrue(diagram.isLinesOnTop());
		Shape shape = diagram.getShape(id(center));
		// Flags 4 and 64 read as center and bottom, 8 and 32 as right and center, and no flags as
		// left and top; a shape without a note gets an empty name and no from-object id.
		assertEquals(HorizontalAlignment.CENTER, shape.getHorizontalAlignment());
		assertEquals(VerticalAlignment.BOTTOM, shape.getVerticalAlignment());
		assertEquals("", shape.getName());
		shape = diagram.getShape(id(right));
		assertEquals(HorizontalAlignment.RIGHT, shape.getHorizontalAlignment());
		assertEquals(VerticalAlignment.CENTER, shape.getVerticalAlignment());
		shape = diagram.getShape(id(plain));
		assertEquals(HorizontalAlignment.LEFT, shape.getHorizontalAlignment());
		assertEquals(VerticalAlignment.TOP, shape.getVerticalAlignment());
		assertNull(shape.getFromDiagramObjectId());
	}
}
