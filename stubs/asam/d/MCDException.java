// Stand-in for the ASAM MCD-3D exception, carrying its error.
package asam.d;

public class MCDException extends Exception {

	private final transient MCDError error;

	public MCDException(MCDError error) {
		super(error.getCodeDescription());
		this.error = error;
	}

	public MCDError getError() {
		return error;
	}
}
