// Stand-in for the install4j runtime API: the context of an installer that shows its wizard.
package com.install4j.api;

public interface InstallerWizardContext extends InstallerContext {
}
