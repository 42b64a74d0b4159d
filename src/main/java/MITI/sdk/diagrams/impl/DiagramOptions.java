package MITI.sdk.diagrams.impl;

/**
 * The options with which a diagram is built from a MIR diagram.
 */
public class DiagramOptions {

	private boolean useForeignKeys = false;

	/**
	 * Creates the diagram options.
	 * 
	 * @param useForeignKeys <code>true</code> if a relationship takes the identifier of its foreign key
	 * 		instead of its own; <code>false</code> otherwise.
	 */
	public DiagramOptions(boolean useForeignKeys) {
		this.useForeignKeys = useForeignKeys;
	}

	/**
	 * Determines if a relationship takes the identifier of its foreign key instead of its own.
	 * 
	 * @return <code>true</code> if foreign key identifiers are used; <code>false</code> otherwise.
	 */
	public boolean useForeignKeys() {
		return useForeignKeys;
	}
}
