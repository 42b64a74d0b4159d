// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRNote extends MIRModelObject {
	private String value = "";

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
