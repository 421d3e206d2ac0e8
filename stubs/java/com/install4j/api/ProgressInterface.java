// Stand-in for the install4j runtime API: the wizard's progress display, of which the code calls nothing.
package com.install4j.api;

public interface ProgressInterface {
}
