// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.util;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {

	/** The first child element of that name, or null. */
	public static Element getFirstElement(Element parent, String name) {
		ArrayList<Element> children = getChildElements(parent, name);
		return children.isEmpty() ? null : children.get(0);
	}

	/** The child elements of that name, in document order. */
	public static ArrayList<Element> getChildElements(Element parent, String name) {
		ArrayList<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(name)) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/** The text with &amp;, &lt;, &gt;, ', " and the line breaks \r and \n escaped. */
	public static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;").replace("\r", "&#13;").replace("\n", "&#10;");
	}
}
