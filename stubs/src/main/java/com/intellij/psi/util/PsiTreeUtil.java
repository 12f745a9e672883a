// Stand-in for the IntelliJ IDE (the host program): only the members this plug-in calls, kept plain.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {

    public static PsiElement[] collectElements(PsiElement element, PsiElementFilter filter) {
        List<PsiElement> result = new ArrayList<PsiElement>();
        collect(element, filter, result);
        return result.toArray(new PsiElement[result.size()]);
    }

    private static void collect(PsiElement element, PsiElementFilter filter, List<PsiElement> result) {
        if (filter.isAccepted(element)) {
            result.add(element);
        }
        for (PsiElement child : element.getChildren()) {
            collect(child, filter, result);
        }
    }

    /**
     * A null element throws here, whereas IntelliJ returns null for it.
     */
    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> type) {
        PsiElement parent = element.getParent();
        while (parent != null && !type.isInstance(parent)) {
            parent = parent.getParent();
        }
        return type.cast(parent);
    }
}
