/*
 * Selects the anonymous classes whose nearest enclosing class is exactly the given owner.
 * Anonymous classes nested inside an inner class or another anonymous class are rejected.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

class AnonymousClassFilter implements PsiElementFilter {
    final PsiClass owner;
    final RequestNavigationHandler handler;

    AnonymousClassFilter(RequestNavigationHandler handler, PsiClass psiClass) {
        this.handler = handler;
        this.owner = psiClass;
    }

    public boolean isAccepted(PsiElement element) {
        // getParentOfType searches strictly above the element, so an anonymous class is never
        // counted as its own enclosing class.
        return ((element instanceof PsiAnonymousClass)) && (this.owner.equals(PsiTreeUtil.getParentOfType(element, PsiClass.class)));
    }
}
