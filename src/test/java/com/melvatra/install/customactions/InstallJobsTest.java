/*
 * Runs the install-time jobs through Installer.run on fresh temporary directories, with Dialogs
 * pressing the chosen button. Each test checks the launcher's result and the messages in
 * dialogs.shown by index, so a run that shows nothing is proven by the count not growing.
 */
package com.melvatra.install.customactions;

import static com.melvatra.install.customactions.Installer.awaitText;
import static com.melvatra.install.customactions.Installer.read;
import static com.melvatra.install.customactions.Installer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvatra.install.Dialogs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Dialogs dialogs = new Dialogs();

	/**
	 * Creates features/<feature> in a new folder, the layout VersionChecker inspects; the
	 * installer's own version is BRAND_VERSION 5.0.1, set by Installer.run.
	 */
	private File installed(String feature) throws Exception {
		File dir = folder.newFolder();
		new File(dir, "features/" + feature).mkdirs();
		return dir;
	}

	/** An eclipse launcher that records its arguments in eclipse.args beside it. */
	private File eclipse(File dir) throws Exception {
		File script = new File(dir, "eclipse");
		// The script writes its arguments to eclipse.args in its own directory, whatever the
		// working directory is; it needs /bin/sh and the executable bit.
		Files.write(script.toPath(), "#!/bin/sh\necho \"$@\" > \"$(dirname \"$0\")/eclipse.args\"\n".getBytes("UTF-8"));
		script.setExecutable(true);
		return new File(dir, "eclipse.args");
	}

	@Test
	public void previousVersionFinderWarnsOfAnOlderVersionAndAsksAboutANewerOne() throws Exception {
		dialogs.answer("OK");
		assertTrue(run("install", installed("com.example.studio_1.6.0.03"), PreviousVersionFinder.class));
		assertTrue(dialogs.shown.get(0).startsWith("A previous version of Example Studio exists,"));

		dialogs.answer("No");
		assertFalse(run("install", installed("com.example.studio_6.0.0"), PreviousVersionFinder.class));
		assertTrue(dialogs.shown.get(1).startsWith("A newer version of Example Studio exists"));

		// This BRAND_VERSION comes after Installer's own, and Launcher stores user variables in a
		// map, so it replaces 5.0.1; the installed 5.0.1.v20200101 then raises no dialog.
		assertTrue(run("install", installed("com.example.studio_5.0.1.v20200101"), "BRAND_VERSION=5.0.1.v20210101",
				PreviousVersionFinder.class));
		assertEquals(2, dialogs.shown.size());
	}

	@Test
	public void installationFinderJudgesTheChosenDirectory() throws Exception {
		assertTrue(run("install", folder.newFolder(), InstallationFinder.class));
		assertEquals(0, dialogs.shown.size());

		dialogs.answer("OK");
		// Unlike PreviousVersionFinder, InstallationFinder refuses the directory of an older
		// version after OK.
		assertFalse(run("install", installed("com.example.studio_1.6.0.03"), InstallationFinder.class));
		assertTrue(dialogs.shown.get(0).startsWith("A previous version of Example Studio exists,"));

		dialogs.answer("Continue");
		assertTrue(run("install", installed("com.example.studio_6.0.0"), InstallationFinder.class));
		assertTrue(dialogs.shown.get(1).startsWith("A newer version of Example Studio exists,"));

		File foreign = folder.newFolder();
		new File(foreign, "workspace").mkdir();
		new File(foreign, "notes.txt").createNewFile();
		dialogs.answer("Change Installation Dir");
		// A workspace beside a foreign file brings up the warning, and asking to change the
		// directory rejects it.
		assertFalse(run("install", foreign, InstallationFinder.class));
		assertTrue(dialogs.shown.get(2).startsWith("Files not originating with the Example Studio"));

		File kept = folder.newFolder();
		new File(kept, "workspace").mkdir();
		new File(kept, "configuration").mkdir();
		// A directory holding only workspace and configuration is accepted without a dialog.
		assertTrue(run("install", kept, InstallationFinder.class));
		assertEquals(3, dialogs.shown.size());
	}

	@Test
	public void cleanAndInitRunsEclipseToCleanItsCache() throws Exception {
		File wizard = folder.newFolder();
		File wizardArgs = eclipse(wizard);
		assertTrue(run("install", wizard, CleanAndInit.class));
		// The launcher is started without waiting, so the args file is polled until its first line
		// ends; the wizard run and the -q run pass the same two arguments.
		assertEquals("-initialize -clean\n", awaitText(wizardArgs, "\n"));

		File unattended = folder.newFolder();
		File unattendedArgs = eclipse(unattended);
		assertTrue(run("install", unattended, "-q", CleanAndInit.class));
		assertEquals("-initialize -clean\n", awaitText(unattendedArgs, "\n"));
	}

	@Test
	public void registerDllActionOnlyCleansTheCacheOffWindows() throws Exception {
		File dir = folder.newFolder();
		new File(dir, "System").mkdir();
		File dll = new File(dir, "System/xmlutils.dll");
		dll.createNewFile();
		File eclipseArgs = eclipse(dir);
		assertTrue(run("install", dir, RegisterDllAction.class));
		assertEquals("-initialize -clean\n", awaitText(eclipseArgs, "\n"));
		// Under the real os.name the action still cleans the cache but logs no dll. read gives
		// empty text for an absent log, and REGSVR32_LOG must be set, as new File(null) throws.
		assertFalse(read(new File(System.getenv("REGSVR32_LOG"))).contains(dll.getPath()));
	}
}
