/*
 * Holds a title, summary, label, owner and level, either locally or mirrored onto a bound
 * PropertyTarget. Before binding, the fields answer the getters. bind copies the fields onto the
 * target, after which the getters read from the target and the setters write to both.
 */
package EvvoTor;

public class PropertyHolder implements Cloneable {
	private PropertyTarget target = null;

	private String title;
	private String summary;
	private String label;
	private String owner;

	private int level = 0;

	public PropertyHolder() {
		owner = "";
		label = "";
		summary = "";
		title = "";
		level = 0;
	}

	/**
	 * A later bind replaces the earlier target and pushes the local copies onto the new one; a
	 * null argument fails with NullPointerException at the first setter call.
	 */
	public void bind(PropertyTarget target) {
		this.target = target;

		this.target.setLabel(label);
		this.target.setSummary(summary);
		this.target.setLevel(level);
		this.target.setTitle(title);
		this.target.setOwner(owner);
	}

	public PropertyTarget getTarget() {
		return this.target;
	}

	public void setTitle(String value) throws PropertyException {
		// The target is updated first, so if it throws PropertyException the local field keeps its
		// old value; the other setters follow the same order.
		if (target != null) {
			target.setTitle(value);
		}

		this.title = value;
	}

	public void setSummary(String value) throws PropertyException {
		if (target != null) {
			target.setSummary(value);
		}

		this.summary = value;
	}

	public void setLabel(String value) throws PropertyException {
		if (target != null) {
			target.setLabel(value);
		}

		this.label = value;
	}

	public void setOwner(String value) throws PropertyException {
		if (target != null) {
			target.setOwner(value);
		}

		this.owner = value;
	}

	public void setLevel(int value) throws PropertyException {
		if (target != null) {
			target.setLevel(value);
		}

		this.level = value;
	}

	public String getTitle() {
		return (target == null ? title : target.getTitle());
	}

	public String getSummary() {
		return (target == null ? summary : target.getSummary());
	}

	public String getLabel() {
		return (target == null ? label : target.getLabel());
	}

	public String getOwner() {
		return (target == null ? owner : target.getOwner());
	}

	public int getLevel() {
		return (target == null ? level : target.getLevel());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
