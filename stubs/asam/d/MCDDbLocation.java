// Stand-in for the ASAM MCD-3D DB location: access key, services, variant coding, and the ECU it belongs to.
package asam.d;

public class MCDDbLocation {

	private final MCDAccessKey accessKey;
	private final MCDDbServices services;
	private MCDDbVarCoding varCoding;
	MCDDbEcu ecu;

	public MCDDbLocation(MCDAccessKey accessKey, MCDDbService... services) {
		this.accessKey = accessKey;
		this.services = new MCDDbServices(services);
	}

	public MCDAccessKey getAccessKey() throws MCDException {
		return accessKey;
	}

	public MCDDbEcu getDbECU() throws MCDException {
		return ecu;
	}

	public MCDDbServices getDbServices() throws MCDException {
		return services;
	}

	public MCDDbServices getDbDataPrimitives() throws MCDException {
		return services;
	}

	public MCDDbVarCoding getDbVarCoding() throws MCDException {
		return varCoding;
	}

	public void setDbVarCoding(MCDDbVarCoding varCoding) {
		this.varCoding = varCoding;
	}
}
