package com.zendeno.integrations.protocol;

/**
 * A request of the profiler to show a class or method. The class name is the binary name inside the
 * package (e.g. "Outer$Inner"); parameter types are written as in source (e.g. "int", "java.lang.String[]").
 */
public class NavigationRequest {
    private final String profilingRequestId;
    private final String packageName;
    private final String className;
    private final String methodName;
    private final String[] parameterTypes;

    public NavigationRequest(String profilingRequestId, String packageName, String className,
                             String methodName, String[] parameterTypes) {
        this.profilingRequestId = profilingRequestId;
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public String getProfilingRequestId() {
        return profilingRequestId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }
}
