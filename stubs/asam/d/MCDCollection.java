// Stand-in for the ASAM MCD-3D collection: items by index, built from data.
package asam.d;

import java.util.Arrays;
import java.util.List;

public class MCDCollection<T> {

	private final List<T> items;

	@SafeVarargs
	protected MCDCollection(T... items) {
		this.items = Arrays.asList(items);
	}

	public long getCount() {
		return items.size();
	}

	public T getItemByIndex(long index) throws MCDException {
		if (index < 0 || index >= items.size()) {
			throw new MCDException(new MCDError("Index out of range: " + index, 0, ""));
		}
		return items.get((int) index);
	}

	protected List<T> items() {
		return items;
	}
}
