// Stand-in for the workflow host: a document of a workflow.
package com.obbenor.woodstock.workflow;

public class Document {
	private byte[] body;

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
}
