// Stand-in for the workflow host: one workflow's parameters, status and primary document.
package com.obbenor.woodstock.workflow;

import java.util.HashMap;
import java.util.Map;

public class WorkFlowContext {
	private static ThreadLocal<WorkFlowContext> current = new ThreadLocal<>();
	private String workFlowId;
	private Map<String, String> parms = new HashMap<>();
	private Map<String, String> statusRpt = new HashMap<>();
	private int basicStatus = -1;
	private Document primaryDocument;

	public WorkFlowContext(String workFlowId) {
		this.workFlowId = workFlowId;
	}

	public String getWorkFlowId() {
		return workFlowId;
	}

	public String getParm(String name) {
		return parms.get(name);
	}

	public void setParm(String name, String value) {
		parms.put(name, value);
	}

	// register this context with the thread that runs the service
	public void harnessRegister() {
		current.set(this);
	}

	public void unregisterThread() {
		current.remove();
	}

	public int getBasicStatus() {
		return basicStatus;
	}

	public void setBasicStatus(int basicStatus) {
		this.basicStatus = basicStatus;
	}

	public String getWFStatusRpt(String key) {
		return statusRpt.get(key);
	}

	public void setWFStatusRpt(String key, String value) {
		statusRpt.put(key, value);
	}

	public Document getPrimaryDocument() {
		return primaryDocument;
	}

	public void putPrimaryDocument(Document doc) {
		primaryDocument = doc;
	}

	public Document newDocument() {
		return new Document();
	}
}
