/*
 * Stand-in for the xmlwise plist reader and writer: it hands on to dd-plist. Arrays come back as
 * java.util.List and integers as Integer where they fit, since LocalNews casts them so.
 */
package xmlwise;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loading goes through dd-plist's format detection, so binary and other plist formats load too,
 * while xmlwise itself parses XML plists only; saving always writes XML.
 */
public class Plist {
    @SuppressWarnings("unchecked")
    public static Map<String, Object> load(String path) throws Exception {
        return (Map<String, Object>) toJava(PropertyListParser.parse(new File(path)));
    }

    public static void store(Map<String, Object> map, String path) throws IOException {
        PropertyListParser.saveAsXML(NSObject.fromJavaObject(map), new File(path));
    }

    private static Object toJava(NSObject object) {
        if (object instanceof NSDictionary) {
            Map<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet())
                map.put(entry.getKey(), toJava(entry.getValue()));
            return map;
        }
        if (object instanceof NSArray) {
            List<Object> list = new ArrayList<Object>();
            for (NSObject item : ((NSArray) object).getArray())
                list.add(toJava(item));
            return list;
        }
        if (object instanceof NSNumber && ((NSNumber) object).isInteger()) {
            long value = ((NSNumber) object).longValue();
            if (value == (int) value)
                return Integer.valueOf((int) value);
        }
        return object.toJavaObject();
    }
}
