/*
 * Answers navigation requests by finding the registered task for the request's profiling id. It
 * then resolves the named class and member inside that task's project. Lookup runs in
 * NavigateAction under a read action, which calls back through findClassFor and findMemberFor.
 * Class names are tried first with '$' replaced by '.', then split into segments and resolved one
 * level at a time. Members are searched on the class and then up its superclass chain. Most loops
 * stop early once ProfilerBaseTask.abortFlag is set.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.zendeno.integrations.protocol.NavigationHandler;
import com.zendeno.integrations.protocol.NavigationRequest;

import org.jetbrains.annotations.Nullable;

class RequestNavigationHandler implements NavigationHandler {
    private final HandlerRegistry registry;

    RequestNavigationHandler(HandlerRegistry handlerRegistry) {
        this.registry = handlerRegistry;
    }

    boolean isEnabled() {
        // Always true; navigateTo does not consult it.
        return true;
    }

    @Override
    public boolean navigateTo(NavigationRequest navigationRequest) {
        // An unknown or already pruned profiling id gives false without touching any PSI.
        ProfilerBaseTask taskHandler = this.registry.findHandler(navigationRequest.getProfilingRequestId());
        if (taskHandler != null) {
            return navigateInReadAction(taskHandler.getProject(), navigationRequest);
        }

        return false;
    }

    private boolean navigateInReadAction(Project project, NavigationRequest navigationRequest) {
        // PSI must be read under a read action. runReadAction hands back the Boolean computed by
        // NavigateAction.
        return ApplicationManager.getApplication().runReadAction(new NavigateAction(this, project, navigationRequest));
    }

    private PsiClass findRequestedClass(Project project, NavigationRequest navigationRequest) {
        String className = navigationRequest.getClassName();

        // StringUtil.isEmpty is true for null as well as "", so a missing package leaves the class
        // name as given.
        if (!StringUtil.isEmpty(navigationRequest.getPackageName())) {
            className = navigationRequest.getPackageName() + '.' + className;
        }

        // For example, package a.b with class Outer$Inner becomes a.b.Outer.Inner. This form lets
        // findClass resolve named nested classes in one search.
        PsiClass psiClass = findClassByName(project, null, className.replace('$', '.'));

        // The segmented search runs only when the dotted lookup failed and the name contains '$'.
        // String.split treats the first table entry as a regular expression.
        if ((psiClass == null) && (className.indexOf('$') >= 0)) {
            psiClass = findNestedClass(project, null, className.split(strings[0]), 0);
        }

        return psiClass;
    }

    @Nullable
    private PsiClass findNestedClass(Project project, PsiClass outerClass, String[] names, int i) {
        for (int idx = i; idx < names.length; idx++) {
            PsiClass innerClass = findClassByName(project, outerClass, StringUtil.join(names, i, idx + 1, "$"));

            if (innerClass != null) {
                if (idx + 1 < names.length) {
                    innerClass = findNestedClass(project, innerClass, names, idx + 1);
                }

                if (innerClass != null) {
                    return innerClass;
                }

            }

            // Once abortFlag is set, the search gives up with null rather than trying longer
            // prefixes.
            if (ProfilerBaseTask.abortFlag) return null;
        }
        return null;
    }

    @Nullable
    private PsiClass findClassByName(Project project, PsiClass enclosingClass, String name) {
        PsiClass psiClass = null;

        if (enclosingClass == null) {
            psiClass = JavaPsiFacade.getInstance(project).findClass(name, GlobalSearchScope.allScope(project));
        } else if (Character.isJavaIdentifierStart(name.charAt(0))) {
            psiClass = enclosingClass.findInnerClassByName(name, false);
        } else if (name.matches(strings[4])) {
            psiClass = findInnerClassByIndex(enclosingClass, Integer.parseInt(name) - 1);
        }

        return psiClass;
    }

    @Nullable
    private PsiClass findInnerClassByIndex(PsiClass psiClass, int i) {
        PsiElement[] anonymousClasses = PsiTreeUtil.collectElements(psiClass, new AnonymousClassFilter(this, psiClass));

        if ((i >= 0) && (i < anonymousClasses.length)) {
            return (PsiClass) anonymousClasses[i];
        }
        return null;
    }

    @Nullable
    private PsiMember findMember(PsiClass psiClass, NavigationRequest navigationRequest) {
        PsiMember member = null;

        while (psiClass != null) {
            if (ProfilerBaseTask.abortFlag) return member;

            if (member != null) {
                return member;
            }
            String methodName = navigationRequest.getMethodName();

            // Two reserved names from the string table route to initializer and constructor
            // lookup. Any other non-empty name is treated as an ordinary method.
            if (strings[1].equals(methodName)) {
                member = findInitializer(psiClass);
            } else if (strings[2].equals(methodName)) {
                member = findConstructor(psiClass, navigationRequest.getParameterTypes());
            } else if (!StringUtil.isEmpty(methodName)) {
                member = findMethod(psiClass, methodName, navigationRequest.getParameterTypes());
            }

            // getSuperClass gives null past the top of the hierarchy, which ends the loop.
            // Initializers and constructors are also looked up in superclasses.
            psiClass = psiClass.getSuperClass();

            if (ProfilerBaseTask.abortFlag) break;
        }

        return member;
    }

    @Nullable
    private PsiMember findInitializer(PsiClass psiClass) {
        for (PsiClassInitializer classInitializer : psiClass.getInitializers()) {
            if (classInitializer.hasModifierProperty(strings[3])) {
                return classInitializer;
            }

            if (ProfilerBaseTask.abortFlag) return null;
        }

        return null;
    }

    @Nullable
    private PsiMember findConstructor(PsiClass targetClass, String... parameterTypes) {
        for (PsiMethod method : targetClass.getConstructors()) {
            if (matchParameterTypes(method.getSignature(PsiSubstitutor.EMPTY).getParameterTypes(), parameterTypes, PsiUtil.isInnerClass(targetClass))) {
                return method;
            }

            if (ProfilerBaseTask.abortFlag) return null;
        }

        return null;
    }

    @Nullable
    private PsiMember findMethod(PsiClass targetClass, String methodName, String... parameterTypes) {
        for (PsiMethod method : targetClass.findMethodsByName(methodName, false)) {
            if ((!method.isConstructor()) && (matchParameterTypes(method.getSignature(PsiSubstitutor.EMPTY).getParameterTypes(), parameterTypes, false))) {
                return method;
            }

            if (ProfilerBaseTask.abortFlag) return null;
        }
        return null;
    }

    /**
     * The request must list exactly offset more types than the declaration. Declared parameter i
     * is then compared with requested type i plus offset. Example: inner constructor Inner(String)
     * against request [a.Outer, java.lang.String] gives offset 1, and String is compared with
     * index 1. A length mismatch gives false, and two empty lists give true.
     */
    private boolean matchParameterTypes(PsiType[] psiParameters, String[] parameterTypes, boolean isInnerClass) {
        boolean res = false;
        int offset = isInnerClass ? 1 : 0;

        if (psiParameters.length == parameterTypes.length - offset) {
            res = true;
            // The for-update advances offset while the body advances i, so the two indexes move
            // together. The loop stops at the first mismatch.
            for (int i = 0; (i < psiParameters.length) && (res); offset++) {
                // Under abortFlag, the result is true only if at least one parameter has already
                // matched.
                if (ProfilerBaseTask.abortFlag) return i != 0;

                res = matchParameterType(psiParameters[i], parameterTypes[offset]);

                if (ProfilerBaseTask.abortFlag) break;
                i++;
            }

        }

        return res;
    }

    /**
     * First tries an exact textual match. Otherwise, while the declared type is an array and the
     * name is longer than two characters, it strips one array level from the type and the last two
     * characters from the name. It then compares the resolved class's qualified name, which
     * ignores type arguments. Example: List<String>[] against java.util.List[] fails as text,
     * becomes List<String> against java.util.List, and matches.
     */
    private boolean matchParameterType(PsiType psiType, String paramTypeName) {
        boolean res = psiType.equalsToText(paramTypeName);

        if (!res) {
            boolean parametrize = true;

            while (true) {
                if ((psiType instanceof PsiArrayType)) {
                    if (ProfilerBaseTask.abortFlag) break;
                    if (paramTypeName.length() > 2) {
                        psiType = ((PsiArrayType) psiType).getComponentType();
                        paramTypeName = paramTypeName.substring(0, paramTypeName.length() - 2);

                        if (!ProfilerBaseTask.abortFlag) continue;
                        break;
                    }
                }

                // Primitive or other non-class types leave res false after a failed text match.
                parametrize = psiType instanceof PsiClassType;
                break;
            }

            if ((parametrize) && ((psiType instanceof PsiClassType))) {
                // An unresolved class, or one without a qualified name such as an anonymous class,
                // keeps the result false.
                PsiClass psiClass = ((PsiClassType) psiType).resolveGenerics().getElement();

                if (psiClass != null) {
                    String className = psiClass.getQualifiedName();
                    res = (className != null) && (className.equals(paramTypeName));
                }
            }
        }

        return res;
    }

    /**
     * Static bridge that lets NavigateAction reach the private class lookup.
     */
    static PsiClass findClassFor(RequestNavigationHandler handler, Project project, NavigationRequest request) {
        return handler.findRequestedClass(project, request);
    }

    /**
     * Static bridge to the private member lookup. A null class gives null.
     */
    static PsiMember findMemberFor(RequestNavigationHandler handler, PsiClass psiClass, NavigationRequest request) {
        return handler.findMember(psiClass, request);
    }

    /**
     * Five entries: a split pattern, two reserved method names, a modifier name and a segment
     * pattern, used at indexes 0 to 4 above.
     */
    private static final String[] strings;

    // Builds the string table by XOR-decoding each entry in turn.
    static {
        // Each pass of the outer loop fills one slot. The value in next then chooses the following
        // slot, so slots fill in the order 0 to 4.
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        // The starting value of -1 selects the default branch first, which stores slot 0.
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int phase;
            // Phase 0 transforms one character and phase 1 checks whether the text is finished.
            // Both starting phases end up transforming every character before the text is stored.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char ch = buffer[at];
                        int key;
                        // The key depends on pos modulo 5, so five keys repeat along the text.
                        switch (pos % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 90;
                                break;
                            case 2:
                                key = 21;
                                break;
                            case 3:
                                key = 47;
                                break;
                            default:
                                key = 27;
                                break;
                        }
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        // limit is nonzero whenever a character was read, so exactly one character
                        // is transformed before control returns to the finish check.
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    // The interned result is stored in the current slot. Each case then sets up
                    // the next slot and state.
                    String value = new String(chars).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            // After slot 4 is filled, the finished array is published to the
                            // static field and decoding stops.
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
