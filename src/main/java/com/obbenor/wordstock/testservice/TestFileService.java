package com.obbenor.wordstock.testservice;

import com.obbenor.woodstock.services.IService;
import com.obbenor.woodstock.util.CommonUtil;
import com.obbenor.woodstock.util.frame.Manager;
import com.obbenor.woodstock.util.frame.log.LogService;
import com.obbenor.woodstock.util.frame.log.Logger;
import com.obbenor.woodstock.workflow.Document;
import com.obbenor.woodstock.workflow.WorkFlowContext;
import com.obbenor.woodstock.workflow.WorkFlowException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class TestFileService implements IService {
	private static Logger logger = LogService.getLogger("systemlogger");

	/**
	 * process the File data, which supports two operations here:
	 * 1. extract data from the primary doc to a local directory, which is
	 * given by the "extractionDirectory" parameter or the jdbcService
	 * "document_dir" property
	 * 2.collect data from a local directory to primary doc
	 * Operation is passed by workflowcontext
	 */
	public WorkFlowContext processData(WorkFlowContext wfc)
			throws WorkFlowException {

		try {
			wfc.harnessRegister();
			String tmp = wfc.getParm("action");
			// An action other than FS_EXTRACT or FS_COLLECT does nothing and leaves the status
			// unset.
			if ("FS_EXTRACT".equals(tmp)) {
				doExtract(wfc);
				wfc.setBasicStatus(0);
			} else if ("FS_COLLECT".equals(tmp)) {
				doCollect(wfc);
				wfc.setBasicStatus(0);
			}
		} catch (Exception e) {
			wfc.setBasicStatus(1);
			// Any failure, including a WorkFlowException from the helpers, is rethrown with only
			// its text after the status is set to 1.
			throw new WorkFlowException(e.toString());
		} finally {
			// Runs on every path, pairing with harnessRegister above.
			wfc.unregisterThread();
		}

		return (wfc);
	}// end of processData

	//use this to write to file system
	private  void doExtract(WorkFlowContext wfc) throws WorkFlowException {
		String directory = wfc.getParm("extractionDirectory");
		FileOutputStream fout = null;
		try {
			// An empty parameter counts as missing and falls back to the jdbcService
			// "document_dir" property.
			if (directory == null || directory.length() == 0) {
				Properties props = Manager.getProperties("jdbcService");
				directory = props.getProperty("document_dir");
			}

			Document doc = wfc.getPrimaryDocument();
			if (doc == null)
				throw new WorkFlowException("no primary doc to be extract");

			//construct destination file name		
			String assignedFilename = wfc.getParm("assignedFilename");
			String fName = null;
			if (assignedFilename == null)
				fName = directory + "/WF_ID_" + wfc.getWorkFlowId() + ".txt";
			else
				fName = directory + "/" + assignedFilename;

			File dir = new File(directory);
			if (!dir.exists())
				dir.mkdirs();
			// Only a caller-supplied name is resolved and checked against the directory; the
			// generated WF_ID name uses the workflow id and is opened as built.
			File file = (assignedFilename == null) ? new File(fName)
					: resolveInDirectory(directory, assignedFilename);
			if (!file.exists())
				file.createNewFile();

			// Opening the stream truncates an existing file, so a rerun with the same name
			// overwrites it.
			fout = new FileOutputStream(file);
			fout.write(doc.getBody());

			wfc.setWFStatusRpt("Status_Report", "writing file " + fName);

		} catch (Exception e) {
			logger.logException("TestFileService.doExtract throws exception:", e);
			throw new WorkFlowException(
					"Cannot write out primary document to file");
		} finally {
			try {
				if (fout != null)
					fout.close();
			} catch (Exception ee) {
				logger.logException("FileService.doExtract throws exception 2:", ee);
			}
		}
	}

	//use this to read from file system and write to the primary doc
	private void doCollect(WorkFlowContext wfc) throws WorkFlowException {
		FileInputStream fist = null;
		BufferedReader brt = null;
		StringBuffer sb = new StringBuffer();
		String directory = null;

		try {
			//construct source file name with the directory plus the name
			directory = wfc.getParm("collectiondirectory");
			String fileName = wfc.getParm("fileName");
			if (directory == null || directory.length() == 0)
				throw new WorkFlowException(
						"collecting dir. is not specified", 1);

			File file = resolveInDirectory(directory, fileName);
			if (!file.exists())
				throw new WorkFlowException("Cannot read file " + directory);

			Document doc = wfc.newDocument();
			// read the file to document, skipping blank lines
			fist = new FileInputStream(file);
			brt = new BufferedReader(new InputStreamReader(fist));

			String tmp = brt.readLine();
			while (tmp != null) {
				// Lines that are empty or only whitespace are dropped, and every kept line ends
				// with CommonUtil.LINE_SEP, so "a", "", "b" becomes "a" LINE_SEP "b" LINE_SEP.
				if (!tmp.trim().equals(""))
					sb.append(tmp + CommonUtil.LINE_SEP);

				tmp = brt.readLine();
			}

			// The bytes use the platform default charset, as does the reader above, so non-ASCII
			// text is decoded and re-encoded with the same charset.
			doc.setBody(sb.toString().getBytes());
			// add the doc to wfc
			wfc.putPrimaryDocument(doc);
			wfc.setWFStatusRpt("Status_Report", "reading file " + directory
					+ "/" + fileName);

		} catch (Exception e) {
			logger.logException("FileService.doCollect throws exception:", e);
			throw new WorkFlowException(
					"Cannot collect the file to primary document");

		} finally {
			try {
				// Closing the reader also closes the wrapped stream, so the stream is closed
				// directly only when the reader was never created.
				if (brt != null)
					brt.close();
				else if (fist != null)
					fist.close();
			} catch (Exception ee) {
				logger.logException("FileService.doCollect throws exception 2:", ee);
			}
		}

	}// end of doCollect

	// resolve a file name against its directory, keeping it inside that directory
	private static File resolveInDirectory(String directory, String name)
			throws IOException {
		File base = new File(directory).getCanonicalFile();
		File target = new File(directory + "/" + name).getCanonicalFile();
		String prefix = base.getPath();
		if (!prefix.endsWith(File.separator))
			prefix = prefix + File.separator;
		// The separator is appended before the prefix test so a sibling such as "/data/docs2" does
		// not pass as inside "/data/docs"; canonical paths have already resolved ".." and links.
		if (!target.getPath().startsWith(prefix))
			throw new IOException("File name is outside the directory: " + name);
		return target;
	}
}
