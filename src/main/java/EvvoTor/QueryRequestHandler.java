/*
 * Answers a schema-rowset request: the request text is parsed into a ConnectionContext, the rowset
 * name selects which SqlSchemaRowsets builder runs, and the result is written back to the session
 * as tabular packets. Rowsets about the data source, catalogs, table types, procedures, data types
 * and user types are built without a schema; the reset and lock names produce no rowset; all other
 * names need a schema from the session. The configuration supplies the default schema, the data
 * source info, the TDS version and the other settings passed to the builders.
 */
package EvvoTor;

class QueryRequestHandler extends RequestHandlerBase
{
	private QueryConfig config;

	public QueryRequestHandler(QueryConfig config)
	{
		this.config = config;
	}

	@Override
	public void execute(RequestContext session, RequestParser request,
			Object[] params) throws SchemaException
	{
		Rowset rowset = null;

		ConnectionContext connection = null;

		try
		{
			// A parse failure becomes a SchemaException with code 16 and the exception's text.
			connection = RequestParser.parse(request.getText());
		}
		catch (Exception ex)
		{
			throw new SchemaException(16, Exceptions.toText(ex));
		}

		if (connection.schemaName == null || connection.schemaName.length() <= 0)
		{
			connection.schemaName = config.defaultSchema;
		}

		Object[] values = null;

		if (connection.matches(null, null, SqlSchemaRowsets.catalogsRowset2Name))
		{
			rowset = SqlSchemaRowsets.getDataSourceInfo(config.dataSourceInfo);
		}
		else if (connection.matches(null, null, SqlSchemaRowsets.indexesRowsetName))
		{
			rowset = SqlSchemaRowsets.getCatalogs();
		}
		else if (connection.matches(null, null, SqlSchemaRowsets.tableTypesRowsetName))
		{
			rowset = SqlSchemaRowsets.getTableTypes();
		}
		else if (connection.matches(null, null, SqlSchemaRowsets.proceduresRowsetName))
		{
			rowset = SqlSchemaRowsets.getProcedures();
		}
		else if (connection.matches(null, null, SqlSchemaRowsets.providerTypesRowsetName))
		{
			// params is cast to RestrictionValue[], here and in the schema-bound branches, so the
			// caller must pass that array type.
			rowset = SqlSchemaRowsets.getDataTypes((RestrictionValue[]) params);
		}
		else if (connection.matches(null, null, SqlSchemaRowsets.checkConstraintsRowsetName))
		{
			rowset = SqlSchemaRowsets.getUserTypes();
		}
		else if (connection.matches(null, null, SqlSchemaRowsets.resetConnectionName) ||
				connection.matches(null, null, SqlSchemaRowsets.getSchemaLockName) ||
				connection.matches(null, null, SqlSchemaRowsets.releaseSchemaLockName))
		{
			// do nothing
		}
		else
		{
			SchemaSource schema = null;

			// This is reachable only when config.defaultSchema is null, since an empty name was
			// already replaced by it.
			if (connection.schemaName == null)
			{
				throw new SchemaException(16, Messages.MISSING_SCHEMA_NAME);
			}

			try
			{
				// A failed schema lookup is reported with code 16, like a parse failure.
				schema = session.getSchema(connection.schemaName);
			}
			catch (Exception ex)
			{
				throw new SchemaException(16, Exceptions.toText(ex));
			}

			if (connection.matches(null, null, SqlSchemaRowsets.tablesRowsetName))
			{
				rowset = SqlSchemaRowsets.getTablesInfo(schema, (RestrictionValue[]) params,
						config.since, connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.tablesRowset2Name))
			{
				rowset = SqlSchemaRowsets.getTables(schema, (RestrictionValue[]) params,
						config.since, connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.foreignKeysRowsetName))
			{
				rowset = SqlSchemaRowsets.getForeignKeys(schema, (RestrictionValue[]) params,
						connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.foreignKeysRowset2Name))
			{
				rowset = SqlSchemaRowsets.getPrimaryKeyReferences(schema,
						(RestrictionValue[]) params, connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.foreignKeysRowset3Name))
			{
				rowset = SqlSchemaRowsets.getCrossReferences(schema, (RestrictionValue[]) params,
						connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.tablesInfoRowsetName))
			{
				rowset = SqlSchemaRowsets.getStatistics(schema, (RestrictionValue[]) params,
						connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.columnsRowsetName))
			{
				rowset = SqlSchemaRowsets.getColumns(schema, config.stringColumnInfo,
						(RestrictionValue[]) params, connection);
			}
			else if (connection.matches(null, null, SqlSchemaRowsets.columnsRowset2Name))
			{
				rowset = SqlSchemaRowsets.getAllColumns(schema, config.stringColumnInfo,
						(RestrictionValue[]) params, connection);
			}
			else
			{
				// An unrecognised rowset name ends the request with code 11 before anything is
				// written.
				throw new SchemaException(11,
						Messages.unsupportedRowset(connection.rowsetName));
			}
		}

		PacketBuffer packet = new PacketBuffer();

		int rowCount = 0;

		// A null rowset, as for the reset and lock requests, writes no rows, so rowCount stays 0
		// and only the trailer goes out.
		if (rowset != null)
		{
			rowCount = writeRowset(session, rowset, packet, true);
		}

		// The trailer is skipped when the session is already closed by this point.
		if (!session.isClosed())
		{
			writeTrailer(session, packet, (short) 224, rowCount);
		}
	}

	@Override
	protected void writeTrailer(RequestContext session, PacketBuffer packet, short command,
			int rowCount) throws SchemaException
	{
		// Rows already in the packet are sent as a non-final tabular packet, then writeDoneInProc
		// records the row count; with zero rows this step is skipped.
		if (rowCount != 0)
		{
			writePacket(session, TABULAR_RESULT, packet, false);

			PacketWriter.writeDoneInProc(packet, config.tdsVersion,
					(short) 17, (short) 193,
					rowCount);
		}

		// The return status 0 and writeDoneProc are always written, and only this last writePacket
		// call passes true.
		PacketWriter.writeReturnStatus(packet, 0);
		PacketWriter.writeDoneProc(packet, config.tdsVersion, (short) 0,
				(short) 224, 0L);

		writePacket(session, TABULAR_RESULT, packet, true);
	}
}
