/*
 * Resolves a navigation request to a class and, where possible, a member of it. It then posts the
 * editor jump to run later, because the call runs inside a read action. The Boolean result tells
 * RequestNavigationHandler whether a usable target was found.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.zendeno.integrations.protocol.NavigationRequest;

class NavigateAction implements Computable<Boolean> {
    final Project project;
    final NavigationRequest request;
    final RequestNavigationHandler handler;

    NavigateAction(RequestNavigationHandler handler, Project project, NavigationRequest request) {
        this.handler = handler;
        this.project = project;
        this.request = request;
    }

    @Override
    public Boolean compute() {
        // Both lookups go through static accessors, because the finders on the handler are
        // private.
        PsiClass psiClass = RequestNavigationHandler.findClassFor(this.handler, this.project, this.request);
        Navigatable navigatable = RequestNavigationHandler.findMemberFor(this.handler, psiClass, this.request);
        // When no member matches, the class itself becomes the target. If the class was not found
        // either, the result stays null.
        if (navigatable == null) {
            navigatable = psiClass;
        }

        if ((navigatable != null) && (navigatable.canNavigate())) {
            // The jump is queued with invokeLater rather than performed inside the read action,
            // and true is returned at once.
            ApplicationManager.getApplication().invokeLater(new NavigateRunnable(this, navigatable));
            return true;
        }

        return false;
    }
}
