// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

public class MIRShape extends MIRPresentationElement {
	private MIRNote subjectNote = null;
	private MIRPresentationElement start = null, end = null;
	private String linePoints = "";

	@Override
	public short getElementType() { return 151; }
	public MIRNote getSubjectNote() { return subjectNote; }
	public void addSubjectNote(MIRNote note) { subjectNote = note; }
	public void removeSubjectNote() { subjectNote = null; }
	/** The elements that a line or elbow shape connects. */
	public MIRPresentationElement getStartPresentationElement() { return start; }
	public MIRPresentationElement getEndPresentationElement() { return end; }
	public void setConnectedElements(MIRPresentationElement start, MIRPresentationElement end) { this.start = start; this.end = end; }
	/** The line points, written (x,y)(x,y)... */
	public String getLinePoints() { return linePoints; }
	public void setLinePoints(String linePoints) { this.linePoints = linePoints; }
}
