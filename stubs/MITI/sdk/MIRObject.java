// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI.sdk;

import java.util.concurrent.atomic.AtomicLong;

/** The root of the MIR model: named, typed, contained, and ordered by creation. */
public abstract class MIRObject implements Comparable<MIRObject> {
	private static final AtomicLong created = new AtomicLong();
	private final long order = created.incrementAndGet();
	private String name = "";
	MIRObject parent = null;

	/** The MIR element type number; classes that the code does not test answer 0. */
	public short getElementType() { return 0; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** The container of this object. */
	public MIRObject getParent() { return parent; }

	@Override
	public int compareTo(MIRObject other) { return Long.compare(order, other.order); }
}
