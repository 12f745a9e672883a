// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

import com.intellij.pom.Navigatable;

public interface PsiMember extends PsiElement, Navigatable {
    PsiClass getContainingClass();

    boolean hasModifierProperty(String name);
}
