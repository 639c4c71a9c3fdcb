// Stand-in for the workflow host: the failure of a workflow step.
package com.obbenor.woodstock.workflow;

public class WorkFlowException extends Exception {
	public WorkFlowException(String message) {
		super(message);
	}

	// the code is the host's error code, not kept here
	public WorkFlowException(String message, int code) {
		super(message);
	}
}
