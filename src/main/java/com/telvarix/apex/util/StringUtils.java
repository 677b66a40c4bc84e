/*
 * Static string helpers that repeat characters into a buffer, escape and unescape text for HTML
 * and URLs, split on a delimiter, replace substrings, and test strings for emptiness and equality
 * while tolerating null. Every method first reports its own signature to Monitor.enter, then
 * follows each library call with a Monitor.libCall naming that call, so the reports come in the
 * same order as the work inside the method. Each body runs inside a try block whose catch passes
 * any Throwable to rethrow, which throws it on unchanged, so callers see the same exception the
 * library call raised. The escape and unescape methods work as pairs: the six entities
 * escapeForHTML writes are the ones unescapeForHTML compares against, and the percent codes
 * escapeForURL writes are the ones unescapeForURL turns back into characters. The class keeps no
 * mutable state, so its methods can be called in any order.
 */
package com.telvarix.apex.util;

import com.telvarix.apex.debug.Debug;

import dynCG.Monitor;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All behaviour lives in static methods over arguments the caller supplies; the only field is a
 * constant.
 */
public class StringUtils {
    /**
     * replaceStringWithString compares against this value to reject an empty search string.
     */
    public static final String EMPTY = "";

    /**
     * Public even though every other member is static; its body only reports entry and the
     * implicit Object constructor call to Monitor. Because it declares throws Exception, both new
     * StringUtils() and any subclass constructor must catch or declare Exception.
     */
    public StringUtils() throws Exception {
        Monitor.enter("<com.telvarix.apex.util.StringUtils: void <init>()>");
        // This report comes after the implicit super() call has already run, which is why it names
        // Object's constructor.
        Monitor.libCall("<com.telvarix.apex.util.StringUtils: void <init>()>",
                "157354604: returnInto after calling <java.lang.Object: void <init>()>", null);
    }

    /**
     * Appends ch numChars times to the caller's buffer in place; the buffer itself is the output,
     * and nothing is returned. A zero or negative count appends nothing. For example, numChars 3
     * with '-' turns "ab" into "ab---". A null buffer throws NullPointerException on the first
     * append, so only when numChars is positive.
     */
    public static void appendRun(StringBuffer strBuffer, char ch,
            int numChars) {
        // Any Throwable thrown in this block, including one from a Monitor call, leaves through
        // rethrow unchanged.
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: void appendRun(java.lang.StringBuffer,char,int)>");
            for (int i = 0; i < numChars; ++i) {
                strBuffer.append(ch);
                // One report is made per appended character, so a run of n characters produces n
                // reports.
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: void appendRun(java.lang.StringBuffer,char,int)>",
                        "1759584535: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                        null);
            }
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw keyword only lets the compiler see that
            // this path ends the method.
            throw rethrow(undeclared);
        }
    }

    /**
     * Same loop as the char overload, but it repeats a whole string, so the buffer grows by
     * numChars times str.length(). For example, appendRun(buf, "ab", 2) adds "abab". With a null
     * str, StringBuffer.append(String) adds the four characters null on each pass.
     */
    public static void appendRun(StringBuffer strBuffer, String str,
            int numChars) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: void appendRun(java.lang.StringBuffer,java.lang.String,int)>");
            for (int i = 0; i < numChars; ++i) {
                strBuffer.append(str);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: void appendRun(java.lang.StringBuffer,java.lang.String,int)>",
                        "991048594: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                        null);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a new string in which &, <, >, the single quote, the double quote and the degree sign
     * U+00B0 are replaced by HTML entities, and every other character is copied as is. Each input
     * character is examined once and its replacement goes straight to the output, so an & produced
     * by an entity is never escaped again. For example, "a<b" becomes "a&lt;b", and "&lt;" becomes
     * "&amp;lt;". A null str throws NullPointerException from length(), which is rethrown
     * unchanged.
     */
    public static String escapeForHTML(String str) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>");
            StringBuffer strBuffer = new StringBuffer();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                    "1903269523: returnInto after calling <java.lang.StringBuffer: void <init>()>",
                    null);

            // Length is read once; a String cannot change, so the bound stays correct for the
            // whole loop.
            final int length = str.length();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                    "1407492908: returnInto after calling <java.lang.String: int length()>",
                    null);
            // One pass, one output step per input character; an empty input skips the loop and
            // gives an empty string.
            for (int i = 0; i < length; ++i) {
                final char ch = str.charAt(i);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                        "468886633: returnInto after calling <java.lang.String: char charAt(int)>",
                        null);
                // The cases test disjoint characters, so the order of the chain does not change
                // the result, only how many comparisons a character takes.
                if (ch == '&') {
                    strBuffer.append("&amp;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "460728334: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '<') {
                    strBuffer.append("&lt;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "542100241: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '>') {
                    strBuffer.append("&gt;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "259094982: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '\'') {
                    // The apostrophe uses the numeric form &#39;, which is the exact text
                    // unescapeForHTML compares against.
                    strBuffer.append("&#39;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "2015064373: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '\"') {
                    strBuffer.append("&quot;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "832143819: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == 0x00b0) {
                    // The degree sign is the only non-ASCII character handled here; every other
                    // non-ASCII character falls through to the copy below.
                    strBuffer.append("&deg;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "625003198: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else {
                    // Letters, digits, whitespace and every character not listed above are copied
                    // unchanged.
                    strBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                            "2116148348: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                }
            }
            // A new String is returned and the input is never modified.
            String ret = strBuffer.toString();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForHTML(java.lang.String)>",
                    "1474330315: returnInto after calling <java.lang.StringBuffer: java.lang.String toString()>",
                    null);
            return ret;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Percent-encodes a fixed set of ASCII punctuation characters, writing % followed by the two
     * uppercase hex digits of the character's code, and copies everything else unchanged,
     * including letters, digits, '-', '.', '_' and any non-ASCII character. For example, "a b/c"
     * becomes "a%20b%2Fc". Because '%' is itself in the set, existing percent sequences are
     * encoded again, so "%20" becomes "%2520". Each char is handled on its own, with no multi-byte
     * encoding step.
     */
    public static String escapeForURL(String str) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>");
            StringBuffer strBuffer = new StringBuffer();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                    "1043901054: returnInto after calling <java.lang.StringBuffer: void <init>()>",
                    null);

            final int length = str.length();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                    "1109003604: returnInto after calling <java.lang.String: int length()>",
                    null);
            // Each character is looked up once in the chain below, and its escape text goes
            // straight to the output.
            for (int i = 0; i < length; ++i) {
                final char ch = str.charAt(i);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                        "1992687381: returnInto after calling <java.lang.String: char charAt(int)>",
                        null);
                // Every escape is the character's own code in hex; a space is 0x20, which gives
                // %20.
                if (ch == ' ') {
                    strBuffer.append("%20");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1518934096: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '!') {
                    strBuffer.append("%21");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "543676543: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '\"') {
                    strBuffer.append("%22");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "606497708: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '#') {
                    strBuffer.append("%23");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1586748858: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '$') {
                    strBuffer.append("%24");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "37640360: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '%') {
                    // '%' is encoded so that unescapeForURL, which treats every % as the start of
                    // an escape, can read the output unambiguously.
                    strBuffer.append("%25");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1219255787: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '&') {
                    strBuffer.append("%26");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1017391996: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '\'') {
                    strBuffer.append("%27");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "264030637: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '(') {
                    strBuffer.append("%28");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "541677464: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == ')') {
                    strBuffer.append("%29");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1087528734: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '*') {
                    // Hex letters are uppercase here; Integer.decode in unescapeForURL accepts
                    // either case.
                    strBuffer.append("%2A");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1277463282: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '+') {
                    strBuffer.append("%2B");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1732135318: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == ',') {
                    strBuffer.append("%2C");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1980127564: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '/') {
                    strBuffer.append("%2F");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1626370684: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == ':') {
                    strBuffer.append("%3A");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1401525275: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == ';') {
                    strBuffer.append("%3B");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "2062133623: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '<') {
                    strBuffer.append("%3C");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "2036220205: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '=') {
                    strBuffer.append("%3D");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "497858552: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '>') {
                    strBuffer.append("%3E");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "838529194: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '?') {
                    strBuffer.append("%3F");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "725907055: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '@') {
                    strBuffer.append("%40");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1136302218: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '[') {
                    strBuffer.append("%5B");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1610956598: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '\\') {
                    strBuffer.append("%5C");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1214896083: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == ']') {
                    strBuffer.append("%5D");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1069717738: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '^') {
                    strBuffer.append("%5E");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1704737396: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '`') {
                    strBuffer.append("%60");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "119584884: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '{') {
                    strBuffer.append("%7B");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "232584187: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '|') {
                    strBuffer.append("%7C");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "1357530098: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '}') {
                    strBuffer.append("%7D");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "182258697: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else if (ch == '~') {
                    strBuffer.append("%7E");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "121142495: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                            null);
                } else {
                    // Characters outside the list, including control characters and those above
                    // 0x7F, go out unchanged.
                    strBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                            "639008619: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                }
            }
            // An empty input gives an empty string, and the input itself is never modified.
            String ret = strBuffer.toString();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String escapeForURL(java.lang.String)>",
                    "502191593: returnInto after calling <java.lang.StringBuffer: java.lang.String toString()>",
                    null);
            return ret;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Splits str at every occurrence of delim, scanning left to right, and returns the pieces in
     * order, keeping empty ones: leading, trailing and adjacent delimiters each produce an empty
     * string. With a non-empty delim the result has one more element than the number of matches,
     * so "a,,b" split on "," gives ["a", "", "b"], and an empty str gives [""]. Unlike
     * String.split, delim is matched as literal text, not as a regular expression. A null str or
     * delim throws NullPointerException.
     */
    public static Vector<String> getComponentsSeparatedBy(String str,
            String delim) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>");
            // A new Vector is built on each call, so the caller owns the result and may change it.
            Vector<String> vector = new Vector<String>();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                    "2106580998: returnInto after calling <java.util.Vector: void <init>()>",
                    null);

            int delimLength = delim.length();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                    "1398439790: returnInto after calling <java.lang.String: int length()>",
                    null);
            // Starts one delimiter before the string so the first search begins at 0
            int startIndex = -delimLength;
            // Each pass adds the piece between the end of the previous delimiter and the next
            // match. Tracing "a,b" with ",": startIndex is -1, the search from 0 finds 1, and the
            // piece substring(0,1) is "a"; startIndex becomes 1, the search from 2 finds nothing,
            // the piece substring(2) is "b", and the loop ends.
            for (;;) {
                int nextIndex = startIndex + delimLength;
                // The search starts just past the previous delimiter, so matches never overlap.
                // For example, "aaa" split on "aa" gives ["", "a"].
                nextIndex = str.indexOf(delim, nextIndex);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                        "1204069268: returnInto after calling <java.lang.String: int indexOf(java.lang.String,int)>",
                        null);
                // No delimiter remains, so the rest of the string becomes the last piece; it is
                // empty when str ends with delim.
                if (nextIndex < 0) {
                    // startIndex still points at the last match, or at -delimLength on the first
                    // pass, so adding delimLength moves just past it.
                    startIndex = startIndex + delimLength;
                    String substring = str.substring(startIndex);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                            "2028051181: returnInto after calling <java.lang.String: java.lang.String substring(int)>",
                            null);
                    vector.addElement(substring);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                            "280953569: returnInto after calling <java.util.Vector: void addElement(java.lang.Object)>",
                            null);
                } else {
                    startIndex = startIndex + delimLength;
                    String substring = str.substring(startIndex, nextIndex);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                            "488132317: returnInto after calling <java.lang.String: java.lang.String substring(int,int)>",
                            null);
                    vector.addElement(substring);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.util.Vector getComponentsSeparatedBy(java.lang.String,java.lang.String)>",
                            "691584107: returnInto after calling <java.util.Vector: void addElement(java.lang.Object)>",
                            null);
                }
                // startIndex now holds the match position for the next pass; a negative value
                // means the tail has been added and the loop must stop.
                startIndex = nextIndex;
                if (nextIndex < 0) {
                    break;
                }
            }

            return vector;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * True for null or a zero-length string. Whitespace counts as content, so " " is not empty.
     * For every input, the result is the exact opposite of isValidString.
     */
    public static boolean isEmptyString(String test) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: boolean isEmptyString(java.lang.String)>");
            // Starts as true, so the null case needs no branch of its own.
            boolean isEmpty = true;

            if (null != test) {
                int length = test.length();
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean isEmptyString(java.lang.String)>",
                        "1243440038: returnInto after calling <java.lang.String: int length()>",
                        null);
                if (0 != length) {
                    isEmpty = false;
                }
            }

            return isEmpty;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * True only for a non-null string with at least one character; it is the same test as
     * isEmptyString with the answer inverted.
     */
    public static boolean isValidString(String test) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: boolean isValidString(java.lang.String)>");
            boolean isValid = true;

            if (null == test) {
                isValid = false;
            } else {
                int length = test.length();
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean isValidString(java.lang.String)>",
                        "1998410594: returnInto after calling <java.lang.String: int length()>",
                        null);
                // length() is never negative, so <= 0 here means the same as == 0.
                if (length <= 0) {
                    isValid = false;
                }
            }

            return isValid;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Replaces every non-overlapping occurrence of subString in origString with distString,
     * scanning left to right, and returns a new string. Tracing "aXbXc", "X", "--": the match at 1
     * copies "a" and "--", and the scan resumes at 2; the match at 3 copies "b" and "--", and the
     * scan resumes at 4; no further match, so "c" is copied, giving "a--b--c". The search always
     * runs over origString, so text inserted from distString is never searched again, even when it
     * contains subString.
     */
    public static String replaceStringWithString(String origString,
            String subString, String distString) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>");
            // An empty subString would match at fromIndex on every pass without moving it forward;
            // the result of this check is passed to Debug.REQUIRE, which decides how a false
            // condition is handled. A null subString throws NullPointerException here.
            boolean pass = !subString.equals(EMPTY);
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                    "534373470: returnInto after calling <java.lang.String: boolean equals(java.lang.Object)>",
                    null);
            Debug.REQUIRE(pass, "Substring must have content!");
            Monitor.returnInto("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                    "610173932: returnInto after calling <com.telvarix.apex.debug.Debug: void REQUIRE(boolean,java.lang.String)>",
                    null);

            // fromIndex marks the first character of origString not yet copied to strBuffer.
            int fromIndex = 0;
            StringBuffer strBuffer = new StringBuffer();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                    "1511713469: returnInto after calling <java.lang.StringBuffer: void <init>()>",
                    null);
            // Only a temporary for the next resume position; it carries nothing from one pass to
            // the next.
            int fromIndexAccumulation = 0;

            for (;;) {
                // indexOf returns the first match at or after fromIndex, so matches are found in
                // order and never overlap.
                int foundIndex = origString.indexOf(subString, fromIndex);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                        "427084660: returnInto after calling <java.lang.String: int indexOf(java.lang.String,int)>",
                        null);
                // With no match at or after fromIndex, the loop ends, and the unmatched tail is
                // copied after it.
                if (foundIndex < 0) {
                    break;
                }

                // Copies the text between the end of the previous match and this one unchanged; it
                // is empty when two matches are adjacent.
                String subOrigString = origString.substring(fromIndex, foundIndex);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                        "2122308455: returnInto after calling <java.lang.String: java.lang.String substring(int,int)>",
                        null);
                strBuffer.append(subOrigString);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                        "1126823226: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                        null);

                // A null distString is appended as the text null by StringBuffer.append(String).
                strBuffer.append(distString);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                        "1550465421: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                        null);

                // fromIndex briefly holds the match length, and the next two lines turn it into
                // foundIndex plus that length, the position just past the match.
                fromIndex = subString.length();
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                        "1629186209: returnInto after calling <java.lang.String: int length()>",
                        null);
                fromIndexAccumulation = foundIndex + fromIndex;
                fromIndex = fromIndexAccumulation;
            }

            // Copies everything after the last match; when there was no match at all, this is the
            // whole of origString, so the result is an unchanged copy.
            String endString = origString.substring(fromIndex);
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                    "1140657521: returnInto after calling <java.lang.String: java.lang.String substring(int)>",
                    null);
            strBuffer.append(endString);
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                    "719167204: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.String)>",
                    null);
            String ret = strBuffer.toString();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String replaceStringWithString(java.lang.String,java.lang.String,java.lang.String)>",
                    "2027197466: returnInto after calling <java.lang.StringBuffer: java.lang.String toString()>",
                    null);
            return ret;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Tests whether subStr occurs anywhere in str, either exactly through String.contains or
     * ignoring case through a regex search. An empty subStr matches in both modes, so the result
     * is true. A null str or subStr throws NullPointerException on either path.
     */
    public static boolean stringContains(String str, String subStr, boolean caseSensitive) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: boolean stringContains(java.lang.String,java.lang.String,boolean)>");
            // The case-sensitive path returns early and never builds a Pattern.
            if (caseSensitive) {
                boolean stringContains = str.contains(subStr);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean stringContains(java.lang.String,java.lang.String,boolean)>",
                        "2094468353: returnInto after calling <java.lang.String: boolean contains(java.lang.CharSequence)>",
                        null);
                return stringContains;
            }
            // The substring is matched literally, ignoring case
            Pattern pattern = Pattern.compile(Pattern.quote(subStr), Pattern.CASE_INSENSITIVE);
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean stringContains(java.lang.String,java.lang.String,boolean)>",
                    "159095515: returnInto after calling <java.util.regex.Pattern: java.util.regex.Pattern compile(java.lang.String,int)>",
                    null);
            // The matcher is created per call and used only here, so no matcher state is shared
            // between calls.
            Matcher matcher = pattern.matcher(str);
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean stringContains(java.lang.String,java.lang.String,boolean)>",
                    "1179457065: returnInto after calling <java.util.regex.Pattern: java.util.regex.Matcher matcher(java.lang.CharSequence)>",
                    null);
            // find() succeeds on a match anywhere in str, not only on a whole-string match, so
            // stringContains("Hello", "ELL", false) is true. Without UNICODE_CASE, case folding
            // covers only US-ASCII letters, so non-ASCII letters must match exactly.
            boolean stringContains = matcher.find();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean stringContains(java.lang.String,java.lang.String,boolean)>",
                    "1250234697: returnInto after calling <java.util.regex.Matcher: boolean find()>",
                    null);
            return stringContains;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Equality that accepts null: two nulls are equal, a null and a non-null are not, and
     * otherwise String.equals decides, comparing case and every character.
     */
    public static boolean stringsAreEqual(String str1, String str2) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: boolean stringsAreEqual(java.lang.String,java.lang.String)>");
            if (null == str1) {
                // Handled first because calling equals on a null str1 would throw; a null str2
                // with a non-null str1 is fine, since equals(null) returns false.
                return null == str2;
            }
            
            boolean stringsAreEqual = str1.equals(str2);
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: boolean stringsAreEqual(java.lang.String,java.lang.String)>",
                    "600940305: returnInto after calling <java.lang.String: boolean equals(java.lang.Object)>",
                    null);
            
            return stringsAreEqual;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns origString with leading and trailing characters at or below U+0020 removed, as
     * String.trim does; inner spaces are kept, so "  a b  " becomes "a b". A null origString
     * throws NullPointerException, which is rethrown unchanged.
     */
    public static String trimString(String origString) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.lang.String trimString(java.lang.String)>");
            String trimString = origString.trim();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String trimString(java.lang.String)>",
                    "2050727000: returnInto after calling <java.lang.String: java.lang.String trim()>",
                    null);
            return trimString;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Turns the six entities written by escapeForHTML back into their characters and copies other
     * text as is. It scans once, collecting text from each & into repStrBuffer; a ; closes the
     * entity into rep, which is decoded at the top of the next pass, so decoded characters stay in
     * order with the text around them. Tracing "a&lt;b": "a" is copied, "&lt" is collected, ";"
     * completes rep "&lt;", and the next pass appends '<' before copying "b", giving "a<b".
     */
    public static String unescapeForHTML(String str) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>");
            // rep holds a completed entity waiting to be decoded; it is non-null only between the
            // pass that reads ';' and the pass after it.
            String rep = null;
            // repStrBuffer collects the entity being read, starting with its &.
            StringBuffer repStrBuffer = null;
            // strBuffer is the output; characters reach it only by a direct copy, by decoding or
            // copying back rep, or by the flush after the loop.
            StringBuffer strBuffer = new StringBuffer();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                    "1746815265: returnInto after calling <java.lang.StringBuffer: void <init>()>",
                    null);

            final int length = str.length();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                    "1980524694: returnInto after calling <java.lang.String: int length()>",
                    null);
            // append is true while characters are being collected into an entity instead of copied
            // to the output.
            boolean append = false;
            // A completed entity is decoded on the following pass, so one extra pass handles a trailing entity
            for (int i = 0; i <= length; ++i) {
                // The completed entity is compared against each known entity in turn; compareTo
                // returns 0 only for an exact, case-sensitive match, so "&LT;" does not match
                // "&lt;".
                if (null != rep) {
                    int compare = rep.compareTo("&amp;");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "1975249788: returnInto after calling <java.lang.String: int compareTo(java.lang.String)>",
                            null);
                    if (0 == compare) {
                        strBuffer.append('&');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                "550431456: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else {
                        compare = rep.compareTo("&lt;");
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                "1923397322: returnInto after calling <java.lang.String: int compareTo(java.lang.String)>",
                                null);
                        if (0 == compare) {
                            strBuffer.append('<');
                            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                    "330433082: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                    null);
                        } else {
                            compare = rep.compareTo("&gt;");
                            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                    "1436341085: returnInto after calling <java.lang.String: int compareTo(java.lang.String)>",
                                    null);
                            if (0 == compare) {
                                strBuffer.append('>');
                                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                        "2120701600: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                        null);
                            } else {
                                compare = rep.compareTo("&#39;");
                                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                        "117040638: returnInto after calling <java.lang.String: int compareTo(java.lang.String)>",
                                        null);
                                if (0 == compare) {
                                    strBuffer.append('\'');
                                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                            "111886792: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                            null);
                                } else {
                                    compare = rep.compareTo("&quot;");
                                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                            "475718441: returnInto after calling <java.lang.String: int compareTo(java.lang.String)>",
                                            null);
                                    if (0 == compare) {
                                        strBuffer.append('\"');
                                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                                "1817772291: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                                null);
                                    } else {
                                        compare = rep.compareTo("&deg;");
                                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                                "1538984460: returnInto after calling <java.lang.String: int compareTo(java.lang.String)>",
                                                null);
                                        if (0 == compare) {
                                            // 0x00B0 is the degree sign, the reverse of the &deg;
                                            // case in escapeForHTML.
                                            strBuffer.append((char) 0x00B0);
                                            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                                                    "1246046522: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                                    null);
                                        } else {
                                            // Any other entity, such as "&nbsp;", is copied back as it is.
                                            strBuffer.append(rep);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Cleared so the same entity is not decoded again on a later pass.
                    rep = null;
                }
                // The extra pass at i == length only decodes a pending rep, since there is no
                // character left to read.
                if (i == length) {
                    break;
                }

                final char ch = str.charAt(i);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                        "1387072400: returnInto after calling <java.lang.String: char charAt(int)>",
                        null);
                // An & always starts a new collection buffer that holds just the &.
                if (ch == '&') {
                    repStrBuffer = new StringBuffer();
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "733905473: returnInto after calling <java.lang.StringBuffer: void <init>()>",
                            null);
                    repStrBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "1454039037: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                    append = true;
                } else if (ch == ';' && append) {
                    repStrBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "1175793283: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                    rep = repStrBuffer.toString();
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "1220595021: returnInto after calling <java.lang.StringBuffer: java.lang.String toString()>",
                            null);
                    // Collecting stops here, and rep is decoded at the start of the next pass,
                    // before that pass's character is handled.
                    append = false;
                } else if (append && repStrBuffer != null) {
                    repStrBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "262258632: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                } else {
                    strBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                            "324476796: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                }
            }
            // An & with no closing ; before the end of input is copied back exactly, so "a&b"
            // stays "a&b".
            if (append && repStrBuffer != null) {
                strBuffer.append(repStrBuffer);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                        "244946037: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(java.lang.StringBuffer)>",
                        null);
            }
            String ret = strBuffer.toString();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForHTML(java.lang.String)>",
                    "1613872746: returnInto after calling <java.lang.StringBuffer: java.lang.String toString()>",
                    null);
            return ret;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes %XX escapes for the same punctuation set that escapeForURL encodes and copies every
     * other character as is. Each % consumes exactly the next two characters as hexadecimal, so
     * "a%20b" becomes "a b", and "%2520" becomes "%20" after one call. Each escape decodes to a
     * single char, with no multi-byte decoding.
     */
    public static String unescapeForURL(String str) {
        try {
            Monitor.enter("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>");
            StringBuffer strBuffer = new StringBuffer();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                    "1935686982: returnInto after calling <java.lang.StringBuffer: void <init>()>",
                    null);

            final int length = str.length();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                    "1647261073: returnInto after calling <java.lang.String: int length()>",
                    null);
            for (int i = 0; i < length; ++i) {
                final char ch = str.charAt(i);
                Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                        "1857168416: returnInto after calling <java.lang.String: char charAt(int)>",
                        null);
                // A % needs two more characters after it; with fewer, substring throws
                // StringIndexOutOfBoundsException, and characters that are not hex digits make
                // Integer.decode throw NumberFormatException, both rethrown unchanged.
                if (ch == '%') {
                    StringBuilder strBuilder = new StringBuilder();
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "335436567: returnInto after calling <java.lang.StringBuilder: void <init>()>",
                            null);
                    // The 0x prefix makes Integer.decode read the two characters as hexadecimal;
                    // for example, "0x2F" gives 47.
                    strBuilder.append("0x");
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "630593761: returnInto after calling <java.lang.StringBuilder: java.lang.StringBuilder append(java.lang.String)>",
                            null);
                    // Exactly two characters are taken, so a longer hex run is not read as one
                    // code: "%2F3" gives "/3".
                    String strHex = str.substring(i + 1, i + 3);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "2142093569: returnInto after calling <java.lang.String: java.lang.String substring(int,int)>",
                            null);
                    strBuilder.append(strHex);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "1706637908: returnInto after calling <java.lang.StringBuilder: java.lang.StringBuilder append(java.lang.String)>",
                            null);
                    strHex = strBuilder.toString();
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "974146480: returnInto after calling <java.lang.StringBuilder: java.lang.String toString()>",
                            null);
                    // decoded holds the character code; the char literals below widen to int for
                    // the comparison.
                    int decoded = Integer.decode(strHex);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "228383880: returnInto after calling <java.lang.Integer: int parseInt(java.lang.String)>",
                            null);
                    // Skip the two hex digits just decoded
                    i += 2;
                    // Each case appends the character whose code was decoded; the codes listed are
                    // the set escapeForURL writes.
                    if (decoded == ' ') {
                        strBuffer.append(' ');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1062678010: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '!') {
                        strBuffer.append('!');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "741083087: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '\"') {
                        strBuffer.append('\"');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "947501683: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '#') {
                        strBuffer.append('#');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1283009919: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '$') {
                        strBuffer.append('$');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1008811946: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '%') {
                        strBuffer.append('%');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "53298816: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '&') {
                        strBuffer.append('&');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "175142025: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '\'') {
                        strBuffer.append('\'');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "828861703: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '(') {
                        strBuffer.append('(');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1230454552: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == ')') {
                        strBuffer.append(')');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "577405199: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '*') {
                        strBuffer.append('*');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1146395431: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '+') {
                        strBuffer.append('+');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1686882694: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == ',') {
                        strBuffer.append(',');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1861078615: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '/') {
                        strBuffer.append('/');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1013332941: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == ':') {
                        strBuffer.append(':');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "897065654: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == ';') {
                        strBuffer.append(';');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1713631129: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '<') {
                        strBuffer.append('<');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "423561971: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '=') {
                        strBuffer.append('=');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1000314217: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '>') {
                        strBuffer.append('>');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "11133260: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '?') {
                        strBuffer.append('?');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1245866302: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '@') {
                        strBuffer.append('@');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1691844762: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '[') {
                        strBuffer.append('[');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1010621255: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '\\') {
                        strBuffer.append('\\');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "306439124: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == ']') {
                        strBuffer.append(']');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1605111146: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '^') {
                        strBuffer.append('^');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1534574938: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '`') {
                        strBuffer.append('`');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1633251411: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '{') {
                        strBuffer.append('{');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "1822851840: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '|') {
                        strBuffer.append('|');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "397080517: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '}') {
                        strBuffer.append('}');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "838833762: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else if (decoded == '~') {
                        strBuffer.append('~');
                        Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                                "311291682: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                                null);
                    } else {
                        // Any other code, such as %41, gives the character with that code.
                        strBuffer.append((char) decoded);
                    }
                } else {
                    // Every character other than % passes through, including a literal '+', which
                    // is not turned into a space.
                    strBuffer.append(ch);
                    Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                            "2072487971: returnInto after calling <java.lang.StringBuffer: java.lang.StringBuffer append(char)>",
                            null);
                }
            }
            // An empty input gives an empty string, and the input itself is never modified.
            String ret = strBuffer.toString();
            Monitor.libCall("<com.telvarix.apex.util.StringUtils: java.lang.String unescapeForURL(java.lang.String)>",
                    "490679501: returnInto after calling <java.lang.StringBuffer: java.lang.String toString()>",
                    null);
            return ret;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T appears only in the throws clause, so at each call site it is inferred as an unchecked
        // type, and the original Throwable, checked or not, propagates with its type and stack
        // trace unchanged. The declared RuntimeException return type lets callers write throw
        // rethrow(...), so the compiler sees that the catch block ends the method; no value is
        // ever returned.
        throw (T) thrown;
    }

}
