package EvvoTor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * What an operation sees while it runs: its input record, the connection's settings, the
 * statement's language service, and the output record it fills and flushes row by row.
 */
public class OperationContext {
  private final SchemaSource settings;
  private final LanguageService service;
  private final DataRecord inputs;
  private final Consumer<DataRecord> rows;
  private DataRecord record = new DataRecord();

  public OperationContext(SchemaSource settings, LanguageService service, DataRecord inputs,
      Consumer<DataRecord> rows) {
    this.settings = settings;
    this.service = service;
    this.inputs = inputs;
    this.rows = rows;
  }

  public SchemaSource getSettings() {
    return settings;
  }

  public String getSetting(String name) {
    return settings.getProperty(name);
  }

  /**
   * The statement's service under the given name; "language.service" is the only one.
   */
  public Object getService(String name) {
    return "language.service".equalsIgnoreCase(name) ? service : null;
  }

  public DataRecord getInputs() {
    return inputs;
  }

  public String getInput(String name) {
    return inputs.getValue(name);
  }

  public String getInputAt(String name, int index) {
    return inputs.getValueAt(name, index);
  }

  public DataRecord createRecord() {
    return new DataRecord();
  }

  /**
   * The output row being filled.
   */
  public DataRecord getRecord() {
    return record;
  }

  public void setOutput(String name, String value) {
    record.setValue(name, value);
  }

  /**
   * Hands the current output row on and starts a new one.
   */
  public void flush() throws ServiceException {
    DataRecord row = record;
    record = new DataRecord();
    rows.accept(row);
  }

  /**
   * Runs an operation on the given inputs and returns the rows it flushed.
   */
  public DataRecord[] execute(OperationInterface op, DataRecord params) throws ServiceException {
    List<DataRecord> out = new ArrayList<DataRecord>();
    op.process(new OperationContext(settings, service, params, out::add));
    return out.toArray(new DataRecord[0]);
  }

  /**
   * Runs an operation on the given inputs; each row it flushes becomes this context's current
   * row and is offered to the callback, which flushes it through this context to keep it.
   */
  public void invoke(OperationInterface handler, DataRecord params, OperationInterface callback)
      throws ServiceException {
    handler.process(new OperationContext(settings, service, params, row -> {
      record = row;
      callback.appendRow(row);
    }));
  }

  /**
   * The rsb:info rows (info:type, info:name, info:datatype, info:required) of a table or procedure
   * script of this connection; the inputs must ask for them with an "@info" value.
   */
  public List<DataRecord> queryRows(String name, DataRecord inputs, DataRecord options) throws ServiceException {
    if (!inputs.has("@info")) {
      throw new ServiceException("queryrows", "Only the @info rows of a script can be queried.");
    }
    return settings.getScript(name).infoRows();
  }
}
