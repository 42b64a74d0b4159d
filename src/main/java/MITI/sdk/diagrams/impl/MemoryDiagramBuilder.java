/*
 * Converts a stored MIR diagram into an in-memory Diagram of entities, free shapes and
 * relationships. Geometry, styling and display-option flags come from each presentation element.
 * build runs init first, which sets the logical/physical flags from the design level and indexes
 * presentation elements by the model object they show; every later step reads that shared state.
 * buildDiagram then walks the presentation elements and hands each to buildEntity, buildShape or
 * buildRelationship, and afterwards adds joins that have no projection of their own. Object
 * identifiers come from the cache, so relationship ends and shape connectors refer to entities by
 * the same identifiers the entities received.
 */
package MITI.sdk.diagrams.impl;

import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRConcreteType;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRGeneralizationRole;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRModelElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRSQLViewAssociation;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.sdk.diagrams.Box;
import MITI.sdk.diagrams.Box.DiagramShapeType;
import MITI.sdk.diagrams.BoxStyle;
import MITI.sdk.diagrams.Color;
import MITI.sdk.diagrams.Coordinates;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.Diagram.DiagramNotationType;
import MITI.sdk.diagrams.DiagramColumn;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.DiagramEntity.DiagramEntityType;
import MITI.sdk.diagrams.DiagramFont;
import MITI.sdk.diagrams.DiagramLabel;
import MITI.sdk.diagrams.DiagramLabel.DiagramLabelType;
import MITI.sdk.diagrams.DiagramRelationship;
import MITI.sdk.diagrams.DiagramRelationship.DiagramRelationshipType;
import MITI.sdk.diagrams.DiagramRelationship.LineRoutingStyle;
import MITI.sdk.diagrams.DiagramRelationship.RoleNameDisplayType;
import MITI.sdk.diagrams.EntityDisplayOptions;
import MITI.sdk.diagrams.EntityDisplayOptions.EntityDisplayType;
import MITI.sdk.diagrams.Point;
import MITI.sdk.diagrams.Role;
import MITI.sdk.diagrams.Shape;
import MITI.sdk.diagrams.Shape.HorizontalAlignment;
import MITI.sdk.diagrams.Shape.VerticalAlignment;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeMap;

public class MemoryDiagramBuilder extends DiagramBuilder {
	
	private MIRObjectCache cache;
	private DiagramOptions options;
	
	/**
	 * Set once per build from the diagram's design level: 1 sets isLogical and 2 sets isPhysical.
	 * Any other level leaves both false, so names, definitions, type names and feature filtering
	 * then follow the non-physical, non-logical path.
	 */
	private boolean isLogical;
	private boolean isPhysical;
	
	/**
	 * Maps each model object to the presentation element that shows it on the current diagram; if
	 * two elements show the same object, the one listed later wins. init rebuilds it on each
	 * build, so between builds it holds the last diagram's elements.
	 */
	private TreeMap<MIRModelObject, MIRPresentationElement> projections;
	
	
	public MemoryDiagramBuilder(MIRObjectCache cache, DiagramOptions options) {
		this.cache = cache;
		this.options = options;
	}
	
	
	/**
	 * init must run before buildDiagram because the design-level flags and the projection map it
	 * fills are read while building; validateDiagram and updateDiagram, inherited from
	 * DiagramBuilder, then run on the finished result.
	 */
	public Diagram build(MIRDiagram mirDiagram) {
		init(mirDiagram);
		Diagram diagram = buildDiagram(mirDiagram);
		validateDiagram(diagram);
		updateDiagram(diagram);
		return diagram;
	}
	
	
	private void init(MIRDiagram mirDiagram) {
		isLogical = mirDiagram.getDesignLevel() == 1;
		isPhysical = mirDiagram.getDesignLevel() == 2;
		
		projections = new TreeMap<MIRModelObject, MIRPresentationElement>();
		// Elements with no subject model object are left out, so lookups for them return null.
		for (MIRPresentationElement element : mirDiagram.getPresentationElements()) {
			MIRModelObject object = element.getSubjectModelObject();
			if (object != null) {
				projections.put(object, element);
			}
		}
	}

	
	private Diagram buildDiagram(MIRDiagram mirDiagram) {
		Diagram diagram = new Diagram(cache.getObjectIdentifier(mirDiagram));
		diagram.setName(getName(mirDiagram));
		// The stored notation is used directly as an ordinal of the enum, so a value outside the
		// enum's range throws ArrayIndexOutOfBoundsException; setBox does the same with the shape
		// type.
		diagram.setType(DiagramNotationType.values()[mirDiagram.getNotation()]);
		diagram.setBackgroundColor(Color.getColor(mirDiagram.getBackgroundColor()));
		diagram.setDefinitionMaxLength(mirDiagram.getMaxDefinitionLength());
		// A missing property yields an empty string, so lines-on-top stays at its default unless
		// the value is exactly Yes.
		if (getPropertyValue(mirDiagram, "Display lines on top").equals("Yes")) {
			diagram.setLinesOnTop(true);
		}
		
		// element types: 62 entity projection, 151 shape, 63 relationship projection
		for (MIRPresentationElement element : mirDiagram.getPresentationElements()) {
			MIRModelObject object = element.getSubjectModelObject();
			
			// Each branch casts to the projection subtype matching the element type; an entity
			// projection with no subject object adds nothing because buildEntity returns null.
			if (element.getElementType() == 62) {
				DiagramEntity entity = buildEntity(object, (MIRProjection) element);
				if (entity != null) {
					diagram.addEntity(entity);
				}
			} else if (element.getElementType() == 151) {
				Shape shape = buildShape((MIRShape) element);
				if (shape != null) {
					diagram.addShape(shape);
				}
			} else if (element.getElementType() == 63) {
				DiagramRelationship relationship = buildRelationship(object, (MIRRelationshipProjection) element);
				if (relationship != null) {
					diagram.addRelationship(relationship);
				}
			}
		}
		
		// joins that have no projection of their own on the diagram
		for (MIRModelElement element : mirDiagram.getModelElements()) {
			// Only elements of type 92, which buildRelationship treats as joins, are considered
			// here, and only when no presentation element shows them; they are built with a null
			// projection, so they get no line styling, labels or stored line points.
			if (element.getElementType() == 92 &&
				!projections.containsKey(element)) {
				DiagramRelationship relationship = buildRelationship(element, null);
				if (relationship != null) {
					diagram.addRelationship(relationship);
				}
			}
		}
		
		return diagram;
	}

	
	private DiagramEntity buildEntity(MIRModelObject mirEntity, MIRProjection projection) {
		if (mirEntity == null) {
			return null;
		}
		
		DiagramEntity entity = new DiagramEntity(cache.getObjectIdentifier(mirEntity));
		entity.setName(getName(mirEntity));
		entity.setDescription(getDefinition(mirEntity));
		// Element type decides the entity kind: 13 is cast to a class and becomes a table, with
		// its dimensional role copied except on logical diagrams; 16 becomes a generalization with
		// completeness and exclusivity; 25 becomes a view. Any other type keeps the entity's
		// default type.
		if (mirEntity.getElementType() == 13) {
			entity.setType(DiagramEntityType.TABLE);
			if (!isLogical) {
				entity.setDimensionalType(((MIRClass) mirEntity).getDimensionalRole());
			}
		} else if (mirEntity.getElementType() == 16) {
			entity.setType(DiagramEntityType.GENERALIZATION);
			entity.setComplete(((MIRGeneralization) mirEntity).getComplete());
			entity.setExclusive(((MIRGeneralization) mirEntity).getExclusive());
		} else if (mirEntity.getElementType() == 25) {
			entity.setType(DiagramEntityType.VIEW);
		}
		
		// Without a projection the entity shows its attributes.
		EntityDisplayType attributesType = EntityDisplayType.ATTRIBUTE;
		if (projection != null) {
			setBox(entity.getBox(), projection);
			entity.setStyle(new BoxStyle());
			setStyle(entity.getStyle(), projection);
			
			// Generalization entities keep their default autosize setting.
			if (mirEntity.getElementType() != 16) {
				entity.setAutosize(projection.getAutoSize());
			}
			
			// The flags are tested from 32 down to 2 and the first set one wins, so a projection
			// with both 32 and 8 set shows physical order, not keys; with none of these bits set
			// only the entity itself is shown.
			if (projection.hasDisplayOption(32)) {
				attributesType = EntityDisplayType.PHYSICAL_ORDER;
			} else if (projection.hasDisplayOption(16)) {
				attributesType = EntityDisplayType.ATTRIBUTE;
			} else if (projection.hasDisplayOption(8)) {
				attributesType = EntityDisplayType.KEY;
			} else if (projection.hasDisplayOption(4)) {
				attributesType = EntityDisplayType.PRIMARY_KEY;
			} else if (projection.hasDisplayOption(2)) {
				attributesType = EntityDisplayType.DESCRIPTION;
			} else {
				attributesType = EntityDisplayType.ENTITY;
			}
			
			EntityDisplayOptions displayOptions = new EntityDisplayOptions();
			displayOptions.setDisplayGrid(projection.hasDisplayOption(2048));
			displayOptions.setDisplayDiscriminator(projection.hasDisplayOption(67108864));
			displayOptions.setAttributeDisplayOptions(
					projection.hasDisplayOption(16777216), 
					projection.hasDisplayOption(1048576), 
					projection.hasDisplayOption(2097152), 
					projection.hasDisplayOption(4194304), 
					projection.hasDisplayOption(8388608), 
					projection.hasDisplayOption(33554432));
			entity.setEntityDisplayOptions(displayOptions);
			
			// The owner name is shown only when option 1024 is set and the entity belongs to a
			// data package.
			if (projection.hasDisplayOption(1024) && mirEntity instanceof MIRNamespaceElement) {
				MIRDataPackage dataPackage = ((MIRNamespaceElement) mirEntity).getDataPackage();
				if (dataPackage != null) {
					entity.setOwner(dataPackage.getName());
				}
			}
		}
		
		entity.setEntityDisplayType(attributesType);
		
		if (mirEntity instanceof MIRClassifier) {
			MIRClassifier classifier = (MIRClassifier) mirEntity;
			for (MIRFeature feature : classifier.getFeatures()) {
				// A feature is skipped when it has element type 84, when the entity is a view with
				// a native id and the feature has none, or when its design level is the opposite
				// of the diagram's: a logical diagram drops level-2 features and a physical one
				// drops level-1 features.
				if (feature.getElementType() == 84 || 
					(mirEntity.getElementType() == 25 && !mirEntity.getNativeId().isEmpty() && feature.getNativeId().isEmpty()) ||
					(isLogical && feature.getDesignLevel() == 2) || (isPhysical && feature.getDesignLevel() == 1)) {
					continue;
				}
				// Option 8192 limits key markers to keys backed by a generated index, and option
				// 4096 removes foreign-key columns from the entity entirely; buildColumn sets the
				// FK flag whether or not its marker is shown, so the filter sees every foreign-key
				// column.
				DiagramColumn column = buildColumn(feature, projection.hasDisplayOption(8192));
				
				if (projection.hasDisplayOption(4096) && column.isFk()) {
					continue;
				}
				entity.addColumn(column);
			}
		}
		
		return entity;
	}
	
	
	/**
	 * When the shape carries a note, the note's identifier and text are used, so connectors whose
	 * endpoints resolve to that note through getRepresentedObject match it.
	 */
	private Shape buildShape(MIRShape mirShape) {
		MIRNote mirNote = null;
		Shape shape;
		if (mirShape.getSubjectNote() != null) {
			mirNote = mirShape.getSubjectNote();
			shape = new Shape(cache.getObjectIdentifier(mirNote));
			shape.setName(getMultiLineText(mirNote.getValue()));
		} else {
			shape = new Shape(cache.getObjectIdentifier(mirShape));
		}

		setBox(shape.getBox(), mirShape);
		shape.setStyle(new BoxStyle());
		setStyle(shape.getStyle(), mirShape);
		
		// Alignment flags are checked in order, so center wins over right or bottom; with neither
		// set the shape is left or top aligned.
		if (mirShape.hasDisplayOption(4)) {
			shape.setHorizontalAlignment(HorizontalAlignment.CENTER);
		} else if (mirShape.hasDisplayOption(8)) {
			shape.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		} else {
			shape.setHorizontalAlignment(HorizontalAlignment.LEFT);
		}
		
		if (mirShape.hasDisplayOption(32)) {
			shape.setVerticalAlignment(VerticalAlignment.CENTER);
		} else if (mirShape.hasDisplayOption(64)) {
			shape.setVerticalAlignment(VerticalAlignment.BOTTOM);
		} else {
			shape.setVerticalAlignment(VerticalAlignment.TOP);
		}
		
		MIRPresentationElement mirStart = mirShape.getStartPresentationElement();
		MIRPresentationElement mirEnd = mirShape.getEndPresentationElement();
		// Connector ends are set only when both endpoints resolve to an object; a half-connected
		// line keeps its bending points but gets no ends.
		if (mirStart != null && mirEnd != null) {
			MIRObject mirStartObject = getRepresentedObject(mirStart);
			MIRObject mirEndObject = getRepresentedObject(mirEnd);
			if (mirStartObject != null && mirEndObject != null) {
				shape.setFromDiagramObjectId(cache.getObjectIdentifier(mirStartObject));
				shape.setToDiagramObjectId(cache.getObjectIdentifier(mirEndObject));
			}
		}
		
		for (Point point : getLinePoints(mirShape)) {
			shape.addBendingPoint(point);
		}
		
		return shape;
	}

	
	/**
	 * A shape maps to its note if it has one, else to itself, matching the identifiers buildShape
	 * assigns; any other element maps to its subject model object.
	 */
	private MIRObject getRepresentedObject(MIRPresentationElement presentationElement) {
		if (presentationElement.getElementType() == 151) {
			MIRShape shape = (MIRShape) presentationElement;
			return shape.getSubjectNote() != null ? shape.getSubjectNote() : shape;
		}
		return presentationElement.getSubjectModelObject();
	}

	
	private void setBox(Box box, MIRPresentationElement presentationElement) {
		setCoordinates(box, presentationElement);
		box.setZOrder(presentationElement.getZ());
		box.setShapeType(DiagramShapeType.values()[presentationElement.getShapeType()]);
	}
	
	
	/**
	 * Stored X and Y are the element's center, while the box wants its top-left corner: for a
	 * center at 100,60 and a size of 40 by 20, the box starts at 80,50.
	 */
	private void setCoordinates(Coordinates coordinates, MIRPresentationElement presentationElement) {
		coordinates.setX(presentationElement.getX() - (presentationElement.getWidth() / 2));
		coordinates.setY(presentationElement.getY() - (presentationElement.getHeight() / 2));
		coordinates.setWidth(presentationElement.getWidth());
		coordinates.setHeight(presentationElement.getHeight());
	}
	
	
	private void setStyle(BoxStyle style, MIRPresentationElement presentationElement) {
		style.setFillColor(Color.getColor(presentationElement.getBackgroundColor()));
		style.setBorderSize(presentationElement.getLineSize());
		style.setBorderColor(Color.getColor(presentationElement.getLineColor()));
		setFont(style.getFont(), presentationElement);
		style.setFontColor(Color.getColor(presentationElement.getFontColor()));
	}

	
	/**
	 * An empty font name leaves the whole font at its defaults, including size, bold and italic.
	 */
	private void setFont(DiagramFont font, MIRPresentationElement presentationElement) {
		if (!presentationElement.getFontName().isEmpty()) {
			font.setName(presentationElement.getFontName());
			font.setSize(adjustFontSize(presentationElement.getFontSize()));
			font.setBold(presentationElement.getBold());
			font.setItalic(presentationElement.getItalic());
			font.setStrikeout(presentationElement.getStrike());
			font.setUnderlined(presentationElement.getUnderline());
		}
	}
	
	
	/**
	 * Each key the attribute belongs to is classified in turn, so a column in several keys
	 * collects every matching flag.
	 */
	private DiagramColumn buildColumn(MIRFeature mirFeature, boolean onlyGeneratedKeys) {
		DiagramColumn column = new DiagramColumn(cache.getObjectIdentifier(mirFeature));
		column.setName(getName(mirFeature));
		// Logical diagrams take the position from the Logical position property when present; the
		// stored position is always kept separately as the physical position.
		column.setPosition(isLogical ? getLogicalPosition(mirFeature) : mirFeature.getPosition());
		column.setPhysicalPosition(mirFeature.getPosition());
		
		if (mirFeature.getType() != null) {
			column.setTypeName(getTypeName(mirFeature.getType()));
			column.setTypeDatatype(mirFeature.getType().getDataType());
			column.setDomain(getDomain(mirFeature.getType()));
		}
		
		if (mirFeature instanceof MIRStructuralFeature) {
			column.setNullable(((MIRStructuralFeature) mirFeature).getOptional());
			
			if (mirFeature instanceof MIRAttribute) {
				for (MIRKey mirKey : ((MIRAttribute) mirFeature).getKeys()) {
					// Type 22 keys are foreign keys; every other key is treated as a candidate
					// key. A candidate key that is primary for a class marks PK and records this
					// attribute's position within the key's index; otherwise a unique key marks AK
					// and a non-unique one marks IE, both sharing the showAk marker.
					if (mirKey.getElementType() == 22) {
						column.setFk(true);
						// With onlyGeneratedKeys, the flag still records membership but the marker
						// shows only for a key whose index is generated.
						if (!onlyGeneratedKeys || isGeneratedKey(mirKey)) {
							column.setShowFk(true);
						}
					}
					else {
						if (((MIRCandidateKey) mirKey).getPrimaryOfClass() != null) {
							column.setPk(true);
							if (!onlyGeneratedKeys || isGeneratedKey(mirKey)) {
								column.setShowPk(true);
							}
							if (mirKey.getIndex() != null) {
								for (MIRIndexMember indexMember : mirKey.getIndex().getIndexMembers()) {
									if (indexMember.getAttribute() == mirFeature) {
										column.setPkPosition(indexMember.getPosition());
									}
								}
							}
						}
						else {
							if (((MIRCandidateKey) mirKey).getUniqueKey()) {
								column.setAk(true);
							}
							else {
								column.setIe(true);
							}
							if (!onlyGeneratedKeys || isGeneratedKey(mirKey)) {
								column.setShowAk(true);
							}
						}
					}
				}
			}
		}
		
		return column;
	}

	
	/**
	 * Chooses the type and the from/to roles by element type, then adds styling, labels and line
	 * geometry from the projection. Returns null when the object is null or either role stays
	 * unset, which includes any element type not handled below.
	 */
	private DiagramRelationship buildRelationship(MIRModelObject mirRelationship, MIRRelationshipProjection projection) {
		if (mirRelationship == null) {
			return null;
		}
		MIRForeignKey keyReference = null;
		DiagramRelationshipType type = DiagramRelationshipType.DEFAULT;
		Role from = null;
		Point fromLabelPosition = null;
		Role to = null;
		Point toLabelPosition = null;
		LinkedList<Point> linePoints = new LinkedList<Point>();
		
		// Type 155 is a generalization role: a subtype role runs from its generalization to the
		// subtype class, while a supertype role runs from the supertype class to the
		// generalization.
		if (mirRelationship.getElementType() == 155) {
			MIRGeneralizationRole mirGenRole = (MIRGeneralizationRole) mirRelationship;
			keyReference = mirGenRole.getForeignKey();
			if (mirGenRole.getSubtypeOfGeneralization() != null) {
				type = DiagramRelationshipType.SUB_TYPE;
				MIRGeneralization mirGen = mirGenRole.getSubtypeOfGeneralization();
				// On a physical diagram where the generalization itself is not on the diagram and
				// has a single supertype role, the generalization node is skipped and the line
				// starts at the supertype's class instead.
				if (isPhysical && 
						!projection.getDiagram().containsModelElement(mirGen) && 
						mirGen.getSupertypeGeneralizationRoleCount() == 1) {
					from = buildRole(mirGen.getSupertypeGeneralizationRole(null).getAssociatedClass());
				} else {
					from = buildRole(mirGen);
				}
				to = buildRole(mirGenRole.getAssociatedClass());
			} else {
				type = DiagramRelationshipType.SUPER_TYPE;
				from = buildRole(mirGenRole.getAssociatedClass());
				to = buildRole(mirGenRole.getSupertypeOfGeneralization());
			}
			buildRoleColumns(from, to, keyReference);
			linePoints.addAll(parseLinePoints(projection.getLinePoints()));
		} else if (mirRelationship.getElementType() == 27) {
			// Type 27 links a source classifier to the SQL view entity built from it.
			type = DiagramRelationshipType.VIEW;
			MIRSQLViewAssociation mirView = (MIRSQLViewAssociation) mirRelationship;
			from = buildRole(mirView.getSourceClassifier());
			to = buildRole(mirView.getDestinationSQLViewEntity());
			linePoints.addAll(parseLinePoints(projection.getLinePoints()));
		} else if (mirRelationship.getElementType() == 92) {
			type = DiagramRelationshipType.JOIN;
			MIRJoin join = (MIRJoin) mirRelationship;
			// Each join role fills the from side when it is a left role, else the to side; with
			// several roles on one side the last one wins.
			for (MIRJoinRole joinRole : join.getJoinRoles()) {
				if (joinRole.getLeft()) {
					from = buildRole(joinRole.getClassifier());
					from.setCardinality(joinRole.getMultiplicity());
				} else {
					to = buildRole(joinRole.getClassifier());
					to.setCardinality(joinRole.getMultiplicity());
				}
			}
			// Orients the join so the from end is the single mandatory side: if from is optional
			// or many and to is neither, the ends are swapped, so a many-to-one join listed many
			// side first becomes one-to-many.
			if ((from.isNullable() || from.isMany()) && (!to.isNullable() && !to.isMany())) {
				Role temp = from;
				from = to;
				to = temp;
			}
		} else if (mirRelationship.getElementType() == 17) {
			MIRAssociation mirAssociation = (MIRAssociation) mirRelationship;
			type = mirAssociation.getAggregation() ? DiagramRelationshipType.AGGREGATION : DiagramRelationshipType.ASSOCIATION;
			List<MIRAssociationRole> roles = mirAssociation.getAssociationRoleByPosition();
			MIRAssociationRole roleA = null;
			MIRAssociationRole roleB = null;
			// roleA is the source role. Each role's name is shown at the opposite end, so from
			// carries roleB's name and label position and to carries roleA's, while each keeps its
			// own multiplicity; the foreign key comes from roleB.
			if (roles.get(0).getSource()) {
				roleA = roles.get(0);
				roleB = roles.get(1);
			} else {
				roleA = roles.get(1);
				roleB = roles.get(0);
			}
			keyReference = roleB.getForeignKey();
			from = buildRole(roleA);
			from.setName(getName(roleB));
			fromLabelPosition = getLabelPosition(roleB);
			from.setCardinality(roleA.getMultiplicity());
			to = buildRole(roleB);
			to.setName(getName(roleA));
			toLabelPosition = getLabelPosition(roleA);
			to.setCardinality(roleB.getMultiplicity());
			buildRoleColumns(from, to, keyReference);
			// The line is stitched from both role projections: roleA's points are reversed so they
			// run toward the middle, then roleB's follow. With roleA points P1,P2 and roleB points
			// Q1,Q2 the result is P2,P1,Q1,Q2.
			linePoints.addAll(getLinePoints(projections.get(roleA)));
			Collections.reverse(linePoints);
			linePoints.addAll(getLinePoints(projections.get(roleB)));
		}
		
		if (from == null || to == null) {
			return null;
		}
		
		// With the foreign-key option on and a key found, the relationship takes the key's
		// identifier, else the relationship object's own.
		DiagramRelationship relationship = new DiagramRelationship(cache.getObjectIdentifier(
				(options.useForeignKeys() && keyReference != null) ? keyReference : mirRelationship));
		relationship.setName(getName(mirRelationship));
		relationship.setType(type);
		relationship.setFrom(from);
		relationship.setTo(to);
		
		if (projection != null) {
			relationship.setColor(getLineColor(projection));
			relationship.setSize(projection.getLineSize());
			if (projection.hasDisplayOption(1024)) {
				relationship.setRoutingStyle(LineRoutingStyle.DIAGONAL);
			}
			if (projection.hasDisplayOption(2)) {
				relationship.addLabel(new DiagramLabel(DiagramLabelType.RELATIONSHIP_NAME));
			}
			// Option 4 combines role names into one label, and flags 8 and 16 pick which names it
			// shows; otherwise each flag adds a separate from- or to-role label at its stored
			// position, which may be null.
			if (projection.hasDisplayOption(4)) {
				relationship.addLabel(new DiagramLabel(DiagramLabelType.RELATIONSHIP_ROLES));
				if (projection.hasDisplayOption(8) && projection.hasDisplayOption(16)) {
					relationship.setRoleNames(RoleNameDisplayType.FROM_AND_TO);
				} else if (projection.hasDisplayOption(8)) {
					relationship.setRoleNames(RoleNameDisplayType.FROM_ONLY);
				} else if (projection.hasDisplayOption(16)) {
					relationship.setRoleNames(RoleNameDisplayType.TO_ONLY);
				}
			} else {
				if (projection.hasDisplayOption(8)) {
					DiagramLabel label = new DiagramLabel(DiagramLabelType.FROM_ROLE);
					label.setPosition(fromLabelPosition);
					relationship.addLabel(label);
				}
				if (projection.hasDisplayOption(16)) {
					DiagramLabel label = new DiagramLabel(DiagramLabelType.TO_ROLE);
					label.setPosition(toLabelPosition);
					relationship.addLabel(label);
				}
			}
			if (projection.hasDisplayOption(32)) {
				relationship.addLabel(new DiagramLabel(DiagramLabelType.FROM_CARDINALITY));
			}
			if (projection.hasDisplayOption(64)) {
				relationship.addLabel(new DiagramLabel(DiagramLabelType.TO_CARDINALITY));
			}
		}
		
		// drop consecutive duplicate points
		LinkedList<Point> cleanPoints = new LinkedList<Point>();
		// Only neighbours are compared, so A,A,B,A becomes A,B,A.
		for (Point point : linePoints) {
			if (cleanPoints.isEmpty() || !point.matches(cleanPoints.getLast())) {
				cleanPoints.add(point);
			}
		}
		linePoints = cleanPoints;
		
		// First and last points become the role ends and the rest become bends, so five points
		// give two ends and three bending points. A single point is kept only for a relationship
		// from an entity to itself, where both ends share that location as separate Point objects.
		if (linePoints.size() >= 2) {
			from.setPoint(linePoints.getFirst());
			for (int i = 1; i < linePoints.size() - 1; i++) {
				relationship.addBendingPoint(linePoints.get(i));
			}
			to.setPoint(linePoints.getLast());
		} else if (linePoints.size() == 1 && from.getEntityId().equals(to.getEntityId())) {
			from.setPoint(linePoints.getFirst());
			to.setPoint(new Point(from.getPoint().getX(), from.getPoint().getY()));
		}
		
		return relationship;
	}
	
	
	/**
	 * Association roles (type 18) keep their own identifier and point at their associated class;
	 * any other subject becomes an anonymous role pointing at the subject itself.
	 */
	private Role buildRole(MIRObject subject) {
		Role role = null;
		if (subject.getElementType() == 18) {
			MIRAssociationRole mirAssociationRole = (MIRAssociationRole) subject;
			role = new Role(cache.getObjectIdentifier(mirAssociationRole));
			role.setEntityId(cache.getObjectIdentifier(mirAssociationRole.getAssociatedClass()));
		} else {
			role = new Role(null);
			role.setEntityId(cache.getObjectIdentifier(subject));
		}
		return role;
	}

	
	/**
	 * Pairs each foreign-key attribute with the key column it references, first through the
	 * association role name maps recorded for this exact foreign key, then by equal attribute
	 * names within the candidate key. Column ids are set only when both lists match the candidate
	 * key's attribute count; for a two-column key where one attribute matches neither way, only
	 * one pair is found and neither role gets columns.
	 */
	private void buildRoleColumns(Role from, Role to, MIRForeignKey foreignKey) {
		if (foreignKey != null) {
			MIRCandidateKey primaryKey = foreignKey.getCandidateKey();
			if (primaryKey.getAttributeCount() >= foreignKey.getAttributeCount()) {
				ArrayList<ObjectIdentifier> fromColumnIds = new ArrayList<ObjectIdentifier>();
				ArrayList<ObjectIdentifier> toColumnIds = new ArrayList<ObjectIdentifier>();
				for (MIRAttribute fkAttribute : foreignKey.getAttributes()) {
					boolean isFound = false;
					for (MIRAssociationRoleNameMap map : fkAttribute.getDestinationOfAssociationRoleNameMaps()) {
						if (map.getForeignKey() == foreignKey) {
							isFound = true;
							fromColumnIds.add(cache.getObjectIdentifier(map.getSourceAttribute()));
							toColumnIds.add(cache.getObjectIdentifier(fkAttribute));
						}
					}
					if (!isFound) {
						// fall back to matching key attributes by name
						for (MIRAttribute pkAttribute : primaryKey.getAttributes()) {
							if (pkAttribute.getName().equals(fkAttribute.getName())) {
								fromColumnIds.add(cache.getObjectIdentifier(pkAttribute));
								toColumnIds.add(cache.getObjectIdentifier(fkAttribute));
								break;
							}
						}
					}
				}
				if (fromColumnIds.size() == toColumnIds.size() && fromColumnIds.size() == primaryKey
						.getAttributeCount()) {
					from.setColumnIds(
							fromColumnIds.toArray(new ObjectIdentifier[fromColumnIds.size()]));
					to.setColumnIds(
							toColumnIds.toArray(new ObjectIdentifier[toColumnIds.size()]));
				}
			}
		}
	}
	
	
	/**
	 * Returns the stored position of the label holder's presentation element, or null if it has
	 * none or either coordinate is zero.
	 */
	private Point getLabelPosition(MIRObject labelHolder) {
		MIRPresentationElement labelHolderPresentation = projections.get(labelHolder);
		if (labelHolderPresentation != null && labelHolderPresentation.getX() != 0 &&
				labelHolderPresentation.getY() != 0) {
			setFont(new DiagramFont(), projections.get(labelHolder.getParent()));
			return new Point(labelHolderPresentation.getX(), labelHolderPresentation.getY());
		}
		return null;
	}
	
	
	/**
	 * Only shapes and relationship projections carry line points; a null or any other element
	 * yields an empty list.
	 */
	private List<Point> getLinePoints(MIRPresentationElement presentationElement) {
		if (presentationElement != null) {
			if (presentationElement.getElementType() == 151) {
				return parseLinePoints(((MIRShape) presentationElement).getLinePoints());
			} else if (presentationElement.getElementType() == 63) {
				return parseLinePoints(((MIRRelationshipProjection) presentationElement).getLinePoints());
			}
		}
		return Collections.<Point> emptyList();
	}

	
	/**
	 * On physical diagrams a non-empty physical name takes precedence over the plain name.
	 */
	private String getName(MIRObject mirObject) {
		if (isPhysical && mirObject instanceof MIRModelObject) {
			MIRModelObject mirModelObject = (MIRModelObject) mirObject;
			if (!mirModelObject.getPhysicalName().isEmpty()) {
				return mirModelObject.getPhysicalName();
			}
		}
		return mirObject.getName();
	}

	
	/**
	 * On physical diagrams a non-empty comment replaces the description; either way the text goes
	 * through getMultiLineText.
	 */
	private String getDefinition(MIRElement mirElement) {
		if (isPhysical && mirElement instanceof MIRModelObject) {
			MIRModelObject mirModelObject = (MIRModelObject) mirElement;
			if (!mirModelObject.getComment().isEmpty()) {
				return getMultiLineText(mirModelObject.getComment());
			}
		}
		return getMultiLineText(mirElement.getDescription());
	}

	
	/**
	 * Non-physical diagrams prefer the native logical data type when one is set.
	 */
	private String getTypeName(MIRType mirType) {
		if (mirType != null) {
			if (!isPhysical && !mirType.getNativeLogicalDataType().isEmpty()) {
				return mirType.getNativeLogicalDataType();
			}
			return mirType.getNativeDataType();
		}
		return "";
	}
	
	
	/**
	 * Walks down derived types (element type 5): one that is not user-defined and derives from a
	 * non-base concrete type is skipped in favour of that parent, and the name of the first
	 * user-defined type, or of one derived directly from a base type, is returned. A type that is
	 * not derived gives an empty domain.
	 */
	private String getDomain(MIRType mirType) {
		if (mirType != null) {
			MIRType actualType = mirType.getActualType();
			if (actualType != null && actualType.getElementType() == 5) {
				MIRDerivedType derivedType = (MIRDerivedType) actualType;
				MIRConcreteType baseType = derivedType.getDerivedFromConcreteType();
				if (!derivedType.getUserDefined() && !(baseType instanceof MIRBaseType)) {
					return getDomain(derivedType.getDerivedFromConcreteType());
				} else {
					return getName(actualType);
				}
			}
		}
		return "";
	}
	
	
	/**
	 * A missing or non-numeric Logical position property falls back to the stored position: a
	 * value of 3 returns 3, while abc returns getPosition().
	 */
	private int getLogicalPosition(MIRFeature mirFeature) {
		try {
			String property = getPropertyValue(mirFeature, "Logical position");
			if (!property.isEmpty()) {
				return Integer.parseInt(property);
			}
		} catch (NumberFormatException e) {
			// ignore
		}
		return mirFeature.getPosition();
	}

	
	/**
	 * A key with no index never counts as generated.
	 */
	private boolean isGeneratedKey(MIRKey mirKey) {
		if (mirKey.getIndex() != null) {
			return mirKey.getIndex().getGenerate();
		}
		return false;
	}

	
	/**
	 * Returns the value of the first property with exactly this name, or an empty string.
	 */
	private String getPropertyValue(MIRElement mirElement, String property) {
		for (MIRPropertyValue propertyValue : mirElement.getPropertyValues()) {
			if (propertyValue.getName().equals(property)) {
				return propertyValue.getValue();
			}
		}
		return "";
	}

	
	private String getLineColor(MIRPresentationElement mirDiagramElement) {
		int color = mirDiagramElement.getLineColor();
		// white lines are drawn black
		if (color == 0xFFFFFF) {
			color = 0;
		}
		return Color.getColor(color);
	}
	
}
