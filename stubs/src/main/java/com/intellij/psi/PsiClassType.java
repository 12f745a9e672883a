// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

public class PsiClassType extends PsiType {
    private final PsiClass psiClass;

    PsiClassType(PsiClass psiClass) {
        super(psiClass.getQualifiedName());
        this.psiClass = psiClass;
    }

    public ClassResolveResult resolveGenerics() {
        return new ClassResolveResult(psiClass);
    }

    public static class ClassResolveResult {
        private final PsiClass element;

        ClassResolveResult(PsiClass element) {
            this.element = element;
        }

        public PsiClass getElement() {
            return element;
        }
    }
}
