package com.melvatra.install.customactions;

import com.install4j.api.Context;
import com.install4j.api.ProgressInterface;
import com.install4j.api.UninstallAction;
import com.install4j.api.Util;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * The checks here can return false to end the uninstallation. Exceptions never do.
 */
public class CustomUninstall extends UninstallAction {

	boolean userReply = false;

	@Override
	public boolean performAction(Context ctx, ProgressInterface progressInterface) {
		return customUninstall(ctx);
	}

	@Override
	public boolean performUnattendedAction(Context ctx) {
		return customUninstall(ctx);
	}

	/**
	 * A false result is reported to the user and returned. Any exception lets the uninstallation
	 * continue.
	 */
	private boolean customUninstall(Context ctx){
		try 
		{
			String brand = ctx.getUserVariableValue("BRAND_FULL_NAME");
			File installationDir = ctx.getInstallationDirectory();

			boolean result = checkIfDirtyAndDelete(installationDir, brand);
			if (!result){//user requested cancel uninstall
				Util.showMessage("The user has requested the uninstallation to finish.", JOptionPane.WARNING_MESSAGE);
			}
			return result;
		}
		catch(Exception e)
		{
			// failures are ignored; uninstallation continues
		}
		return true;	
	}

	/**
	 * Returns true when the directory may be removed. The user is only asked when more than one
	 * entry remains and at least one is neither workspace nor configuration (case-insensitive).
	 */
	private boolean checkIfDirtyAndDelete(File initFile, String brand){

		boolean dirtyDir = false;
		File[] installedFilesArr;	
		try {
			installedFilesArr = initFile.listFiles();

			if (installedFilesArr == null)
				return true;
			if (installedFilesArr.length ==0)//no files left. can be removed
				return true;
			//if there is only one file left and this is the workspace dir then it can be removed too
			if((installedFilesArr.length ==1) && 
					(installedFilesArr[0].getName().equalsIgnoreCase("workspace")))
				return true;
			else if (installedFilesArr.length >1){
				for (int i=0; i<installedFilesArr.length; i++){
					if (!installedFilesArr[i].getName().equalsIgnoreCase("workspace") && !installedFilesArr[i].getName().equalsIgnoreCase("configuration"))
						dirtyDir = true;
				}
			}


			//directory has been modified. prompt user if he wants us to delete all files except workspace or not
			if (dirtyDir){


				String title = new StringBuffer().append("Files not installed by ").append(brand).append(" exist.").toString();
				String question = "Do you want the uninstall process to remove them?";

				int selectedValue = JOptionPane.
				showConfirmDialog(null, question,title,JOptionPane.YES_NO_OPTION);
				if (selectedValue == JOptionPane.YES_OPTION){
					// The directory is listed again at deletion time. Everything except workspace
					// is deleted, configuration included.
					File[] filesToDelete = initFile.listFiles();
					for(int i=0; i<filesToDelete.length; i++){
						if (!filesToDelete[i].getName().equalsIgnoreCase("workspace")){
							deleteDir(filesToDelete[i]);
						}
					}
					return true;	
				}

				//user selected NO - not to remove those files.
				else{
					// Declining returns false, which customUninstall reports to the user.
					return false;
				}
			}

			//we are fine here
			return true;
		}
		catch (Exception e) {
			return true;
		}
	}

	/**
	 * Share of the total progress reported for this action.
	 */
	public int getPercentOfTotalInstallation() {
		return 99;
	}

	/**
	 * Each entry is deleted directly first. Only when that fails on a directory are its contents
	 * removed, and the recursion then deletes the directory itself. Delete failures are ignored.
	 */
	public void deleteDir(File dir){

		File[] files = dir.listFiles();
		if(files != null) { // null when dir is not a directory
			for(int i=0;i < files.length; i++) {
				File f=files[i];
				boolean res = f.delete();
				if(!res && f.isDirectory()) {
					// non-empty directory: delete its contents first
					deleteDir(f);
				}
			}
		}

		dir.delete();
	}

	public static void main(String[] args){

		File initFile = new File("C:/misc/testDelete");

		CustomUninstall ci = new CustomUninstall();
		ci.checkIfDirtyAndDelete(initFile, "ExampleVendor");

	}
}
