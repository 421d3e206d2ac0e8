/*
 * Runs CustomUninstall on leftover installation directories and checks which entries survive,
 * depending on the answer given to its question.
 */
package com.melvatra.install.customactions;

import static com.melvatra.install.customactions.Installer.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvatra.install.Dialogs;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UninstallJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Dialogs dialogs = new Dialogs();

	/** What the uninstaller leaves when the user has added files of his own. */
	private File leftOver() throws Exception {
		File dir = folder.newFolder();
		new File(dir, "workspace/project").mkdirs();
		new File(dir, "configuration").mkdir();
		new File(dir, "notes.txt").createNewFile();
		new File(dir, "plugins/own").mkdirs();
		new File(dir, "plugins/own/plugin.jar").createNewFile();
		return dir;
	}

	private static String[] names(File dir) {
		// list() gives no fixed order, so the names are sorted before comparing; a missing
		// directory gives null and the sort throws.
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void customUninstallRemovesForeignFilesOnlyWhenTheUserAgrees() throws Exception {
		File agreed = leftOver();
		dialogs.answer("Yes");
		assertTrue(run("uninstall", agreed, CustomUninstall.class));
		// Yes removes everything but workspace, and workspace keeps its contents.
		assertArrayEquals(new String[] {"workspace"}, names(agreed));
		assertTrue(new File(agreed, "workspace/project").isDirectory());
		assertEquals("Do you want the uninstall process to remove them?", dialogs.shown.get(0));

		File declined = leftOver();
		dialogs.answer("No");
		assertFalse(run("uninstall", declined, CustomUninstall.class));
		// No leaves every entry and fails the run.
		assertArrayEquals(new String[] {"configuration", "notes.txt", "plugins", "workspace"}, names(declined));
		assertTrue(new File(declined, "plugins/own/plugin.jar").exists());
		// The declined run shows two dialogs, so its closing notice sits at index 2.
		assertEquals("The user has requested the uninstallation to finish.", dialogs.shown.get(2));

		File workspaceOnly = folder.newFolder();
		new File(workspaceOnly, "workspace").mkdir();
		assertTrue(run("uninstall", workspaceOnly, CustomUninstall.class));
		// A workspace alone raises no question, and the count stays at three.
		assertEquals(3, dialogs.shown.size());
	}
}
