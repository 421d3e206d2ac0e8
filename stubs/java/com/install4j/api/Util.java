// Stand-in for the install4j runtime API: the dialogs that the host shows for custom code.
package com.install4j.api;

import javax.swing.JOptionPane;

public class Util {

	/**
	 * Shows the options as buttons and returns the index of the one pressed, -1 when the dialog is
	 * closed. messageType takes JOptionPane's constants.
	 */
	public static int showOptionDialog(String message, String[] options, int messageType) {
		return JOptionPane.showOptionDialog(null, message, null, JOptionPane.DEFAULT_OPTION, messageType,
				null, options, options[0]);
	}

	public static void showMessage(String message, int messageType) {
		JOptionPane.showMessageDialog(null, message, null, messageType);
	}
}
