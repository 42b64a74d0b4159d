package MITI.sdk.diagrams.impl;

import MITI.sdk.diagrams.Diagram;
import MITI.sdk.diagrams.DiagramEntity;
import MITI.sdk.diagrams.DiagramRelationship;
import MITI.sdk.diagrams.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The base class of the builders of a Diagram, holding what they share.
 */
public abstract class DiagramBuilder {

	private static final Pattern POINT = Pattern.compile("\\(\\s*(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)\\s*\\)");

	/**
	 * Reads the points of a MIR line, written as <code>(x,y)(x,y)...</code>.
	 * 
	 * @param linePoints the line points text
	 * @return the list of points, empty when there are none
	 */
	protected List<Point> parseLinePoints(String linePoints) {
		List<Point> points = new ArrayList<Point>();
		Matcher matcher = POINT.matcher(linePoints);
		while (matcher.find()) {
			points.add(new Point(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2))));
		}
		return points;
	}

	/**
	 * Converts a MIR font size to a diagram font size.
	 * 
	 * @param size the MIR font size
	 * @return the diagram font size
	 */
	protected int adjustFontSize(int size) {
		return (int) (size * Diagram.MIR_SKD_DPI / Diagram.FLASH_DPI);
	}

	/**
	 * Gets a MIR text with its line breaks made <code>\n</code>.
	 * 
	 * @param text the MIR text
	 * @return the text with <code>\n</code> line breaks
	 */
	protected String getMultiLineText(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	/**
	 * Removes each relationship of which a role names an entity that is not on the diagram.
	 * 
	 * @param diagram the diagram to validate
	 */
	protected void validateDiagram(Diagram diagram) {
		for (DiagramRelationship relationship : diagram.getRelationships()) {
			if (diagram.getEntity(relationship.getFrom().getEntityId()) == null
					|| diagram.getEntity(relationship.getTo().getEntityId()) == null) {
				diagram.removeRelationship(relationship);
			}
		}
	}

	/**
	 * Cuts the description of each entity to the definition max length of the diagram, if it has one.
	 * 
	 * @param diagram the diagram to update
	 */
	protected void updateDiagram(Diagram diagram) {
		int maxLength = diagram.getDefinitionMaxLength();
		if (maxLength > 0) {
			for (DiagramEntity entity : diagram.getEntities()) {
				if (entity.getDescription().length() > maxLength) {
					entity.setDescription(entity.getDescription().substring(0, maxLength));
				}
			}
		}
	}
}
