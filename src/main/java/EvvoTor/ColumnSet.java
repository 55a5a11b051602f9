package EvvoTor;

import java.util.ArrayList;
import java.util.List;

/**
 * A select's source table and its select list in order.
 */
public class ColumnSet {
	public String tableName;
	public List<ColumnMapping> columns = new ArrayList<ColumnMapping>();
}
