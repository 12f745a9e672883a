// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

/**
 * A type as source code writes it: "int", "java.lang.String[]", "pkg.Outer.Inner".
 */
public class PsiType {
    private final String text;

    PsiType(String text) {
        this.text = text;
    }

    public boolean equalsToText(String text) {
        return this.text.equals(text);
    }

    static PsiType of(Class<?> type) {
        if (type.isArray()) {
            return new PsiArrayType(of(type.getComponentType()));
        } else if (type.isPrimitive()) {
            return new PsiType(type.getName());
        }
        return new PsiClassType(new ReflectClass(type));
    }

    String getText() {
        return text;
    }
}
