// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A project class, read by reflection. Reflection shows no initializer blocks, so a class has none.
 */
class ReflectClass implements PsiClass {
    private final Class<?> type;

    ReflectClass(Class<?> type) {
        this.type = type;
    }

    /**
     * checkBases is ignored in this stub and only nested classes declared in this class are
     * searched; IntelliJ also searches base classes when it is true.
     */
    public PsiClass findInnerClassByName(String name, boolean checkBases) {
        for (Class<?> inner : type.getDeclaredClasses()) {
            if (inner.getSimpleName().equals(name)) {
                return new ReflectClass(inner);
            }
        }
        return null;
    }

    public PsiClassInitializer[] getInitializers() {
        return new PsiClassInitializer[0];
    }

    public PsiMethod[] getConstructors() {
        List<PsiMethod> constructors = new ArrayList<PsiMethod>();
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            constructors.add(new ReflectMethod(this, type.getSimpleName(), constructor.getParameterTypes(), true,
                    constructor.getModifiers()));
        }
        return constructors.toArray(new PsiMethod[constructors.size()]);
    }

    /**
     * checkBases is ignored in this stub and only declared methods are returned; IntelliJ includes
     * superclass methods when it is true.
     */
    public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
        List<PsiMethod> methods = new ArrayList<PsiMethod>();
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && !method.isSynthetic()) {
                methods.add(new ReflectMethod(this, name, method.getParameterTypes(), false, method.getModifiers()));
            }
        }
        return methods.toArray(new PsiMethod[methods.size()]);
    }

    public PsiClass getSuperClass() {
        return type.getSuperclass() == null ? null : new ReflectClass(type.getSuperclass());
    }

    public String getQualifiedName() {
        return type.getCanonicalName();
    }

    public PsiClass getContainingClass() {
        return type.getEnclosingClass() == null ? null : new ReflectClass(type.getEnclosingClass());
    }

    public boolean hasModifierProperty(String name) {
        return hasModifier(type.getModifiers(), name);
    }

    static boolean hasModifier(int modifiers, String name) {
        return Arrays.asList(Modifier.toString(modifiers).split(" ")).contains(name);
    }

    /**
     * A top-level class gets null here; in IntelliJ its parent is the file that holds it.
     */
    public PsiElement getParent() {
        return getContainingClass();
    }

    public PsiElement[] getChildren() {
        List<PsiElement> children = new ArrayList<PsiElement>();
        for (Class<?> inner : type.getDeclaredClasses()) {
            children.add(new ReflectClass(inner));
        }
        return children.toArray(new PsiElement[children.size()]);
    }

    public boolean canNavigate() {
        return true;
    }

    public void navigate(boolean requestFocus) {
        // This stub prints a line instead of opening an editor, and the tests read that line.
        System.out.println("Opened " + getText());
    }

    String getText() {
        return getQualifiedName() != null ? getQualifiedName() : type.getName();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ReflectClass && ((ReflectClass) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
