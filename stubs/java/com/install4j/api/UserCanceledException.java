// Stand-in for the install4j runtime API: thrown when the user cancels the installation.
package com.install4j.api;

public class UserCanceledException extends Exception {
}
