/*
 * Process-wide map from scheme name to SchemeEntry, filled from res/xml/request.xml.
 * parse(Context) finds the resource and streams it through an XmlPullParser; the start and end of
 * each scheme element share three scratch fields that together become one entry. UrlRouter reads
 * entries through getEntry, so parse must run first, which App does in onCreate.
 */
package com.fenvetix.platform.route;

import android.content.Context;

import com.fenvetix.foundation.logging.Logger;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class RouteRegistry {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile RouteRegistry instance;

    private Map<String, SchemeEntry> entries = new HashMap<>();

    /**
     * Scratch values of the scheme element being read, reset to empty at its end tag.
     */
    private String scheme;

    private String className;

    private String url;

    private RouteRegistry() {
    }

    public static RouteRegistry getInstance() {
        if (instance == null) {
            synchronized (RouteRegistry.class) {
                if (instance == null) {
                    instance = new RouteRegistry();
                }
            }
        }

        return instance;
    }


    public SchemeEntry getEntry(String scheme) {
        // Unknown schemes fall back to the "default" entry; null comes back if that is absent too.
        if (!entries.containsKey(scheme)) {
            scheme = "default";
        }

        return entries.get(scheme);
    }


    public void parse(Context context) {
        // Clearing first means a missing resource leaves the table empty rather than holding
        // earlier entries.
        entries.clear();
        // Looks the id up under the context class's package name, then under the app package; 0
        // from both means not found.
        int schemeRes = context.getResources().getIdentifier("request", "xml",
                context.getClass().getPackage().getName());
        if (schemeRes == 0) {
            schemeRes = context.getResources().getIdentifier("request", "xml",
                    context.getPackageName());
            if (schemeRes == 0) {
                Logger.error("res/xml/request.xml is missing!");
                return;
            }
        }
        parse(context.getResources().getXml(schemeRes));
    }

    private void parse(XmlPullParser parser) {
        // -1 matches no event, so the first pass only advances the parser.
        int eventType = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                handleStartTag(parser);
            } else if (eventType == XmlPullParser.END_TAG) {
                handleEndTag(parser);
            }

            try {
                eventType = parser.next();
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        }
    }

    private void handleStartTag(XmlPullParser parser) {
        if (parser.getName().equals("scheme")) {
            scheme = parser.getAttributeValue(null, "name");
            className = parser.getAttributeValue(null, "request");
            url = parser.getAttributeValue(null, "url");
        }
    }

    private void handleEndTag(XmlPullParser parser) {
        if (parser.getName().equals("scheme")) {
            // Keyed by the name attribute; a later scheme with the same name overwrites the
            // earlier one.
            entries.put(scheme, new SchemeEntry(className, url));
            scheme = "";
            className = "";
            url = "";
        }
    }
}
