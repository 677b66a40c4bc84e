/*
 * Stand-in for the dynCG call-graph tracer that the instrumented files call. It only records the
 * edges it is told of: each entered method, and each call reported as returning into a method.
 */
package dynCG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Monitor {
    private static final List<String> sEdges = Collections.synchronizedList(new ArrayList<String>());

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
