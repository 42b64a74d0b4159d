// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class MIRClassifier extends MIRNamespaceElement {
	private final List<MIRFeature> features = new ArrayList<MIRFeature>();

	public List<MIRFeature> getFeatures() { return features; }
	public void addFeature(MIRFeature feature) { feature.parent = this; features.add(feature); }
}
