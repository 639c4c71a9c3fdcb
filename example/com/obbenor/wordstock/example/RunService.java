/*
 * Builds a workflow context from the command line, runs TestFileService on it and prints the
 * status report. For FS_EXTRACT all of standard input first becomes the primary document's body.
 * For FS_COLLECT the collected body follows the report on standard output.
 */
package com.obbenor.wordstock.example;

import com.obbenor.woodstock.workflow.Document;
import com.obbenor.woodstock.workflow.WorkFlowContext;
import com.obbenor.wordstock.testservice.TestFileService;

// Does the workflow host's part: RunService <workflow id> name=value ...
public class RunService {
	public static void main(String[] args) throws Exception {
		WorkFlowContext wfc = new WorkFlowContext(args[0]);
		for (int i = 1; i < args.length; i++) {
			// Limit 2 keeps any later '=' in the value, so "dir=a=b" sets dir to "a=b". An
			// argument without '=' throws at parm[1].
			String[] parm = args[i].split("=", 2);
			wfc.setParm(parm[0], parm[1]);
		}
		String action = wfc.getParm("action");
		if ("FS_EXTRACT".equals(action)) {
			Document doc = wfc.newDocument();
			doc.setBody(System.in.readAllBytes());
			wfc.putPrimaryDocument(doc);
		}
		new TestFileService().processData(wfc);
		System.out.println(wfc.getWFStatusRpt("Status_Report"));
		if ("FS_COLLECT".equals(action))
			System.out.write(wfc.getPrimaryDocument().getBody());
		System.out.flush();
	}
}
