// Stand-in for the ASAM MCD-3D response: its parameters.
package asam.d;

public class MCDResponse {

	private final MCDResponseParameters parameters;

	public MCDResponse(MCDResponseParameter... parameters) {
		this.parameters = new MCDResponseParameters(parameters);
	}

	public MCDResponseParameters getResponseParameters() throws MCDException {
		return parameters;
	}
}
