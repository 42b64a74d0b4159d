// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRProjection extends MIRPresentationElement {
	private boolean autoSize = false;

	@Override
	public short getElementType() { return 62; }
	public boolean getAutoSize() { return autoSize; }
	public void setAutoSize(boolean autoSize) { this.autoSize = autoSize; }
}
