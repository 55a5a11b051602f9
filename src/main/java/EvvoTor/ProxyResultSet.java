package EvvoTor;

/**
 * The result of a procedure call: the rows and columns of its result, with the procedure's input
 * parameters as passed (procedureStatus) and its output parameters with the values of the first
 * result row (procedureData).
 */
public class ProxyResultSet extends DriverResultSet {
  private final ProcedureTable procedureStatus;
  private final ProcedureTable procedureData;

  public ProxyResultSet(DriverResultSet rs, ProcedureTable procedureStatus, ProcedureTable procedureData,
      SchemaSource context) {
    this.procedureStatus = procedureStatus;
    this.procedureData = procedureData;
    columns.addAll(rs.columns);
    rows.addAll(rs.rows);
  }

  public ProcedureTable getProcedureStatus() {
    return procedureStatus;
  }

  public ProcedureTable getProcedureData() {
    return procedureData;
  }
}
