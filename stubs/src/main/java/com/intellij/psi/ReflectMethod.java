// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

import com.intellij.psi.util.MethodSignature;

/**
 * A method or constructor of a project class, read by reflection.
 */
class ReflectMethod implements PsiMethod {
    private final ReflectClass owner;
    private final String name;
    private final Class<?>[] parameterTypes;
    private final boolean constructor;
    private final int modifiers;

    ReflectMethod(ReflectClass owner, String name, Class<?>[] parameterTypes, boolean constructor, int modifiers) {
        this.owner = owner;
        this.name = name;
        this.parameterTypes = parameterTypes;
        this.constructor = constructor;
        this.modifiers = modifiers;
    }

    public boolean isConstructor() {
        return constructor;
    }

    /**
     * The substitutor is ignored here, unlike IntelliJ, which applies it to the parameter types.
     */
    public MethodSignature getSignature(PsiSubstitutor substitutor) {
        PsiType[] types = new PsiType[parameterTypes.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = PsiType.of(parameterTypes[i]);
        }
        return new MethodSignature(types);
    }

    public PsiClass getContainingClass() {
        return owner;
    }

    public boolean hasModifierProperty(String name) {
        return ReflectClass.hasModifier(modifiers, name);
    }

    public PsiElement getParent() {
        return owner;
    }

    public PsiElement[] getChildren() {
        return new PsiElement[0];
    }

    public boolean canNavigate() {
        return true;
    }

    /**
     * Prints the signature to standard output instead of opening an editor as IntelliJ does.
     */
    public void navigate(boolean requestFocus) {
        StringBuilder text = new StringBuilder(owner.getText()).append('.').append(name).append('(');
        for (PsiType type : getSignature(PsiSubstitutor.EMPTY).getParameterTypes()) {
            text.append(text.charAt(text.length() - 1) == '(' ? "" : ", ").append(type.getText());
        }
        System.out.println("Opened " + text.append(')'));
    }
}
