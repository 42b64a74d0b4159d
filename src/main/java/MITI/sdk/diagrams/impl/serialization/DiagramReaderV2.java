/*
 * Builds a Diagram object model from a version 2 diagram XML tree held in the inherited root
 * element. getDiagram reads the diagram-level attributes and the three default box styles, then
 * walks the Entity, Relationship and Shape elements, handing each one to a private builder that
 * reads its attributes and nested elements. The builders share small helpers: getBox fills an
 * existing Box in place, getStyle and getDiagramFont read styling, and getRole and getLabel read
 * the parts of a relationship. Inherited read* methods turn attribute text into ids, numbers,
 * flags and enum values.
 */
package MITI.sdk.diagrams.impl.serialization;

import MITI.MIRException;
import MITI.sdk.diagrams.Box;
import MITI.sdk.diagrams.BoxStyle;
import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.DiagramColumn;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.DiagramFont;
import MITI.sdk.diagrams.DiagramLabel;
import MITI.sdk.diagrams.DiagramRelationship;
import MITI.sdk.diagrams.EntityDisplayOptions;
import MITI.sdk.diagrams.Role;
import MITI.sdk.diagrams.Shape;
import MITI.util.XmlUtil;

import org.w3c.dom.Element;

/**
 * Reader for Diagram XML format V2.
 */
public class DiagramReaderV2 extends DiagramReader
{

    /**
     * Reader constructor.
     * 
     * @param modelId identifier of the model the diagram belongs to
     * @param root root xml element
     */
    public DiagramReaderV2(int modelId, Element root)
    {
        // The root element passed here is the inherited field that getDiagram reads from, so it
        // must be the diagram element itself.
        super(modelId, root);
    }

    /**
     * Reads the diagram's own attributes first, then the default styles, then the children.
     * Entities, relationships and shapes are added in that order, each in the order
     * XmlUtil.getChildElements yields them, and the finished Diagram is returned.
     */
    @Override
    public Diagram getDiagram() throws MIRException
    {
        Diagram d = new Diagram(readId(root.getAttribute("id")));

        d.setEditLevel(readInt(root.getAttribute("editLevel")));
        d.setName(root.getAttribute("name"));
        d.setType(readNotationType(root));
        d.setBackgroundColor(root.getAttribute("backgroundColor"));
        d.setDefinitionMaxLength(readInt(root.getAttribute("maxDefLength")));
        d.setLinesOnTop(readBool(root.getAttribute("linesOnTop")));

        d.setEntityDisplayType(readDisplayType(root));
        d.setEntityDisplayOptions(getEntityDisplayOptions(root));

        // The default styles are copied into the BoxStyle objects the Diagram already holds rather
        // than replacing them; getStyle yields null when the named style element is absent.
        d.getEntityDefaultBoxStyle().copyGraphicalInfo(getStyle(XmlUtil.getFirstElement(root, "EntityStyle")));
        d.getLabelDefaultBoxStyle().copyGraphicalInfo(getStyle(XmlUtil.getFirstElement(root, "LabelStyle")));
        d.getShapeDefaultBoxStyle().copyGraphicalInfo(getStyle(XmlUtil.getFirstElement(root, "ShapeStyle")));

        for (Element child : XmlUtil.getChildElements(root, "Entity"))
        {
            d.addEntity(getEntity(child));
        }

        for (Element child : XmlUtil.getChildElements(root, "Relationship"))
        {
            d.addRelationship(getRelationship(child));
        }

        for (Element child : XmlUtil.getChildElements(root, "Shape"))
        {
            d.addShape(getShape(child));
        }

        return d;
    }
    
    /**
     * Builds one entity from its attributes, its geometry, its optional EntityStyle and its
     * display settings, then adds one DiagramColumn per Column element in the order they are
     * found.
     */
    private DiagramEntity getEntity(Element e)
    {
        DiagramEntity entity = new DiagramEntity(readId(e.getAttribute("id")));

        entity.setName(e.getAttribute("name"));
        entity.setOwner(e.getAttribute("owner"));
        entity.setDescription(e.getAttribute("description"));

        entity.setType(readEntityType(e));
        entity.setDimensionalType(readInt(e.getAttribute("dimType")));
        entity.setComplete(readBool(e.getAttribute("complete")));
        entity.setExclusive(readBool(e.getAttribute("exclusive")));

        // getBox writes into the Box the entity already owns, so nothing has to be set back on the
        // entity.
        getBox(entity.getBox(), e);
        
        // A missing EntityStyle element gives a null style here rather than a default one.
        entity.setStyle(getStyle(XmlUtil.getFirstElement(e, "EntityStyle")));

        entity.setEntityDisplayType(readDisplayType(e));
        entity.setEntityDisplayOptions(getEntityDisplayOptions(e));
        entity.setAutosize(readBool(e.getAttribute("autosize")));
        
        for (Element child : XmlUtil.getChildElements(e, "Column"))
        {
            entity.addColumn(getColumn(child));
        }

        return entity;
    }

    /**
     * Copies a Column element's attributes one by one; the positions and the pk, ak and fk flags
     * with their show flags are read independently, so nothing here checks that pkPosition agrees
     * with pk.
     */
    private DiagramColumn getColumn(Element e)
    {
        DiagramColumn column = new DiagramColumn(readId(e.getAttribute("id")));

        column.setName(e.getAttribute("name"));

        column.setPosition(readInt(e.getAttribute("position")));
        column.setPhysicalPosition(readInt(e.getAttribute("physPosition")));
        column.setPkPosition(readInt(e.getAttribute("pkPosition")));

        column.setTypeName(e.getAttribute("datatype"));
        column.setDomain(e.getAttribute("domain"));

        column.setNullable(readBool(e.getAttribute("nullable")));

        column.setPk(readBool(e.getAttribute("pk")));
        column.setAk(readBool(e.getAttribute("ak")));
        column.setFk(readBool(e.getAttribute("fk")));

        column.setShowPk(readBool(e.getAttribute("showPk")));
        column.setShowAk(readBool(e.getAttribute("showAk")));
        column.setShowFk(readBool(e.getAttribute("showFk")));

        return column;
    }
    
    /**
     * Fills the given Box in place from x, y, z, width, height and the shape type, and returns
     * nothing; it serves both entities and shapes.
     */
    private void getBox(Box box, Element e)
    {
        box.setX(readDouble(e.getAttribute("x")));
        box.setY(readDouble(e.getAttribute("y")));
        box.setZOrder(readInt(e.getAttribute("z")));

        box.setWidth(readDouble(e.getAttribute("width")));
        box.setHeight(readDouble(e.getAttribute("height")));

        box.setShapeType(readShapeType(e));
    }

    /**
     * Returns null when the style element is absent. When it is present, every style field is read
     * and the nested Font element becomes a DiagramFont.
     */
    private BoxStyle getStyle(Element e)
    {
        BoxStyle style = null;

        if (e != null)
        {
            style = new BoxStyle();

            style.setFillColor(e.getAttribute("fillColor"));
            style.setBorderColor(e.getAttribute("borderColor"));
            style.setBorderSize(readInt(e.getAttribute("borderSize")));
            style.setOpacity(readDouble(e.getAttribute("opacity")));
            style.setFontColor(e.getAttribute("fontColor"));

            style.setFont(getDiagramFont(XmlUtil.getFirstElement(e, "Font")));
        }

        return style;
    }

    /**
     * Always returns a DiagramFont: with no Font element it is a fresh object with none of these
     * attributes applied.
     */
    private DiagramFont getDiagramFont(Element e)
    {
        DiagramFont font = new DiagramFont();

        if (e != null)
        {
            font.setName(e.getAttribute("name"));
            font.setSize(readInt(e.getAttribute("size")));
            font.setBold(readBool(e.getAttribute("bold")));
            font.setItalic(readBool(e.getAttribute("italic")));
            font.setStrikeout(readBool(e.getAttribute("strikeout")));
            font.setUnderlined(readBool(e.getAttribute("underlined")));
        }

        return font;
    }
    
    /**
     * Returns null unless at least one of the seven display attributes is present, so an element
     * without any of them gets no options object. Once any one is present, all seven are read,
     * absent ones included.
     */
    private EntityDisplayOptions getEntityDisplayOptions(Element e)
    {
        EntityDisplayOptions options = null;
        
        if (e.hasAttribute("displayGrid")
                || e.hasAttribute("displayDatatype") || e.hasAttribute("displayDomain")
                || e.hasAttribute("displayNull") || e.hasAttribute("displayPk")
                || e.hasAttribute("displayFk") || e.hasAttribute("displayAk"))
        {
            options = new EntityDisplayOptions();
            
            options.setDisplayGrid(readBool(e.getAttribute("displayGrid")));
            
            // The flags are passed in the order pk, datatype, domain, null, fk, ak, which is not
            // the order of the presence check above.
            options.setAttributeDisplayOptions(
                    readBool(e.getAttribute("displayPk")), 
                    readBool(e.getAttribute("displayDatatype")), 
                    readBool(e.getAttribute("displayDomain")), 
                    readBool(e.getAttribute("displayNull")),
                    readBool(e.getAttribute("displayFk")), 
                    readBool(e.getAttribute("displayAk")));
        }
        
        return options;
    }

    /**
     * Reads the relationship's attributes, its From and To roles, then its bending points and
     * labels in document order.
     */
    private DiagramRelationship getRelationship(Element e)
    {
        DiagramRelationship rel = new DiagramRelationship(readId(e.getAttribute("id")));

        rel.setName(e.getAttribute("name"));
        rel.setDescription(e.getAttribute("description"));

        rel.setType(readRelationshipType(e));
        rel.setRoutingStyle(readRoutingStyle(e));

        rel.setSize(readInt(e.getAttribute("size")));
        rel.setColor(e.getAttribute("color"));

        // getElementsByTagName searches all descendants, not only direct children, and item(0) is
        // null when there is no match. getRole reads attributes from its element immediately, so
        // it needs a non-null element.
        rel.setFrom(getRole((Element)e.getElementsByTagName("From").item(0)));
        rel.setTo(getRole((Element)e.getElementsByTagName("To").item(0)));
        
        for (Element child : XmlUtil.getChildElements(e, "Point"))
        {
            rel.addBendingPoint(getPoint(child));
        }

        for (Element child : XmlUtil.getChildElements(e, "Label"))
        {
            rel.addLabel(getLabel(child));
        }

        return rel;
    }
    
    /**
     * Builds a Role from its attributes and from the first Point element as its point. The id of
     * each Column element is recorded as a column the role refers to.
     */
    private Role getRole(Element e)
    {
        Role r = new Role(readId(e.getAttribute("id")));

        r.setName(e.getAttribute("name"));
        r.setCardinality(e.getAttribute("cardinality"));
        r.setEntityId(readId(e.getAttribute("entityId")));

        r.setPoint(getPoint(XmlUtil.getFirstElement(e, "Point")));

        for (Element child : XmlUtil.getChildElements(e, "Column"))
        {
            r.addColumnId(readId(child.getAttribute("id")));
        }

        return r;
    }

    /**
     * The label type is read first because the DiagramLabel constructor takes it; position and
     * style come from the first Point and LabelStyle elements.
     */
    private DiagramLabel getLabel(Element e)
    {
        DiagramLabel label = new DiagramLabel(readLabelType(e));

        label.setPosition(getPoint(XmlUtil.getFirstElement(e, "Point")));
        label.setStyle(getStyle(XmlUtil.getFirstElement(e, "LabelStyle")));
        
        return label;
    }
    
    /**
     * Builds a shape from its name, its box geometry, its optional ShapeStyle, its alignments, the
     * ids of its From and To elements, and its bending points.
     */
    private Shape getShape(Element e)
    {
        Shape shape = new Shape(readId(e.getAttribute("id")));

        shape.setName(e.getAttribute("name"));

        getBox(shape.getBox(), e);
        shape.setStyle(getStyle(XmlUtil.getFirstElement(e, "ShapeStyle")));

        shape.setHorizontalAlignment(readHorizontalAlignment(e));
        shape.setVerticalAlignment(readVerticalAlignment(e));
        
        Element from = (Element)e.getElementsByTagName("From").item(0);
        Element to = (Element)e.getElementsByTagName("To").item(0);
        
        // The two ends are recorded only together. For example, a Shape with a From element but no
        // To element gets neither id set here.
        if (from != null && to != null)
        {
            shape.setFromDiagramObjectId(readId(from.getAttribute("id")));
            shape.setToDiagramObjectId(readId(to.getAttribute("id")));
        }
        
        for (Element child : XmlUtil.getChildElements(e, "Point"))
        {
            shape.addBendingPoint(getPoint(child));
        }

        return shape;
    }
}
