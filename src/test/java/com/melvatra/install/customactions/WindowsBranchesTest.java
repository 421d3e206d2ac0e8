/*
 * Makes the jobs take their Windows paths by setting os.name to Windows 10 around each test, and
 * lets them find running programs by starting copies of /bin/sleep under Windows program names.
 * Started processes are collected so that restore can end them and put the real os.name back.
 */
package com.melvatra.install.customactions;

import static com.melvatra.install.customactions.Installer.awaitText;
import static com.melvatra.install.customactions.Installer.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.install4j.api.Launcher;
import com.melvatra.install.Dialogs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Windows branches, run with the tasklist and regsvr32 stand-ins of stubs/bin. */
public class WindowsBranchesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Dialogs dialogs = new Dialogs();

	private final List<Process> processes = new ArrayList<Process>();
	private String osName;

	@BeforeClass
	public static void loadWhatReadsTheOsName() throws Exception {
		new ProcessBuilder("true").start().waitFor();
		new JOptionPane("").createDialog(null).pack();
	}

	@Before
	public void switchToWindows() {
		osName = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
	}

	@After
	public void restore() throws Exception {
		System.setProperty("os.name", osName);
		// Destroying and then waiting ends every sleep copy before the next test.
		for (Process process : processes) {
			process.destroy();
			process.waitFor();
		}
	}

	/** Starts a copy of sleep under the program's name. */
	private Process start(String name) throws Exception {
		File program = new File(folder.newFolder(), name);
		// Copying attributes keeps the executable bit; each copy gets its own folder so that its
		// file name can be exactly the program name.
		Files.copy(new File("/bin/sleep").toPath(), program.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		Process process = new ProcessBuilder(program.getPath(), "60").start();
		processes.add(process);
		return process;
	}

	@Test
	public void customStartupHandlerAsksWhileStudioRuns() throws Exception {
		start("studio.exe");
		File dir = folder.newFolder();
		dialogs.answer("Abort");
		assertFalse(run("install", dir, CustomStartupHandler.class));
		assertEquals("Example Studio is running.\nDo you want to abort installation or continue?", dialogs.shown.get(0));
		// The uninstaller asks the same question, and Abort ends it too.
		assertFalse(run("uninstall", dir, CustomStartupHandler.class));
		assertEquals(2, dialogs.shown.size());

		dialogs.answer("Continue");
		assertTrue(run("install", dir, CustomStartupHandler.class));
		assertEquals(3, dialogs.shown.size());

		CustomStartupHandler installer = new CustomStartupHandler();
		// Called directly on a Launcher with no directory or variables, the two calls add one
		// dialog between them and both return true, the uninstaller's even with Abort as the
		// answer.
		assertTrue(installer.prepareInstaller(new Launcher()));
		dialogs.answer("Abort");
		assertTrue(installer.prepareUninstaller(new Launcher()));
		assertEquals(4, dialogs.shown.size());
	}

	@Test
	public void preUninstallCheckRefusesWhileXmlUtilsRuns() throws Exception {
		Process xmlUtils = start("AcxDemo.exe");
		File dir = folder.newFolder();
		dialogs.answer("OK");
		assertFalse(run("uninstall", dir, PreUninstallProcessRunningCheck.class));
		assertEquals("XmlUtils is running.\nPlease close XmlUtils and then re-uninstall.", dialogs.shown.get(0));

		// Once the program has ended, the check passes without a dialog.
		xmlUtils.destroy();
		xmlUtils.waitFor();
		assertTrue(run("uninstall", dir, PreUninstallProcessRunningCheck.class));
		assertEquals(1, dialogs.shown.size());
	}

	@Test
	public void registerDllActionRegistersEveryFileInSystem() throws Exception {
		File dir = folder.newFolder();
		File system = new File(dir, "System");
		system.mkdir();
		new File(system, "xmlutils.dll").createNewFile();
		new File(system, "xmlview.ocx").createNewFile();
		assertTrue(run("install", dir, RegisterDllAction.class));
		File log = new File(System.getenv("REGSVR32_LOG"));
		for (File file : system.listFiles()) {
			// Every file in System is registered whatever its extension, each path on its own line
			// of the log.
			awaitText(log, file.getPath() + "\n");
		}
	}
}
