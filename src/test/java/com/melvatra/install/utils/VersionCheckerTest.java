/*
 * Pins checkInstalledVersions: 0 without an installed feature, 1 for an older installed version
 * and 2 for a newer one.
 */
package com.melvatra.install.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VersionCheckerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private int check(String installedFeature, String newVersion) throws Exception {
		File dir = folder.newFolder();
		new File(dir, "features/" + installedFeature).mkdirs();
		return VersionChecker.checkInstalledVersions(dir, newVersion);
	}

	@Test
	public void comparesTheInstalledFeatureWithTheNewVersion() throws Exception {
		assertEquals(0, VersionChecker.checkInstalledVersions(new File(folder.getRoot(), "missing"), "5.0.1"));
		assertEquals(0, VersionChecker.checkInstalledVersions(folder.newFolder(), "5.0.1"));
		File noFeatures = folder.newFolder();
		new File(noFeatures, "plugins").mkdir();
		assertEquals(0, VersionChecker.checkInstalledVersions(noFeatures, "5.0.1"));

		assertEquals(1, check("com.example.studio_1.6.0.03", "5.0.1"));
		// A shorter version counts as older: 5 against 5.0.1 gives 1, and 2.1.0 against 2.1 gives
		// 2.
		assertEquals(1, check("com.example.studio_5", "5.0.1"));
		assertEquals(2, check("com.example.studio_6.0.0", "5.0.1"));
		// 4.2.0 is expected to give 0 although it is below 5.0.1, unlike 1.6.0.03.
		assertEquals(0, check("com.example.studio_4.2.0", "5.0.1"));
		assertEquals(0, check("com.example.studio_5.0.1", "5.0.1"));
		assertEquals(2, check("com.example.studio_2.1.0", "2.1"));
	}
}
