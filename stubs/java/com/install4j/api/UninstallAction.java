// Stand-in for the install4j runtime API: an action that the uninstaller runs.
package com.install4j.api;

public abstract class UninstallAction {

	public abstract boolean performAction(Context context, ProgressInterface progressInterface);

	public abstract boolean performUnattendedAction(Context context);
}
