// Stand-in for the workflow host: the interface of a service that the host calls.
package com.obbenor.woodstock.services;

import com.obbenor.woodstock.workflow.WorkFlowContext;
import com.obbenor.woodstock.workflow.WorkFlowException;

public interface IService {
	WorkFlowContext processData(WorkFlowContext wfc) throws WorkFlowException;
}
