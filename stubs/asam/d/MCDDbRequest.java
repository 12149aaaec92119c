// Stand-in for the ASAM MCD-3D DB request: its default PDU.
package asam.d;

public class MCDDbRequest {

	private final MCDValue defaultPDU;

	public MCDDbRequest(MCDValue defaultPDU) {
		this.defaultPDU = defaultPDU;
	}

	public MCDValue getDefaultPDU() throws MCDException {
		return defaultPDU;
	}
}
