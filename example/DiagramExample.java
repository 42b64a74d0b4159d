/*
 * Builds a small MIR model of two classes joined by a primary key, a foreign key and an
 * association, and lays them out on a class diagram with projections, role lines and a note.
 * MemoryDiagramBuilder turns that into a Diagram, which DiagramWriter prints as XML. The XML is
 * parsed back with a reader chosen by its version attribute, one entity is moved, and
 * MIRClassDiagramBuilder writes the edited diagram back into the MIR objects. The same model id
 * goes to the cache and the reader, and the moved entity is found by the cache's identifier for
 * Order.
 */
import MITI.sdk.*;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.impl.DiagramOptions;
import MITI.sdk.diagrams.impl.MIRClassDiagramBuilder;
import MITI.sdk.diagrams.impl.MemoryDiagramBuilder;
import MITI.sdk.diagrams.impl.serialization.DiagramReader;
import MITI.sdk.diagrams.impl.serialization.DiagramReaderV1;
import MITI.sdk.diagrams.impl.serialization.DiagramReaderV2;
import MITI.sdk.diagrams.impl.serialization.DiagramReaderV3;
import MITI.sdk.diagrams.impl.serialization.DiagramWriter;
import MITI.sdk.diagrams.impl.serialization.DiagramXml;
import MITI.sdk.mix.MIRObjectCache;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

/**
 * A MIR class diagram (the MIR model is the stand-in under stubs/) turned into a Diagram, written to XML,
 * read back, edited, and written back into the MIR diagram.
 */
public class DiagramExample {

	public static void main(String[] args) throws Exception {
		int modelId = 1;
		MIRObjectCache cache = new MIRObjectCache(modelId);

		// Two classes with attributes: Customer with its primary key, Order with a foreign key to it
		MIRClass customer = new MIRClass();
		customer.setName("Customer");
		MIRAttribute customerId = attribute(customer, "CustomerId", 1);
		attribute(customer, "Name", 2);
		MIRCandidateKey pk = new MIRCandidateKey();
		pk.setPrimaryOfClass(customer);
		pk.addAttribute(customerId);

		MIRClass order = new MIRClass();
		order.setName("Order");
		attribute(order, "OrderId", 1);
		MIRAttribute orderCustomer = attribute(order, "CustomerId", 2);
		// The foreign key points at Customer's primary key and holds Order's own CustomerId
		// attribute, so Order is the referencing side.
		MIRForeignKey fk = new MIRForeignKey();
		fk.setCandidateKey(pk);
		fk.addAttribute(orderCustomer);

		// The association between them, Order holding the foreign key
		MIRAssociation places = new MIRAssociation();
		places.setName("places");
		MIRAssociationRole customerRole = new MIRAssociationRole(customer);
		customerRole.setSource(true);
		customerRole.setMultiplicity("1");
		// Only the Order role carries the foreign key, and only the Customer role is marked as
		// source.
		MIRAssociationRole orderRole = new MIRAssociationRole(order);
		orderRole.setMultiplicity("0:M");
		orderRole.setForeignKey(fk);
		places.addAssociationRole(customerRole);
		places.addAssociationRole(orderRole);

		// The class diagram: a projection per class, the association with its two role projections, a note
		MIRClassDiagram mirDiagram = new MIRClassDiagram();
		mirDiagram.setName("Sales");
		mirDiagram.addPresentationElement(projection(customer, 100, 100));
		mirDiagram.addPresentationElement(projection(order, 400, 100));
		mirDiagram.addPresentationElement(line(places, ""));
		// Taking x,y as centres, as the final printout does, Customer's right edge is 100+75=175
		// and Order's left edge is 400-75=325, so both role lines start at the midpoint (250,100).
		mirDiagram.addPresentationElement(line(customerRole, "(250,100)(175,100)"));
		mirDiagram.addPresentationElement(line(orderRole, "(250,100)(325,100)"));
		MIRNote note = new MIRNote();
		note.setValue("Orders are placed\r\nby customers");
		MIRShape shape = new MIRShape();
		shape.addSubjectNote(note);
		shape.setX(250);
		shape.setY(250);
		shape.setWidth(120);
		shape.setHeight(40);
		mirDiagram.addPresentationElement(shape);
		// The note is both the subject of the shape and a note of the diagram itself.
		mirDiagram.addNote(note);

		// With false, each relationship keeps its own identifier rather than its foreign key's.
		Diagram diagram = new MemoryDiagramBuilder(cache, new DiagramOptions(false)).build(mirDiagram);
		String xml = new DiagramWriter(diagram, true).getString();
		System.out.println(xml);

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		// A DOM element returns an empty string for an absent attribute, so a missing version
		// falls through to DiagramReaderV1, as does any value other than "3" or "2".
		String version = root.getAttribute(DiagramXml.DIAGRAM_VERSION);
		DiagramReader reader = version.equals("3") ? new DiagramReaderV3(modelId, root)
				: version.equals("2") ? new DiagramReaderV2(modelId, root) : new DiagramReaderV1(modelId, root);
		Diagram readBack = reader.getDiagram();

		DiagramEntity moved = readBack.getEntity(cache.getObjectIdentifier(order));
		// The box is changed on the read-back diagram only, so the MIR diagram stays as it was
		// until the build below.
		moved.getBox().setX(moved.getBox().getX() + 200);
		moved.getBox().setY(moved.getBox().getY() + 50);
		System.out.println("Moved " + moved.getName() + " to (" + moved.getBox().getX() + "," + moved.getBox().getY() + ")");

		new MIRClassDiagramBuilder(cache).build(readBack);
		// This loop reads the original mirDiagram, so it shows whatever positions the builder
		// wrote into its projections.
		for (MIRPresentationElement element : mirDiagram.getPresentationElements()) {
			if (element instanceof MIRProjection) {
				System.out.println("MIR projection " + element.getSubjectModelObject().getName()
						+ " at centre (" + element.getX() + "," + element.getY() + ")");
			}
		}
	}

	/**
	 * Each attribute gets its own INTEGER base type, and its position is narrowed to a short.
	 */
	private static MIRAttribute attribute(MIRClass owner, String name, int position) {
		MIRAttribute attribute = new MIRAttribute();
		attribute.setName(name);
		attribute.setPosition((short) position);
		MIRBaseType type = new MIRBaseType();
		type.setNativeDataType("INTEGER");
		attribute.setType(type);
		owner.addFeature(attribute);
		return attribute;
	}

	/**
	 * Every class projection gets the same 150 by 80 size, so the role line endpoints above depend
	 * on these numbers.
	 */
	private static MIRProjection projection(MIRClass subject, int x, int y) {
		MIRProjection projection = new MIRProjection();
		projection.addSubjectModelObject(subject);
		projection.setX(x);
		projection.setY(y);
		projection.setWidth(150);
		projection.setHeight(80);
		projection.setDisplayOption(28);
		return projection;
	}

	/**
	 * The points text uses the (x,y)(x,y) form that DiagramBuilder.parseLinePoints reads, and an
	 * empty string yields no points.
	 */
	private static MIRRelationshipProjection line(MIRModelElement subject, String points) {
		MIRRelationshipProjection projection = new MIRRelationshipProjection();
		projection.addSubjectModelObject(subject);
		projection.setLinePoints(points);
		return projection;
	}
}
