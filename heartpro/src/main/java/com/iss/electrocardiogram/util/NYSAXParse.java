package com.iss.electrocardiogram.util;

import org.xml.sax.helpers.DefaultHandler;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

/**
 * 用 SAX 解析一个 XML 文件，结果留在 handler 里；文件读不了时 handler 不变
 */
public class NYSAXParse {
    public static void parse(DefaultHandler handler, File file) {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(file, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
