// Stand-in for the ASAM MCD-3D variant coding of a DB location: the segment number of each of its domains.
package asam.d;

import java.util.Arrays;
import java.util.List;

public class MCDDbVarCoding {

	private final List<MCDDbVCDomain> domains;

	public MCDDbVarCoding(MCDDbVCDomain... domains) {
		this.domains = Arrays.asList(domains);
	}

	public int getSegmentNumberByDomain(MCDDbVCDomain domain) throws MCDException {
		if (domain == null || !domains.contains(domain)) {
			throw new MCDException(new MCDError("Unknown VCD domain", 0, ""));
		}
		return domain.segmentNumber;
	}
}
