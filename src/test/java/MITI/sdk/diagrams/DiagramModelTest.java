/*
 * Exercises the in-memory diagram model without any MIR source. sample() builds a fixed diagram of
 * three entities with two columns each, two relationships that chain them and one shape. Each test
 * then edits, copies, filters or queries that diagram and checks the result. The helpers id,
 * column and relationship attach every object to its entity or diagram as soon as it is made, so
 * the tests look objects up by id alone.
 */
package MITI.sdk.diagrams;

import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.server.services.common.mir.ObjectIdentifier;

import org.junit.jupiter.api.Test;

class DiagramModelTest {

	/**
	 * Every identifier in these tests shares the first argument 2, so ids differ only by object id
	 * and a lookup can rebuild an id from its number, as the tests do throughout.
	 */
	private static ObjectIdentifier id(int objectId) {
		return new ObjectIdentifier(2, objectId);
	}

	/**
	 * Adds the column to its entity before returning it, so callers need not attach it; the fixed
	 * type name INT and domain Code are what the display-text and filter tests later expect to
	 * see, or to see cleared.
	 */
	private static DiagramColumn column(DiagramEntity entity, int objectId, String name, int position, int physicalPosition) {
		DiagramColumn column = new DiagramColumn(id(objectId));
		column.setName(name);
		column.setPosition(position);
		column.setPhysicalPosition(physicalPosition);
		column.setTypeName("INT");
		column.setDomain("Code");
		entity.addColumn(column);
		return column;
	}

	/**
	 * The from role takes the id objectId + 1, so relationship 30 owns role 31 and 40 owns 41,
	 * while the to role gets a null id; the lookups in editsADiagram rely on that numbering.
	 */
	private static DiagramRelationship relationship(Diagram diagram, int objectId, int fromEntity, int toEntity) {
		DiagramRelationship relationship = new DiagramRelationship(id(objectId));
		diagram.addRelationship(relationship);
		Role from = new Role(id(objectId + 1));
		from.setEntityId(id(fromEntity));
		Role to = new Role(null);
		to.setEntityId(id(toEntity));
		relationship.setFrom(from);
		relationship.setTo(to);
		return relationship;
	}

	/** Entities 10, 11 and 12 (columns 20..25), relationships 30 (10 -> 11) and 40 (11 -> 12), shape 50. */
	private static Diagram sample() {
		// Entity e gets columns 20 + 2e and 21 + 2e with positions 1 and 2 but physical positions
		// 2 and 1, so ordering by position and by physical position give opposite orders.
		Diagram diagram = new Diagram(id(1));
		for (int e = 0; e < 3; e++) {
			DiagramEntity entity = new DiagramEntity(id(10 + e));
			diagram.addEntity(entity);
			column(entity, 20 + 2 * e, "a", 1, 2);
			column(entity, 21 + 2 * e, "b", 2, 1);
		}
		relationship(diagram, 30, 10, 11);
		relationship(diagram, 40, 11, 12);
		diagram.addShape(new Shape(id(50)));
		return diagram;
	}

	@Test
	void editsADiagram() {
		Diagram diagram = sample();
		assertEquals(15, diagram.getDiagramObjects().size());
		// A role that has an id can be reached through getDiagramObjects, as role 31 is here.
		assertSame(diagram.getRelationship(id(30)).getFrom(), diagram.getDiagramObjects().get(id(31)));
		assertSame(diagram.getEntity(id(10)).getColumn(id(21)), diagram.getDiagramObjects().get(id(21)));
		assertSame(diagram.getShape(id(50)), diagram.getDiagramObject(id(50)));
		assertSame(diagram.getRelationship(id(40)), diagram.getDiagramObject(id(40)));
		// Column ids are in getDiagramObjects, yet getDiagramObject returns null for column 20, so
		// that single-object lookup does not reach columns.
		assertNull(diagram.getDiagramObject(id(20)));

		// Deleting a column through the column itself takes it out of its entity, leaving only
		// column 21.
		diagram.getEntity(id(10)).getColumn(id(20)).delete();
		assertEquals(1, diagram.getEntity(id(10)).getColumns().length);
		// Deleting entity 12 also drops relationship 40, which points to it; removing entity 10
		// then drops relationship 30, leaving one entity and no relationships.
		diagram.getEntity(id(12)).delete();
		assertArrayEquals(new DiagramRelationship[] {diagram.getRelationship(id(30))}, diagram.getRelationships());
		diagram.removeEntity(diagram.getEntity(id(10)));
		assertEquals(0, diagram.getRelationships().length);
		assertEquals(1, diagram.getEntities().length);

		// New shapes take the first free negative id counting down from -1: with -1 taken,
		// createShape gives -2, and once -1 is removed the next shape gets -1 again.
		diagram.addShape(new Shape(id(-1)));
		Shape created = diagram.createShape();
		assertEquals(-2, created.getId().getObjectId());
		assertSame(created, diagram.getShape(id(-2)));
		diagram.removeShape(diagram.getShape(id(-1)));
		assertEquals(-1, diagram.createShape().getId().getObjectId());
	}

	@Test
	void copiesGraphicalInformation() {
		// Source and target are two separate sample diagrams with the same ids, so each
		// copyGraphicalInfo call below pairs objects that match by id.
		Diagram source = sample();
		source.setType(Diagram.DiagramNotationType.INFORMATION_ENGINEERING);
		source.setLinesOnTop(true);
		source.setEntityDisplayType(EntityDisplayType.KEY);
		source.getEntityDefaultBoxStyle().setFillColor("#123456");
		DiagramEntity entity = source.getEntity(id(10));
		entity.getBox().setX(5);
		entity.getBox().setWidth(50);
		entity.getBox().setZOrder(2);
		entity.setStyle(new BoxStyle("#111111", "#222222", 3));
		entity.setEntityDisplayOptions(new EntityDisplayOptions());
		entity.getEntityDisplayOptions().setDisplayGrid(true);
		DiagramRelationship relationship = source.getRelationship(id(30));
		relationship.getFrom().setPoint(new Point(1, 2));
		relationship.addBendingPoint(new Point(3, 4));
		relationship.setColor("#FF0000");
		Shape shape = source.getShape(id(50));
		shape.getBox().setHeight(7);
		shape.addBendingPoint(new Point(8, 9));

		Diagram target = sample();
		// The diagram-level copy is followed by explicit copies of the entity, relationship and
		// shape that were changed in the source.
		target.copyGraphicalInfo(source);
		target.getEntity(id(10)).copyGraphicalInfo(entity);
		target.getRelationship(id(30)).copyGraphicalInfo(relationship);
		target.getShape(id(50)).copyGraphicalInfo(shape);

		assertEquals(Diagram.DiagramNotationType.INFORMATION_ENGINEERING, target.getType());
		assertTrue(target.isLinesOnTop());
		assertEquals(EntityDisplayType.KEY, target.getEntityDisplayType());
		assertEquals("#123456", target.getEntityDefaultBoxStyle().getFillColor());
		DiagramEntity copy = target.getEntity(id(10));
		assertEquals(5, copy.getBox().getX());
		assertEquals(50, copy.getBox().getWidth());
		assertEquals(2, copy.getBox().getZOrder());
		assertEquals("#222222", copy.getStyle().getBorderColor());
		// The copy gets its own style and display options objects instead of sharing the source's.
		assertNotSame(entity.getStyle(), copy.getStyle());
		assertTrue(copy.isDisplayGrid());
		assertNotSame(entity.getEntityDisplayOptions(), copy.getEntityDisplayOptions());
		DiagramRelationship copiedRelationship = target.getRelationship(id(30));
		assertEquals(2, copiedRelationship.getFrom().getPoint().getY());
		// The source's to role never got a point, so the copy's to point stays null.
		assertNull(copiedRelationship.getTo().getPoint());
		assertEquals(4, copiedRelationship.getBendingPoints()[0].getY());
		assertEquals("#FF0000", copiedRelationship.getColor());
		assertEquals(7, target.getShape(id(50)).getBox().getHeight());
		assertEquals(9, target.getShape(id(50)).getBendingPoints()[0].getY());

		// later changes of the source are not shared
		entity.getStyle().getFont().setName("Arial");
		relationship.getFrom().getPoint().setX(99);
		// The copied font name stays "" and the copied point keeps x = 1 after the source changes,
		// so the copy took values rather than references.
		assertEquals("", copy.getFont().getName());
		assertEquals(1, copiedRelationship.getFrom().getPoint().getX());
	}

	@Test
	void filtersANonEditableDiagramForDisplay() {
		Diagram diagram = sample();
		DiagramEntity attributes = diagram.getEntity(id(10));
		attributes.setDescription("gone");
		DiagramEntity keys = diagram.getEntity(id(11));
		keys.setEntityDisplayType(EntityDisplayType.KEY);
		keys.getColumn(id(22)).setFk(true);
		DiagramEntity described = diagram.getEntity(id(12));
		described.setEntityDisplayType(EntityDisplayType.DESCRIPTION);
		described.setDescription("kept");
		EntityDisplayOptions options = new EntityDisplayOptions();
		options.setAttributeDisplayOptions(false, true, false, false, false, false);
		attributes.setEntityDisplayOptions(options);

		// filter(false) on an editable diagram and filter(true) on a non-editable one leave
		// descriptions and columns as they were; only filter(false) on the non-editable diagram
		// changes anything.
		diagram.setEditable(true);
		diagram.filter(false);
		diagram.setEditable(false);
		diagram.filter(true);
		assertEquals("gone", attributes.getDescription());
		assertEquals(2, described.getColumns().length);

		// After filtering, entity 10 loses its description and, with only the second attribute
		// option on, keeps each column's type name but clears its domain; entity 12 with a
		// description display keeps its text and loses all columns; entity 11 with a key display
		// keeps only foreign key column 22, with its type name cleared.
		diagram.filter(false);
		assertEquals("", attributes.getDescription());
		assertEquals("kept", described.getDescription());
		assertEquals(0, described.getColumns().length);
		assertArrayEquals(new DiagramColumn[] {keys.getColumn(id(22))}, keys.getColumns());
		assertEquals("", keys.getColumn(id(22)).getTypeName());
		DiagramColumn column = attributes.getColumn(id(20));
		assertEquals("INT", column.getTypeName());
		assertEquals("", column.getDomain());
	}

	@Test
	void columnsShowAndCanBeDisplayedByTheirEntityDisplay() {
		Diagram diagram = sample();
		DiagramEntity entity = diagram.getEntity(id(10));
		DiagramColumn a = entity.getColumn(id(20));
		DiagramColumn b = entity.getColumn(id(21));
		a.setPk(true);
		a.setShowPk(true);
		a.setFk(true);
		a.setShowFk(true);
		b.setIe(true);
		b.setShowAk(true);
		b.setNullable(true);

		// the diagram's display type, options and font stand in for the entity's own
		diagram.setEntityDisplayType(EntityDisplayType.PHYSICAL_ORDER);
		diagram.getEntityDisplayOptions().setAttributeDisplayOptions(true, true, true, true, true, true);
		diagram.getEntityDefaultBoxStyle().getFont().setName("Tahoma");
		diagram.getShapeDefaultBoxStyle().getFont().setName("Courier");
		assertEquals(EntityDisplayType.PHYSICAL_ORDER, entity.getDisplayType());
		assertEquals("Tahoma", entity.getFont().getName());
		assertEquals("Courier", diagram.getShape(id(50)).getFont().getName());
		// Under the diagram's physical order, b (physical position 1) comes before a (physical
		// position 2).
		assertArrayEquals(new DiagramColumn[] {b, a}, entity.getColumnsByPosition());
		// With all six options on, the display text leaves out a's PK indicator even though showPk
		// is set, while getStrings returns it first, then name, type, domain, nullability, FK
		// indicator and an empty last entry.
		assertEquals("a: INT Code NOT NULL (FK)", a.getDisplayText());
		assertEquals("b: INT Code NULL (IE)", b.getDisplayText());
		assertArrayEquals(new String[] {"(PK)", "a", "INT", "Code", "NOT NULL", "(FK)", ""}, a.getStrings());
		b.setAk(true);
		assertEquals("(AK)", b.getAkIndicator());

		entity.setEntityDisplayType(EntityDisplayType.ATTRIBUTE);
		EntityDisplayOptions options = new EntityDisplayOptions();
		options.setAttributeDisplayOptions(false, false, false, true, false, false);
		entity.setEntityDisplayOptions(options);
		// The entity's own ATTRIBUTE display sorts by position, a (1) before b (2), and the fourth
		// option alone adds only the nullability after the name; default options then give the
		// bare name.
		assertArrayEquals(new DiagramColumn[] {a, b}, entity.getColumnsByPosition());
		assertEquals("a: NOT NULL", a.getDisplayText());
		entity.setEntityDisplayOptions(new EntityDisplayOptions());
		assertEquals("a", a.getDisplayText());
		a.setShowPk(false);
		assertEquals("", a.getPkIndicator());

		// PRIMARY_KEY displays only primary key columns; KEY displays b, an inversion entry, but
		// not column 22 of entity 11, which has no key flags; ENTITY and DESCRIPTION display no
		// columns.
		assertTrue(a.canDisplay(EntityDisplayType.PRIMARY_KEY) && !b.canDisplay(EntityDisplayType.PRIMARY_KEY));
		assertTrue(b.canDisplay(EntityDisplayType.KEY) && !entity.getDiagram().getEntity(id(11)).getColumn(id(22)).canDisplay(EntityDisplayType.KEY));
		assertFalse(a.canDisplay(EntityDisplayType.ENTITY) || a.canDisplay(EntityDisplayType.DESCRIPTION));
	}

	@Test
	void columnsSortByKeyPosition() {
		DiagramEntity entity = sample().getEntity(id(10));
		DiagramColumn a = entity.getColumn(id(20));
		DiagramColumn b = entity.getColumn(id(21));
		DiagramColumn c = column(entity, 29, "c", 0, 0);
		DiagramColumn d = column(entity, 28, "d", 0, 0);
		a.setPk(true);
		a.setPkPosition(2);
		b.setPk(true);
		b.setPkPosition(1);
		// Key columns come first in PK position order, b (1) then a (2); the non-key columns c and
		// d both have position 0 and come out d before c, d having the lower id though added
		// later.
		assertArrayEquals(new DiagramColumn[] {b, a, d, c}, entity.getColumnsByKeyPosition());
	}

	@Test
	void convertsColorsBothWays() {
		// The int form holds the bytes in the reverse order of the string: 0x0000FF gives #FF0000,
		// the top byte of 0x7F563412 is dropped to give #123456, parsing goes back the same way
		// and accepts a 0x prefix, and text that is not a hex color or null gives 0.
		assertEquals("#FF0000", Color.getColor(0x0000FF));
		assertEquals("#123456", Color.getColor(0x7F563412));
		assertEquals(0x563412, Color.getColor("#123456"));
		assertEquals(0x0000FF, Color.getColor("0xFF0000"));
		assertEquals(0, Color.getColor("red"));
		assertEquals(0, Color.getColor((String) null));
	}

	@Test
	void computesShapeSizeAndRoleAndLayoutFacts() {
		Diagram diagram = sample();
		Shape shape = diagram.getShape(id(50));
		shape.getBox().setX(1);
		shape.getBox().setY(2);
		shape.getBox().setWidth(3);
		shape.getBox().setHeight(4);
		// Without bending points computeSize returns the box unchanged.
		Coordinates size = shape.computeSize();
		assertArrayEquals(new double[] {1, 2, 3, 4}, new double[] {size.getX(), size.getY(), size.getWidth(), size.getHeight()});
		shape.setBendingPoints(new Point[] {new Point(10, 50), new Point(30, 20), new Point(5, 40)});
		// With bending points the size is their bounding rectangle and the box is ignored: x runs
		// from 5 to 30, giving x 5 and width 25, and y from 20 to 50, giving y 20 and height 30.
		size = shape.computeSize();
		assertArrayEquals(new double[] {5, 20, 25, 30}, new double[] {size.getX(), size.getY(), size.getWidth(), size.getHeight()});

		DiagramRelationship relationship = diagram.getRelationship(id(30));
		Role from = relationship.getFrom();
		Role to = relationship.getTo();
		// The two roles of a relationship find each other as reverse roles; a role outside any
		// relationship has none.
		assertSame(to, from.getReverseRole());
		assertSame(from, to.getReverseRole());
		assertNull(new Role(null).getReverseRole());
		assertSame(diagram.getEntity(id(11)), to.getEntity());
		// Cardinality "1" reads as neither nullable nor many, "0:M" as both.
		from.setCardinality("1");
		to.setCardinality("0:M");
		assertFalse(from.isNullable() || from.isMany());
		assertTrue(to.isNullable() && to.isMany());

		// A relationship has layout once either role has a point, and an entity once its box has a
		// nonzero height; neither has it at first.
		assertFalse(relationship.hasLayout());
		to.setPoint(new Point(0, 0));
		assertTrue(relationship.hasLayout());
		DiagramEntity entity = diagram.getEntity(id(10));
		assertFalse(entity.hasLayout());
		entity.getBox().setHeight(1);
		assertTrue(entity.hasLayout());
	}
}
