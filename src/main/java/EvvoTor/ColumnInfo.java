/*
 * Holds one column's description in public fields read back through getters; key stays false
 * unless assigned directly, since neither constructor sets it.
 */
package EvvoTor;

/**
 * Describes one column: name, type name, size, precision, scale and whether it is a key.
 */
public class ColumnInfo {
	public String name;
	public String dataType;
	public int columnSize;
	public int precision;
	public byte scale;
	public boolean key;

	public ColumnInfo(String name) {
		this.name = name;
	}

	public ColumnInfo(String name, String dataType, int columnSize, int precision, byte scale) {
		this.name = name;
		this.dataType = dataType;
		this.columnSize = columnSize;
		this.precision = precision;
		this.scale = scale;
	}

	public String getName() {
		return name;
	}

	public String getDataType() {
		return dataType;
	}

	/**
	 * Boxes columnSize, which the one-argument constructor leaves at 0.
	 */
	public Integer getMaxLength() {
		return Integer.valueOf(columnSize);
	}

	public int getPrecision() {
		return precision;
	}

	public byte getScale() {
		return scale;
	}

	public boolean isKey() {
		return key;
	}
}
