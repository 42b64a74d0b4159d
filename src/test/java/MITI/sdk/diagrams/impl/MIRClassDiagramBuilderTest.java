/*
 * Checks that MIRClassDiagramBuilder writes an edited Diagram back into the MIR class diagram that
 * the cache already holds. Each test reads the Sales fixture into a Diagram, changes it, runs the
 * builder with the same cache and inspects the MIR presentation elements. Some then read the MIR
 * diagram again to show that the edits survive the round trip. The helpers elements and
 * projectionOf find presentation elements by exact class or by the model object they project.
 */
package MITI.sdk.diagrams.impl;

import static MITI.sdk.diagrams.impl.Mir.*;
import static org.junit.jupiter.api.Assertions.*;

import MITI.sdk.*;
import MITI.sdk.diagrams.*;
import MITI.sdk.diagrams.DiagramLabel.DiagramLabelType;
import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.sdk.diagrams.Shape.HorizontalAlignment;
import MITI.sdk.diagrams.Shape.VerticalAlignment;
import MITI.sdk.mix.MIRObjectCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MIRClassDiagramBuilderTest {

	/**
	 * Compares classes exactly, so an element of a subclass of type is not counted.
	 */
	private static <T extends MIRPresentationElement> List<T> elements(MIRDiagram diagram, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (MIRPresentationElement element : diagram.getPresentationElements()) {
			if (element.getClass() == type) {
				result.add(type.cast(element));
			}
		}
		return result;
	}

	/**
	 * Returns the first element whose subject is the very object given, or null when nothing
	 * projects it.
	 */
	private static MIRPresentationElement projectionOf(MIRDiagram diagram, MIRObject subject) {
		for (MIRPresentationElement element : diagram.getPresentationElements()) {
			if (element.getSubjectModelObject() == subject) {
				return element;
			}
		}
		return null;
	}

	@Test
	void writesAnEditedDiagramBackIntoTheCachedMirDiagram() {
		Sales sales = new Sales();
		Diagram diagram = sales.build(false);
		diagram.getEntity(sales.id(sales.order)).getBox().setX(500);
		diagram.getRelationship(sales.id(sales.places)).setBendingPoints(new Point[] {new Point(250, 100), new Point(250, 200)});

		// The builder returns the cached MIR diagram itself rather than a new one.
		assertSame(sales.diagram, new MIRClassDiagramBuilder(sales.cache).build(diagram));

		MIRPresentationElement order = projectionOf(sales.diagram, sales.order);
		// The MIR x of 550 is the box's x of 500 plus half its width of 100, while y stays 100.
		assertEquals(550, order.getX());
		assertEquals(100, order.getY());
		assertEquals(100, order.getWidth());
		assertTrue(order.hasDisplayOption(28));
		assertEquals(3, elements(sales.diagram, MIRProjection.class).size());
		// The relationship's own projection gets no line points; they go to its role projections,
		// role 1 holding the last bending point and the to point, role 0 the first bending point
		// and the from point.
		assertEquals("", ((MIRRelationshipProjection) projectionOf(sales.diagram, sales.places)).getLinePoints());
		assertEquals("(250,200)(350,100)", ((MIRRelationshipProjection) projectionOf(sales.diagram, role(sales.places, 1))).getLinePoints());
		assertEquals("(250,100)(150,100)", ((MIRRelationshipProjection) projectionOf(sales.diagram, role(sales.places, 0))).getLinePoints());
		assertEquals("(100,125)(100,275)", ((MIRRelationshipProjection) projectionOf(sales.diagram, sales.viewOf)).getLinePoints());
		assertTrue(sales.diagram.containsModelElement(sales.places) && sales.diagram.containsModelElement(sales.viewOf));
		List<MIRShape> shapes = elements(sales.diagram, MIRShape.class);
		assertEquals(2, shapes.size());
		// The existing note remains the only note and is still the subject of the first shape.
		assertEquals(1, sales.diagram.getNoteCount());
		assertSame(sales.note, shapes.get(0).getSubjectNote());

		// and the MIR diagram reads back as the edited diagram
		Diagram again = sales.build(false);
		// Reading the MIR diagram again gives back x 500, both bending points and the to point at
		// 350.
		assertEquals(500, again.getEntity(sales.id(sales.order)).getBox().getX());
		DiagramRelationship places = again.getRelationship(sales.id(sales.places));
		assertEquals(2, places.getBendingPoints().length);
		assertEquals(200, places.getBendingPoints()[1].getY());
		assertEquals(350, places.getTo().getPoint().getX());
		assertEquals(2, again.getRelationships().length);
	}

	@Test
	void aDiagramThatTheCacheDoesNotHoldGivesNull() {
		Sales sales = new Sales();
		Diagram diagram = sales.build(false);
		// A cache that does not hold the diagram makes build return null, and the Sales MIR
		// diagram keeps its 9 presentation elements.
		assertNull(new MIRClassDiagramBuilder(new MIRObjectCache(7)).build(diagram));
		assertEquals(9, sales.diagram.getPresentationElementCount());
	}

	@Test
	void projectionFlagsStyleAndFontGoBackInMirUnits() {
		Sales sales = new Sales();
		Diagram diagram = sales.build(false);
		EntityDisplayType[] types = {EntityDisplayType.DESCRIPTION, EntityDisplayType.PRIMARY_KEY, EntityDisplayType.KEY, EntityDisplayType.PHYSICAL_ORDER};
		int[] flags = {2, 4, 12, 32};
		DiagramEntity customer = diagram.getEntity(sales.id(sales.customer));
		EntityDisplayOptions options = new EntityDisplayOptions();
		options.setDisplayGrid(true);
		customer.setEntityDisplayOptions(options);
		customer.setAutosize(true);
		BoxStyle style = customer.getStyle();
		style.setFillColor("#FF0000");
		style.getFont().setName("Arial");
		style.getFont().setSize(13);
		style.getFont().setItalic(true);
		style.getFont().setStrikeout(true);
		DiagramEntity view = diagram.getEntity(sales.id(sales.view));
		view.setStyle(null);
		diagram.getEntityDefaultBoxStyle().setBorderSize(5);
		MIRClassDiagramBuilder builder = new MIRClassDiagramBuilder(sales.cache);
		// Each pass sets one display type, writes it and checks its flag: description 2, primary
		// key 4, key 12, physical order 32; none of them sets flag 16.
		for (int i = 0; i < types.length; i++) {
			customer.setEntityDisplayType(types[i]);
			builder.build(diagram);
			MIRProjection projection = (MIRProjection) projectionOf(sales.diagram, sales.customer);
			assertTrue(projection.hasDisplayOption(flags[i]));
			assertFalse(projection.hasDisplayOption(16));
		}
		MIRProjection projection = (MIRProjection) projectionOf(sales.diagram, sales.customer);
		// After the loop the projection also carries 2048 and autosize, the fill #FF0000 is
		// written as 0x0000FF, and font size 13 goes back to 10, the reverse of the reading
		// conversion.
		assertTrue(projection.hasDisplayOption(2048));
		assertTrue(projection.getAutoSize());
		assertEquals(0x0000FF, projection.getBackgroundColor());
		assertEquals("Arial", projection.getFontName());
		assertEquals(10, projection.getFontSize());
		assertTrue(projection.getItalic() && projection.getStrike());
		assertFalse(projection.getBold() || projection.getUnderline());
		// With its own style null, the view's projection takes border size 5 from the diagram's
		// default entity box style.
		assertEquals(5, projectionOf(sales.diagram, sales.view).getLineSize());
	}

	@Test
	void labelsBecomeFlagsAndShapesKeepAlignmentPointsAndNotes() {
		Sales sales = new Sales();
		Diagram diagram = sales.build(false);
		DiagramRelationship places = diagram.getRelationship(sales.id(sales.places));
		for (DiagramLabelType type : DiagramLabelType.values()) {
			places.addLabel(new DiagramLabel(type));
		}
		Shape arrow = diagram.getShape(sales.id(sales.arrow));
		arrow.getBox().setX(10);
		arrow.getBox().setY(20);
		arrow.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		arrow.setVerticalAlignment(VerticalAlignment.CENTER);
		Shape named = diagram.createShape();
		named.setName("new note");
		diagram.createShape();

		new MIRClassDiagramBuilder(sales.cache).build(diagram);
		// One label of each type sets flags 2 through 64 on the association projection; viewOf got
		// no labels and lacks flag 2.
		assertTrue(projectionOf(sales.diagram, sales.places).hasDisplayOption(2 | 4 | 8 | 16 | 32 | 64));
		assertFalse(projectionOf(sales.diagram, sales.viewOf).hasDisplayOption(2));
		List<MIRShape> shapes = elements(sales.diagram, MIRShape.class);
		// Four shapes: the note, the arrow and the two made by createShape.
		assertEquals(4, shapes.size());
		// in the order of their ids: the two new shapes (negative ids), the note, the arrow
		MIRShape mirArrow = shapes.get(3);
		// Right and center alignment write 8 and 32 and neither 2 nor 16; the note projection is
		// expected to carry 2 and 16.
		assertTrue(mirArrow.hasDisplayOption(8 | 32));
		assertFalse(mirArrow.hasDisplayOption(2) || mirArrow.hasDisplayOption(16));
		assertTrue(shapes.get(2).hasDisplayOption(2 | 16));
		// the shape's line points are written offset by its box
		assertEquals("(250,320)(160,120)", mirArrow.getLinePoints());
		// The named new shape gets a new MIR note holding its name and the unnamed one gets none,
		// so the note count rises to 2.
		assertEquals("new note", shapes.get(1).getSubjectNote().getValue());
		assertNull(shapes.get(0).getSubjectNote());
		assertEquals(2, sales.diagram.getNoteCount());
	}

	@Test
	void associationEndsAreFoundThroughTheForeignKeyOrByTheirClasses() {
		Sales sales = new Sales();
		// Built with foreign key identifiers, the relationship carries the foreign key's id, yet
		// the builder writes the line to the places association and its roles, and the foreign key
		// gets no projection.
		Diagram diagram = sales.build(true);
		new MIRClassDiagramBuilder(sales.cache).build(diagram);
		assertNull(projectionOf(sales.diagram, sales.fk));
		assertNotNull(projectionOf(sales.diagram, sales.places));
		assertEquals("(250,100)(150,100)", ((MIRRelationshipProjection) projectionOf(sales.diagram, role(sales.places, 0))).getLinePoints());
		assertEquals("(250,100)(350,100)", ((MIRRelationshipProjection) projectionOf(sales.diagram, role(sales.places, 1))).getLinePoints());
		assertTrue(sales.diagram.containsModelElement(sales.places));

		diagram = sales.build(false);
		DiagramRelationship places = diagram.getRelationship(sales.id(sales.places));
		// Swaps both roles for id-less copies that keep entity and point, so the association ends
		// must be found from the entities alone; the line points come out the same.
		for (Role end : new Role[] {places.getFrom(), places.getTo()}) {
			Role anonymous = new Role(null);
			anonymous.setEntityId(end.getEntityId());
			anonymous.setPoint(end.getPoint());
			if (end == places.getFrom()) {
				places.setFrom(anonymous);
			} else {
				places.setTo(anonymous);
			}
		}
		new MIRClassDiagramBuilder(sales.cache).build(diagram);
		assertEquals("(250,100)(150,100)", ((MIRRelationshipProjection) projectionOf(sales.diagram, role(sales.places, 0))).getLinePoints());
		assertEquals("(250,100)(350,100)", ((MIRRelationshipProjection) projectionOf(sales.diagram, role(sales.places, 1))).getLinePoints());
	}
}
