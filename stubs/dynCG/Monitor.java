/*
 * Stand-in for the dynCG call-graph tracer that the instrumented files call. It only records the
 * edges it is told of: each entered method, and each call reported as returning into a method.
 */
package dynCG;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Monitor {
    // Each distinct edge is kept once, however often it is reported.
    private static final Set<String> sEdges = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static void enter(String method) {
        sEdges.add("enter " + method);
    }

    public static void returnInto(String method, String call, Object value) {
        sEdges.add(method + " <- " + call);
    }

    public static void libCall(String method, String call, Object value) {
        sEdges.add(method + " <- " + call);
    }
}
