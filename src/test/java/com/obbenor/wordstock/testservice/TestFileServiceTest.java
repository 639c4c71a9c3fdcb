/*
 * Checks TestFileService through processData, on contexts built by the context helper. FS_EXTRACT
 * writes the primary document's body to a file, FS_COLLECT reads a file into a new primary
 * document, and other actions do nothing. Basic status 0 means success, 1 means a failure that
 * also throws WorkFlowException, and -1, the starting value, means untouched.
 */
package com.obbenor.wordstock.testservice;

import static org.junit.Assert.*;

import com.obbenor.woodstock.services.IService;
import com.obbenor.woodstock.util.CommonUtil;
import com.obbenor.woodstock.workflow.Document;
import com.obbenor.woodstock.workflow.WorkFlowContext;
import com.obbenor.woodstock.workflow.WorkFlowException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestFileServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private IService service = new TestFileService();

	// a context with name, value pairs and, when body is not null, a primary document
	private WorkFlowContext context(byte[] body, String... parms) {
		// Id 42 gives the fallback file name WF_ID_42.txt.
		WorkFlowContext wfc = new WorkFlowContext("42");
		// Parms are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last name.
		for (int i = 0; i < parms.length; i += 2)
			wfc.setParm(parms[i], parms[i + 1]);
		if (body != null) {
			Document doc = wfc.newDocument();
			doc.setBody(body);
			wfc.putPrimaryDocument(doc);
		}
		return wfc;
	}

	private void assertFails(WorkFlowContext wfc) {
		assertThrows(WorkFlowException.class, () -> service.processData(wfc));
		// The status must already be 1 when the exception leaves processData.
		assertEquals(1, wfc.getBasicStatus());
	}

	@Test
	public void extractWritesBodyToAssignedFile() throws Exception {
		// Two missing levels, so extraction has to create parent directories.
		String dir = tmp.getRoot() + "/new/sub";
		// A zero byte, a newline and a byte above 127 prove a byte-for-byte copy.
		byte[] body = { 'a', 0, '\n', (byte) 200 };
		WorkFlowContext wfc = context(body, "action", "FS_EXTRACT",
				"extractionDirectory", dir, "assignedFilename", "a.txt");
		service.processData(wfc);
		assertArrayEquals(body, Files.readAllBytes(new File(dir, "a.txt").toPath()));
		assertEquals(0, wfc.getBasicStatus());
		assertEquals("writing file " + dir + "/a.txt", wfc.getWFStatusRpt("Status_Report"));
	}

	@Test
	public void extractFallsBackToDocumentDir() throws Exception {
		// An empty extractionDirectory and no assignedFilename should land here, relative to the
		// working directory; it is deleted first so a leftover file cannot pass the test.
		File file = new File("target/docdir/WF_ID_42.txt");
		file.delete();
		service.processData(context("b".getBytes(), "action", "FS_EXTRACT",
				"extractionDirectory", ""));
		assertEquals("b", Files.readString(file.toPath()));
	}

	@Test
	public void extractErrors() {
		String dir = tmp.getRoot() + "/d";
		// A name whose .. leads out of the directory must fail and write nothing in the parent.
		assertFails(context("x".getBytes(), "action", "FS_EXTRACT",
				"extractionDirectory", dir, "assignedFilename", "../x"));
		assertFalse(new File(tmp.getRoot(), "x").exists());
		// With no primary document the call fails and creates no file.
		assertFails(context(null, "action", "FS_EXTRACT",
				"extractionDirectory", dir, "assignedFilename", "a.txt"));
		assertFalse(new File(dir, "a.txt").exists());
	}

	@Test
	public void collectDropsBlankLines() throws Exception {
		String dir = tmp.getRoot().getPath();
		// Line two is empty and line three holds only a space and a tab; both go, and each kept
		// line ends with the platform separator.
		Files.writeString(tmp.newFile("f.txt").toPath(), "a\n\n \t\nb\n");
		WorkFlowContext wfc = context(null, "action", "FS_COLLECT",
				"collectiondirectory", dir, "fileName", "f.txt");
		service.processData(wfc);
		assertEquals("a" + CommonUtil.LINE_SEP + "b" + CommonUtil.LINE_SEP,
				new String(wfc.getPrimaryDocument().getBody()));
		assertEquals(0, wfc.getBasicStatus());
		assertEquals("reading file " + dir + "/f.txt", wfc.getWFStatusRpt("Status_Report"));
	}

	@Test
	public void collectErrors() throws Exception {
		File dir = tmp.newFolder("d");
		tmp.newFile("outside.txt");
		// Fails on an empty directory, a missing file, and a name reaching outside the directory.
		assertFails(context(null, "action", "FS_COLLECT",
				"collectiondirectory", "", "fileName", "outside.txt"));
		assertFails(context(null, "action", "FS_COLLECT",
				"collectiondirectory", dir.getPath(), "fileName", "none.txt"));
		assertFails(context(null, "action", "FS_COLLECT",
				"collectiondirectory", dir.getPath(), "fileName", "../outside.txt"));
	}

	@Test
	public void otherActionDoesNothing() throws Exception {
		// An unknown action throws nothing and leaves status and document as built.
		WorkFlowContext wfc = context(null, "action", "FS_OTHER");
		service.processData(wfc);
		assertEquals(-1, wfc.getBasicStatus());
		assertNull(wfc.getPrimaryDocument());
	}
}
