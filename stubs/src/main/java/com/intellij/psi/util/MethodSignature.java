// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public class MethodSignature {
    private final PsiType[] parameterTypes;

    public MethodSignature(PsiType[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }

    public PsiType[] getParameterTypes() {
        return parameterTypes;
    }
}
