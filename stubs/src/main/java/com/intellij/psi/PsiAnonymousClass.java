// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

public interface PsiAnonymousClass extends PsiClass {
}
