/*
 * before() starts a daemon thread that, every 50 ms until after() clears watching, runs
 * answerShowing on the Swing event thread. Tests set answer() before the call that raises a dialog
 * and then read shown by index, in the order the dialogs appeared.
 */
package com.melvatra.install;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

/**
 * Answers each JOptionPane dialog that shows during a test by pressing the button with the text
 * given to answer(), and keeps its message. A dialog without that button is closed, so no test
 * waits on one.
 */
public class Dialogs extends ExternalResource {

	/**
	 * Written on the event thread and read by the test thread, so it is a thread-safe list.
	 */
	public final List<String> shown = new CopyOnWriteArrayList<String>();
	/**
	 * Null until answer() is called, and find then matches the pane's first button, which gets
	 * clicked.
	 */
	private volatile String answer;
	private volatile boolean watching;

	public void answer(String buttonText) {
		answer = buttonText;
	}

	@Override
	protected void before() {
		watching = true;
		Thread watcher = new Thread(() -> {
			try {
				while (watching) {
					SwingUtilities.invokeAndWait(this::answerShowing);
					Thread.sleep(50);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		watcher.setDaemon(true);
		watcher.start();
	}

	@Override
	protected void after() {
		watching = false;
	}

	private void answerShowing() {
		for (Window window : Window.getWindows()) {
			JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class, null) : null;
			if (pane != null) {
				shown.add(String.valueOf(pane.getMessage()));
				AbstractButton button = find(pane, AbstractButton.class, answer);
				if (button != null) {
					button.doClick();
				} else {
					window.dispose();
				}
			}
		}
	}

	/**
	 * Searches depth-first and returns the first match in child order; a non-null text is only
	 * compared when the type is AbstractButton, since the component is cast to it.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)
					&& (text == null || text.equals(((AbstractButton) component).getText()))) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
