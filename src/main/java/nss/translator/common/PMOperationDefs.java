package nss.translator.common;

import java.util.HashMap;

/**
 * Callbacks for a named operation: one for execution with input and output maps, one for returned
 * data.
 */
public interface PMOperationDefs {
	public void OnExecute(String OperationName, HashMap<String, Object> inArg, HashMap<String, Object> outArg);
	public void OnReturn(String OperationName, HashMap<String, Object> ReturnData);
}
