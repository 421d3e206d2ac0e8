/*
 * Builds the launcher's arguments (mode, directory, the two brand variables, then the rest) and
 * runs them in this JVM; awaitText and read poll files written by processes the jobs start.
 */
package com.melvatra.install.customactions;

import static org.junit.Assert.assertTrue;

import com.install4j.api.Launcher;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the jobs through the launcher as the installer of Example Studio 5.0.1 does. */
final class Installer {

	static boolean run(String mode, File dir, Object... rest) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList(mode, dir.getPath(),
				"BRAND_FULL_NAME=Example Studio", "BRAND_VERSION=5.0.1"));
		for (Object arg : rest) {
			// Classes become their names and anything else must be a String; a NAME=VALUE given
			// here overrides the fixed one, since Launcher keeps variables in a map.
			args.add(arg instanceof Class ? ((Class<?>) arg).getName() : (String) arg);
		}
		return Launcher.run(args.toArray(new String[0]));
	}

	/** Waits for what a process started without waiting writes to the file. */
	static String awaitText(File file, String text) throws Exception {
		String content = "";
		// At most 200 reads 50 ms apart, about 10 seconds.
		for (int i = 0; i < 200 && !content.contains(text); i++) {
			Thread.sleep(50);
			content = read(file);
		}
		assertTrue(file + " holds " + text, content.contains(text));
		return content;
	}

	/** The file's text, empty when it does not exist. */
	static String read(File file) throws Exception {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}
}
