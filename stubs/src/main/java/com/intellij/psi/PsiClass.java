// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

public interface PsiClass extends PsiMember {
    PsiClass findInnerClassByName(String name, boolean checkBases);

    PsiClassInitializer[] getInitializers();

    PsiMethod[] getConstructors();

    PsiMethod[] findMethodsByName(String name, boolean checkBases);

    PsiClass getSuperClass();

    String getQualifiedName();
}
