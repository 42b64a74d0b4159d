/*
 * Builds small MIR models and class diagrams for the diagram-builder tests. The cls helper creates
 * classes with INTEGER attributes, which attr later finds by name so that primaryKey and
 * foreignKey can refer to them. The association helper puts a foreign key on the child role, while
 * projection, line and place give elements their geometry and display flags. The diagram helper
 * collects presentation elements together with their subject model elements. The Sales fixture
 * wires all of these into one diagram and builds it with a MemoryDiagramBuilder, and its id method
 * looks objects up in that same cache.
 */
package MITI.sdk.diagrams.impl;

import MITI.sdk.*;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;

/** Small builders of MIR models for the tests. */
final class Mir {

	/** A class with INTEGER attributes at positions 1, 2, ... */
	static MIRClass cls(String name, String... attributes) {
		MIRClass mirClass = new MIRClass();
		mirClass.setName(name);
		// Position is a short that starts at 1 and goes up after each attribute, so cls("Order",
		// "OrderId", "CustomerId") puts OrderId at 1 and CustomerId at 2.
		short position = 1;
		for (String attributeName : attributes) {
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(attributeName);
			attribute.setPosition(position++);
			MIRBaseType type = new MIRBaseType();
			type.setNativeDataType("INTEGER");
			attribute.setType(type);
			mirClass.addFeature(attribute);
		}
		return mirClass;
	}

	/**
	 * Scans the features by exact name and returns the first match; if no feature matches, it
	 * throws IllegalArgumentException with the name as its message.
	 */
	static MIRAttribute attr(MIRClassifier classifier, String name) {
		for (MIRFeature feature : classifier.getFeatures()) {
			if (feature.getName().equals(name)) {
				return (MIRAttribute) feature;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/**
	 * The key is marked as the class's primary key, and each name is resolved through attr, so an
	 * unknown name throws before the key is returned.
	 */
	static MIRCandidateKey primaryKey(MIRClass mirClass, String... attributes) {
		MIRCandidateKey key = new MIRCandidateKey();
		key.setPrimaryOfClass(mirClass);
		for (String name : attributes) {
			key.addAttribute(attr(mirClass, name));
		}
		return key;
	}

	/**
	 * Names are resolved in the given (child) class, not in the primary key's class; the key
	 * refers back to the candidate key it references.
	 */
	static MIRForeignKey foreignKey(MIRCandidateKey primaryKey, MIRClass mirClass, String... attributes) {
		MIRForeignKey key = new MIRForeignKey();
		key.setCandidateKey(primaryKey);
		for (String name : attributes) {
			key.addAttribute(attr(mirClass, name));
		}
		return key;
	}

	/** An association whose source role is the parent's ("1") and whose other role ("0:M") holds the key. */
	static MIRAssociation association(String name, MIRClass parent, MIRClass child, MIRForeignKey key) {
		MIRAssociation association = new MIRAssociation();
		association.setName(name);
		MIRAssociationRole parentRole = new MIRAssociationRole(parent);
		parentRole.setSource(true);
		parentRole.setMultiplicity("1");
		MIRAssociationRole childRole = new MIRAssociationRole(child);
		childRole.setMultiplicity("0:M");
		// A null key is allowed and yields an association with no foreign key on its child role.
		if (key != null) {
			childRole.setForeignKey(key);
		}
		// Roles are added parent first, child second; Sales relies on role(places, 0) being the
		// parent role and role(places, 1) the child.
		association.addAssociationRole(parentRole);
		association.addAssociationRole(childRole);
		return association;
	}

	static MIRAssociationRole role(MIRAssociation association, int index) {
		return association.getAssociationRoles().get(index);
	}

	/** A projection centred at (x, y), 100 wide and 50 high. */
	static MIRProjection projection(MIRModelObject subject, int x, int y, int... flags) {
		MIRProjection projection = new MIRProjection();
		projection.addSubjectModelObject(subject);
		// The projection is fixed at 100 wide and 50 high; only its position and flags vary.
		place(projection, x, y, 100, 50, flags);
		return projection;
	}

	static MIRRelationshipProjection line(MIRModelObject subject, String points, int... flags) {
		MIRRelationshipProjection projection = new MIRRelationshipProjection();
		projection.addSubjectModelObject(subject);
		// Points use the "(x,y)(x,y)" form seen in Sales. No box geometry is set here, unlike
		// projection.
		projection.setLinePoints(points);
		for (int flag : flags) {
			projection.setDisplayOption(flag);
		}
		return projection;
	}

	/**
	 * Generic so that it hands back the caller's own type, which lets field initializers such as
	 * noteShape place a new MIRShape in one expression.
	 */
	static <T extends MIRPresentationElement> T place(T element, int x, int y, int width, int height, int... flags) {
		element.setX(x);
		element.setY(y);
		element.setWidth(width);
		element.setHeight(height);
		for (int flag : flags) {
			element.setDisplayOption(flag);
		}
		return element;
	}

	/** A class diagram at the design level (1 logical, 2 physical) holding the elements and their subjects. */
	static MIRClassDiagram diagram(int designLevel, MIRPresentationElement... elements) {
		MIRClassDiagram diagram = new MIRClassDiagram();
		diagram.setDesignLevel(designLevel);
		for (MIRPresentationElement element : elements) {
			diagram.addPresentationElement(element);
			// Elements with no subject, or with a subject that is not a MIRModelElement, are added
			// only as presentation elements.
			if (element.getSubjectModelObject() instanceof MIRModelElement) {
				diagram.addModelElement((MIRModelElement) element.getSubjectModelObject());
			}
		}
		return diagram;
	}

	/**
	 * Customer (primary key CustomerId) and Order (foreign key CustomerId), the association "places"
	 * between them drawn through its two role projections, a view of Customer, a note and a line from it.
	 */
	static final class Sales {
		/**
		 * One cache serves both build and id, so the identifiers that id returns match those used
		 * in the built Diagram.
		 */
		final MIRObjectCache cache = new MIRObjectCache(7);
		/**
		 * Field initializers run in declaration order, which the chain relies on: pk needs
		 * customer, fk needs pk and order, places needs fk, and viewOf and customerBox need their
		 * subjects.
		 */
		final MIRClass customer = cls("Customer", "CustomerId", "Name");
		final MIRClass order = cls("Order", "OrderId", "CustomerId");
		final MIRCandidateKey pk = primaryKey(customer, "CustomerId");
		final MIRForeignKey fk = foreignKey(pk, order, "CustomerId");
		final MIRAssociation places = association("places", customer, order, fk);
		final MIRSQLViewEntity view = new MIRSQLViewEntity();
		final MIRSQLViewAssociation viewOf = new MIRSQLViewAssociation(customer, view);
		final MIRProjection customerBox = projection(customer, 100, 100, 28);
		final MIRNote note = new MIRNote();
		final MIRShape noteShape = place(new MIRShape(), 300, 300, 120, 40);
		final MIRShape arrow = new MIRShape();
		final MIRClassDiagram diagram;

		Sales() {
			view.setName("CustomerView");
			note.setValue("Orders are placed\r\nby customers");
			// The note is attached to noteShape here, and the note itself is added to the diagram
			// after the diagram is built, since diagram() only collects subjects that are model
			// elements.
			noteShape.addSubjectNote(note);
			// The arrow joins noteShape to customerBox, and its points run from near the note to
			// Customer's centre at (150,100).
			arrow.setConnectedElements(noteShape, customerBox);
			arrow.setLinePoints("(240,300)(150,100)");
			// The association gets a line with an empty point list, and each of its two roles gets
			// its own line; the view is linked to Customer through the viewOf line.
			diagram = diagram(0, customerBox, projection(order, 400, 100, 28), projection(view, 100, 300),
					line(places, ""), line(role(places, 0), "(250,100)(150,100)"), line(role(places, 1), "(250,100)(350,100)"),
					line(viewOf, "(100,125)(100,275)"), noteShape, arrow);
			diagram.addNote(note);
		}

		Diagram build(boolean useForeignKeys) {
			// Each call builds with a new builder over the same cache and diagram, so calls with
			// true and false can be compared.
			return new MemoryDiagramBuilder(cache, new DiagramOptions(useForeignKeys)).build(diagram);
		}

		ObjectIdentifier id(MIRObject object) {
			return cache.getObjectIdentifier(object);
		}
	}
}
