// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/** A diagram: the model elements that it shows, their presentation elements, and its notes. */
public class MIRDiagram extends MIRModelObject {
	private final List<MIRModelElement> modelElements = new ArrayList<MIRModelElement>();
	private final List<MIRPresentationElement> presentationElements = new ArrayList<MIRPresentationElement>();
	private final List<MIRNote> notes = new ArrayList<MIRNote>();
	private int notation = 0;
	private int backgroundColor = 0xFFFFFF;
	private int maxDefinitionLength = 0;

	public int getNotation() { return notation; }
	public void setNotation(int notation) { this.notation = notation; }
	public int getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
	public int getMaxDefinitionLength() { return maxDefinitionLength; }
	public void setMaxDefinitionLength(int maxDefinitionLength) { this.maxDefinitionLength = maxDefinitionLength; }

	public List<MIRModelElement> getModelElements() { return modelElements; }
	public int getModelElementCount() { return modelElements.size(); }
	/** One model element while any is left (the argument is not used), else null. */
	public MIRModelElement getModelElement(Object any) { return modelElements.isEmpty() ? null : modelElements.get(0); }
	public boolean containsModelElement(MIRModelElement element) { return modelElements.contains(element); }
	public void addModelElement(MIRModelElement element) { if (!modelElements.contains(element)) { modelElements.add(element); } }
	public void removeModelElement(MIRModelElement element) { modelElements.remove(element); }

	public List<MIRPresentationElement> getPresentationElements() { return presentationElements; }
	public int getPresentationElementCount() { return presentationElements.size(); }
	/** One presentation element while any is left (the argument is not used), else null. */
	public MIRPresentationElement getPresentationElement(Object any) { return presentationElements.isEmpty() ? null : presentationElements.get(0); }
	public void addPresentationElement(MIRPresentationElement element) { element.diagram = this; presentationElements.add(element); }
	public void removePresentationElement(MIRPresentationElement element) { if (presentationElements.remove(element)) { element.diagram = null; } }

	public int getNoteCount() { return notes.size(); }
	/** One note while any is left (the argument is not used), else null. */
	public MIRNote getNote(Object any) { return notes.isEmpty() ? null : notes.get(0); }
	public void addNote(MIRNote note) { note.parent = this; notes.add(note); }
	public void removeNote(MIRNote note) { if (notes.remove(note)) { note.parent = null; } }
}
