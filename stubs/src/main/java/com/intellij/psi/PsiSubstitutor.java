// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

public class PsiSubstitutor {
    public static final PsiSubstitutor EMPTY = new PsiSubstitutor();
}
