// Stand-in for the ASAM MCD-3D error: code description and vendor code.
package asam.d;

public class MCDError {

	private final String codeDescription;
	private final long vendorCode;
	private final String vendorCodeDescription;

	public MCDError(String codeDescription, long vendorCode, String vendorCodeDescription) {
		this.codeDescription = codeDescription;
		this.vendorCode = vendorCode;
		this.vendorCodeDescription = vendorCodeDescription;
	}

	public String getCodeDescription() {
		return codeDescription;
	}

	public long getVendorCode() {
		return vendorCode;
	}

	public String getVendorCodeDescription() {
		return vendorCodeDescription;
	}
}
