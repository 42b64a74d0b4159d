// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class MIRElement extends MIRObject {
	private String description = "";
	private final List<MIRPropertyValue> propertyValues = new ArrayList<MIRPropertyValue>();

	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public List<MIRPropertyValue> getPropertyValues() { return propertyValues; }
	public void addPropertyValue(MIRPropertyValue value) { value.parent = this; propertyValues.add(value); }
}
