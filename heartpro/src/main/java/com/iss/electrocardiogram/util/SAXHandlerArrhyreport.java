package com.iss.electrocardiogram.util;

import com.iss.electrocardiogram.entitiy.dto.Arrhyreport;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 贴片的心律失常报告 arrhyresults.xml：eventtimestamp、averagehr 和若干 arrhyresult
 */
public class SAXHandlerArrhyreport extends DefaultHandler {
    private Arrhyreport arrhyreport;
    private final StringBuilder text = new StringBuilder();

    public Arrhyreport getArrhyreport() {
        return arrhyreport;
    }

    @Override
    public void startDocument() {
        arrhyreport = new Arrhyreport();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        if ("eventtimestamp".equals(qName)) {
            arrhyreport.eventtimestamp = Integer.parseInt(value);
        } else if ("averagehr".equals(qName)) {
            arrhyreport.averagehr = value;
        } else if ("arrhyresult".equals(qName)) {
            arrhyreport.arrhyresults.add(value);
        }
        text.setLength(0);
    }
}
