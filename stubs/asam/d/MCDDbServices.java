// Stand-in for the ASAM MCD-3D services of a DB location, found by name.
package asam.d;

public class MCDDbServices extends MCDCollection<MCDDbService> {

	public MCDDbServices(MCDDbService... items) {
		super(items);
	}

	public MCDDbService getItemByName(String name) throws MCDException {
		for (MCDDbService service : items()) {
			if (service.getShortName().equals(name)) {
				return service;
			}
		}
		throw new MCDException(new MCDError("No service " + name, 0, ""));
	}
}
