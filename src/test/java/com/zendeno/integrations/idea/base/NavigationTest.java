/*
 * Checks how a navigation request from the profiler is resolved to an editor target. Each test
 * builds a NavigationRequest naming a run id, the package "fixture", a class, a method and
 * parameter type names, and hands it to the navigation handler of ProfilerService. The "Opened
 * ..." line that is printed, together with the handler's boolean answer, shows what was chosen.
 * All tests share the project and the task "nav" set up once in openProject, and the static field
 * answer.
 */
package com.zendeno.integrations.idea.base;

import static com.zendeno.integrations.SwingTestSupport.printed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.profiling.ProfilerRunSettings;
import com.zendeno.integrations.idea.profiling.ProfilerRunner;
import com.zendeno.integrations.idea.util.SettingsRegistry;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import fixture.Shapes;

public class NavigationTest {
    private static Project project;

    @BeforeClass
    public static void openProject() throws Exception {
        // The project is opened on the folder or jar that Shapes was loaded from, so the fixture
        // classes are the project's classes.
        project = new Project(new File(Shapes.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        // Registers a task under the id "nav", which most tests use as their request id.
        ProfilerService.getInstance().startTask("nav", project);
    }

    /**
     * A static field, because the lambda in open cannot assign a local variable; it holds the
     * result of the last navigateTo call.
     */
    private static boolean answer;

    /** What navigating prints (the editor's "Opened ..." line), with the answer kept in answer. */
    private static String open(String id, String className, String method, String... types) throws Exception {
        // Nested classes are named with '$' ("Shapes$Circle"); an empty method name asks for the
        // class itself.
        NavigationRequest request = new NavigationRequest(id, "fixture", className, method, types);
        return printed(() -> answer = ProfilerService.getInstance().getNavigationHandler().navigateTo(request));
    }

    @Test
    public void profiledRunOpensTheMethodTheProfilerAsksFor() throws Exception {
        ProfilerRunner runner = new ProfilerRunner(new SettingsRegistry());
        ProfilerRunSettings settings = (ProfilerRunSettings) runner.createConfiguration();
        settings.JVM = System.getProperty("java.home");
        // The id returned for a profiled run is what later requests must name to reach that run's
        // project.
        String id = runner.startProfiling(new RunProfile() {
        }, project, settings);

        assertEquals("Opened fixture.Shapes.draw(int, java.lang.String[])",
                open(id, "Shapes", "draw", "int", "java.lang.String[]"));
        assertEquals("Opened fixture.Shapes.Circle", open(id, "Shapes$Circle", ""));
    }

    @Test
    public void parametersMatchPrimitivesClassesAndArrays() throws Exception {
        // Among the draw overloads, the one whose parameter types match the given names exactly is
        // chosen; here that is draw(long).
        assertEquals("Opened fixture.Shapes.draw(long)", open("nav", "Shapes", "draw", "long"));
        assertEquals("Opened fixture.Shapes.Circle.area(fixture.Shapes, double[][])",
                open("nav", "Shapes$Circle", "area", "fixture.Shapes", "double[][]"));
    }

    @Test
    public void methodOfTheSuperclassIsFoundThere() throws Exception {
        // Shapes does not declare reset, so the lookup continues in its superclass, and Base's
        // method is opened.
        assertEquals("Opened fixture.Base.reset(java.util.List)", open("nav", "Shapes", "reset", "java.util.List"));
    }

    @Test
    public void unknownMethodOrMismatchedTypesFallBackToTheClass() throws Exception {
        assertEquals("Opened fixture.Shapes", open("nav", "Shapes", "fill"));
        assertEquals("Opened fixture.Shapes", open("nav", "Shapes", "draw", "int", "java.lang.String"));
        assertEquals("Opened fixture.Shapes", open("nav", "Shapes", "draw", "int[]"));
    }

    @Test
    public void unknownRequestIdOrClassAnswersFalseAndOpensNothing() throws Exception {
        // An unknown id or an unknown class prints nothing and answers false.
        assertEquals("", open("no-such-run", "Shapes", "draw", "long"));
        assertFalse(answer);
        assertEquals("", open("nav", "Triangle", ""));
        assertFalse(answer);
    }

    @Test
    public void finishedTasksAreDroppedWhenANewOneIsRegistered() {
        HandlerRegistry registry = new HandlerRegistry();
        ProfilingTask finished = new ProfilingTask("a", project);
        ProfilingTask running = new ProfilingTask("b", project);
        registry.register(finished);
        registry.register(running);
        // Cancelling marks the task finished, but it stays findable until the next register call
        // clears finished tasks.
        finished.cancel();
        assertSame(finished, registry.findHandler("a"));

        registry.register(new ProfilingTask("c", project));
        assertNull(registry.findHandler("a"));
        assertSame(running, registry.findHandler("b"));
        assertNotNull(registry.findHandler("c"));
    }
}
