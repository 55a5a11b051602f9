package EvvoTor;

import java.util.List;

/**
 * Finds a parameter by name, ignoring case.
 */
public final class ParameterLookup {
	/**
	 * Returns null when the list or name is null or no parameter has the name.
	 */
	public static Parameter findParameter(List<? extends Parameter> parameters, String name) {
		if (parameters == null || name == null) {
			return null;
		}
		for (Parameter p : parameters) {
			if (p != null && name.equalsIgnoreCase(p.name)) {
				return p;
			}
		}
		return null;
	}
}
