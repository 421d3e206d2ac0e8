/*
 * Compares an installed version with the one about to be installed and returns a code. It returns
 * 0 when installing may proceed, 1 when the installed version starts with "1." or has no dot, and
 * 2 when the new version is older. The installed version comes from the name of the first entry in
 * the features directory.
 */
package com.melvatra.install.utils;

import java.io.File;
import java.util.StringTokenizer;

public class VersionChecker {
	public static int checkInstalledVersions(File installationdir,String newVersionStr){
		
		if ((installationdir.listFiles() == null) || (installationdir.listFiles().length == 0)){
			return 0; //dumpy dir was selected
		}

		//features
		File featuresDir = new File(installationdir.getAbsolutePath() + "/features");
		if (!featuresDir.exists()){
			return 0;
		}
		File[] featuresFiles = featuresDir.listFiles();
		if ((featuresFiles == null) || (featuresFiles.length == 0)){
			return 0;
		}
		File featuresFile = featuresFiles[0];
		if (!featuresFile.exists()){
			return 0;
		}
		String featureFileName = featuresFile.getName(); //<company>.studio_1.6.0.03
		int underscoreIndex = featureFileName.indexOf("_"); 
		int ffLength = featureFileName.length();
		// For a name like "x.studio_2.0.1" this gives "2.0.1". With no underscore, indexOf is -1
		// and the whole name is used.
		String currentVersionStr = featureFileName.substring(underscoreIndex+1,ffLength);
		
		if (currentVersionStr.indexOf("1.")==0){
            return 1;	//not our version
        }
        if (currentVersionStr.indexOf(".") < 0){
            return 1; 	//not our version
        }
		StringTokenizer currVersionST = new StringTokenizer(currentVersionStr, ".");
		StringTokenizer newVersionST = new StringTokenizer(newVersionStr, ".");

        //checking new install version is not older than current installation
		boolean equalSoFar = false;
		int currLength = currVersionST.countTokens();
		int newLength = newVersionST.countTokens();

		while (currVersionST.hasMoreTokens() && newVersionST.hasMoreTokens()){
			String newToken = newVersionST.nextToken();
			String curToken = currVersionST.nextToken();
			int tempNew, tempCur;
			try {
				tempNew = new Integer(newToken).intValue();
				tempCur = new Integer(curToken).intValue();
			} catch (NumberFormatException e) {
				//a non-numeric part, such as a build qualifier, is compared as text
				tempNew = newToken.compareTo(curToken);
				// With tempCur set to 0, the sign of the text comparison decides the checks below.
				tempCur = 0;
			}
            if (tempNew > tempCur){
                return 0; 
            }
			if (tempNew < tempCur){
				return 2;
			}
			if (tempNew == tempCur){
				equalSoFar = true;
			}

		}
		if (equalSoFar && ( (currLength==newLength) || (currLength<newLength))){
			return 0;
		}
		return 2;
	}
	

}
