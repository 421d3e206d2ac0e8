// Stand-in for the install4j runtime API: the context of an installer.
package com.install4j.api;

public interface InstallerContext extends Context {
}
