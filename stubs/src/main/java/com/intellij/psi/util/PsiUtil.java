// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;

public class PsiUtil {

    /**
     * A nested class that is not static: its constructors take the outer instance first.
     */
    public static boolean isInnerClass(PsiClass psiClass) {
        return psiClass.getContainingClass() != null && !psiClass.hasModifierProperty("static");
    }
}
