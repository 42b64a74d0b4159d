// Stand-in for the class of this name in the larger MIR SDK, which cannot be had here:
// written from the callers in this project, with only what they use.
package MITI;

public class MIRException extends Exception {
	private static final long serialVersionUID = 1L;
}
