// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

import com.intellij.psi.util.MethodSignature;

public interface PsiMethod extends PsiMember {
    boolean isConstructor();

    MethodSignature getSignature(PsiSubstitutor substitutor);
}
