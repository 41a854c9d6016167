/*
 * A gallery shown by its display name and identified by its values. Equality compares only the
 * values array, in order, so galleries with different names but the same values are equal. The
 * hash sums the values' hashes, which keeps equal galleries hashing the same.
 */
package jbiu.model.gallery;

import java.util.Arrays;

public class ExistingGallery {
	private String dispName;
	private String[] values;

	public ExistingGallery(String dispName, String... values) {
		this.dispName = dispName;
		this.values = values;
	}

	public String getDispName() {
		return dispName;
	}

	public String[] getValues() {
		return values;
	}

	public String toString() {
		return dispName;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		for(String s : values)
			hash += s.hashCode();
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof ExistingGallery) {
			ExistingGallery eg = (ExistingGallery) obj;
			return Arrays.equals(values, eg.values);
		} else {
			return false;
		}
	}
}
