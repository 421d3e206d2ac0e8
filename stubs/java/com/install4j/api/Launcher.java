// Stand-in for the install4j runtime: a launcher that does the host's part for the custom code, and no more.
package com.install4j.api;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * java -cp target/classes com.install4j.api.Launcher install|uninstall DIR [-q] [NAME=VALUE]... CLASS...
 * <p>
 * DIR is the installation directory and each NAME=VALUE a user variable. Each CLASS is loaded in
 * the order given and called by its type; -q runs the actions unattended. One line is printed a
 * class, and the run stops at the first false.
 */
public class Launcher implements InstallerWizardContext {

	private File installationDirectory;
	private final Map<String, String> userVariables = new HashMap<String, String>();

	public File getInstallationDirectory() {
		return installationDirectory;
	}

	public String getUserVariableValue(String name) {
		return userVariables.get(name);
	}

	public static void main(String[] args) throws Exception {
		System.exit(run(args) ? 0 : 1);
	}

	public static boolean run(String... args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: Launcher install|uninstall DIR [-q] [NAME=VALUE]... CLASS...");
			return false;
		}
		boolean install = args[0].equals("install");
		boolean unattended = false;
		Launcher context = new Launcher();
		context.installationDirectory = new File(args[1]);
		ProgressInterface progress = new ProgressInterface() {
		};
		for (int i = 2; i < args.length; i++) {
			String arg = args[i];
			if (arg.equals("-q")) {
				unattended = true;
				continue;
			}
			int equals = arg.indexOf('=');
			if (equals > 0) {
				context.userVariables.put(arg.substring(0, equals), arg.substring(equals + 1));
				continue;
			}
			Object custom = Class.forName(arg).getDeclaredConstructor().newInstance();
			boolean result = true;
			if (custom instanceof StartupHandler) {
				StartupHandler handler = (StartupHandler) custom;
				result = install ? handler.prepareInstaller(context) : handler.prepareUninstaller(context);
			} else if (custom instanceof DirectoryValidator) {
				DirectoryValidator validator = (DirectoryValidator) custom;
				validator.installerContext = context;
				File selected = context.installationDirectory;
				result = !validator.canValidate() || validator.validate(selected);
				context.installationDirectory = validator.getInstallationDirectory(selected, selected.getName());
			} else if (custom instanceof InstallAction) {
				InstallAction action = (InstallAction) custom;
				result = unattended ? action.performUnattendedAction(context) : action.performAction(context, progress);
			} else if (custom instanceof UninstallAction) {
				UninstallAction action = (UninstallAction) custom;
				result = unattended ? action.performUnattendedAction(context) : action.performAction(context, progress);
			}
			System.out.println(arg + ": " + result);
			if (!result) {
				return false;
			}
		}
		return true;
	}
}
