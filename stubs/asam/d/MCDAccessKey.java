// Stand-in for the ASAM MCD-3D access key of a DB location: protocol and ECU base variant.
package asam.d;

public class MCDAccessKey {

	private final String protocol;
	private final String ecuBaseVariant;

	public MCDAccessKey(String protocol, String ecuBaseVariant) {
		this.protocol = protocol;
		this.ecuBaseVariant = ecuBaseVariant;
	}

	public String getProtocol() throws MCDException {
		return protocol;
	}

	public String getEcuBaseVariant() throws MCDException {
		return ecuBaseVariant;
	}
}
