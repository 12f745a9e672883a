// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

public class PsiArrayType extends PsiType {
    private final PsiType componentType;

    PsiArrayType(PsiType componentType) {
        super(componentType.getText() + "[]");
        this.componentType = componentType;
    }

    public PsiType getComponentType() {
        return componentType;
    }
}
