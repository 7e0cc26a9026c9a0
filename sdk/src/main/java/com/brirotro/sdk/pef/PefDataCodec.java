/*
 * Parses incoming comma-separated measurement frames into PefDataBean and builds the frames sent
 * back. parsePefData reads the fields by position; computeGrades compares the measured values
 * against a SpiroData reference; buildReport wraps those grades with the first five header fields.
 * buildFrame builds an outgoing frame from the header plus SpiroData and the current time. It also
 * converts between byte arrays and hex strings.
 */
package com.brirotro.sdk.pef;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PefDataCodec {
    public final static String TAG = "vve";
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间
     */
    public static String currentTime() {
        // A new formatter is built on each call, using whatever pattern dateFormat holds at that
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date());
    }

    /**
     * 编码
     */
    public static String[] buildFrame(String[] bodyConent, SpiroData pefBean) {
        StringBuffer body = new StringBuffer();
        // The last two incoming entries are dropped, and each kept entry gets a trailing comma.
        for (int i = 0; i < bodyConent.length - 2; i++) {
            body.append(bodyConent[i] + ",");
        }
        // "19,1" is joined directly to pefBean.toString() with no comma between them.
        String content = body.append("19,1" + pefBean.toString() + currentTime() + ",0,\r\n").toString();
        // The split keeps "\r\n" as the last element, since only trailing empty strings are
        // removed.
        return content.split(",");
    }


    /**
     * 根据传入的信息构建回执
     */
    public static String buildReport(String[] values, PefDataBean pefData, SpiroData saveData) {
        if (values == null) {
            return null;
        }
        String[] grades = computeGrades(pefData, saveData);
        // values needs at least five entries; the reply uses code 11 followed by the three grades
        // from computeGrades.
        String result = values[0] + "," + values[1] + "," + values[2] + "," + values[3] + "," + values[4] + ",11,1,"
                + grades[0] + "," + grades[1] + "," + grades[2] + ",0,\r\n";
        return result + "";
    }

    public static PefDataBean parsePefData(StringBuffer receiveData) {
        PefDataBean pefData = new PefDataBean();
        // Index 0 is skipped; fields 1 to 22 fill the bean in frame order.
        String[] values = receiveData.toString().split(",");
        try {
            pefData.setType(values[1]);
            pefData.setImei(values[2]);
            pefData.setProtocolVersion(values[3]);
            pefData.setChanneling(values[4]);
            pefData.setLength(values[5]);
            pefData.setSum(values[6]);
            pefData.setNum(values[7]);
            pefData.setDate(values[8]);
            pefData.setGender(values[9]);
            pefData.setAge(values[10]);
            pefData.setHeight(values[11]);
            pefData.setWeight(values[12]);
            // A non-numeric measurement field throws NumberFormatException to the caller.
            pefData.setPefValue(Float.parseFloat(values[13]));
            pefData.setFev1Value(Float.parseFloat(values[14]));
            pefData.setFvcValue(Float.parseFloat(values[15]));
            pefData.setMef75Value(Float.parseFloat(values[16]));
            pefData.setMef50Value(Float.parseFloat(values[17]));
            pefData.setMef25Value(Float.parseFloat(values[18]));
            pefData.setMmefValue(Float.parseFloat(values[19]));
            pefData.setReserve(values[20]);
            pefData.setData(values[21]);
            pefData.setCrc(values[22]);
            return pefData;
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public static String[] computeGrades(PefDataBean tempData, SpiroData data) {
        if (tempData == null || data == null) {
            return null;
        }
        String[] grades = new String[3];
        // Example: PEF 300 against a reference of 400 gives 0.75, which is not above 0.8 but is
        // above 0.6, so "1"; at 0.6 or below it is "2".
        grades[0] = (tempData.getPefValue() / Float.valueOf(data.getPef())) > 0.8F ? ("0")
                : ((tempData.getPefValue() / Float.valueOf(data.getPef())) > 0.6F ? "1" : "2");
        grades[1] = (tempData.getFev1Value() / Float.valueOf(data.getFev1())) > 0.8F ? "0"
                : ((tempData.getFev1Value() / Float.valueOf(data.getFev1())) > 0.5F ? "1"
                : ((tempData.getFev1Value() / Float.valueOf(data.getFev1())) > 0.3F ? "2" : "3"));
        // A FEV1/FVC ratio above 0.7 gives "0"; otherwise FEV1 over its reference picks "1" to
        // "4". Example: FEV1 2.0, FVC 3.2 gives 0.625, and against 3.0 that is 0.667, so "2". A
        // NaN ratio fails every test and gets the worst grade.
        grades[2] = (tempData.getFev1Value() / tempData.getFvcValue()) > 0.7F ? "0"
                : ((tempData.getFev1Value() / Float.valueOf(data.getFev1())) > 0.8F ? "1"
                : ((tempData.getFev1Value() / Float.valueOf(data.getFev1())) > 0.5F ? "2"
                : ((tempData.getFev1Value() / Float.valueOf(data.getFev1())) > 0.3F ? "3" : "4")));
        return grades;
    }


    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param data 数据
     * @return 字符串
     */
    public static String bytesToHex(byte[] data) {
        if (data.length == 0) {
            return null;
        }
        StringBuilder dataSb = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF makes bytes unsigned; values below 0x10 are padded with a 0, so
            // {0x0A, -1} gives "0aff".
            String dataStr = Integer.toHexString(data[i] & 0xFF);
            if (dataStr.length() < 2) {
                dataSb.append(0);
            }
            dataSb.append(dataStr);
        }
        return dataSb.toString();
    }

    /**
     * hex字符串按UTF-8转字符串
     *
     * @return String
     */
    public static String hexToString(String value) {
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // A pair that is not valid hex is logged and leaves that byte as 0.
                bytes[i] = (byte) (0xff & Integer.parseInt(value.substring(i * 2, (i + 1) * 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String result;
        try {
            // Example: "4869" decodes to "Hi"; if decoding throws, the input is returned
            // unchanged.
            result = new String(bytes, "utf-8");
        } catch (Exception e) {
            result = value;
        }
        return result;
    }
}
