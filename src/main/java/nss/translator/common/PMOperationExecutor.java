package nss.translator.common;

import java.util.HashMap;

/**
 * Contract for an executor that runs operations, optionally waiting, runs its own named operations
 * with in/out maps, and binds or removes operations by binding ID.
 */
public interface PMOperationExecutor {
	public void ExecOperation(PMOperation Operation, boolean Wait);
	public boolean ExecSelfOperation(String OperationName, HashMap<String, Object> InData, HashMap<String, Object> OutData);
	public boolean SetOperation(PMOperation Operation, int BindingID);
	public boolean RemoveOperation(int BindingID);
}
