/*
 * Decodes the same kinds of sensor readings but from framed packages: a type byte, a length byte,
 * that many payload bytes and a one-byte checksum. Producers add ChBleData items to the queue;
 * run, on its own thread, reads a type byte and dispatches to a handler that calls parsePackage
 * and hands decoded values to mResult. ECG and accelerometer packages carry one-byte sequence
 * numbers checked against the previous one, with the result reported separately from the data. Bad
 * packages are reported through onParseError, and each handler returns quietly once mWork has been
 * cleared.
 */
package com.melnovio.cherosdk.ecg.processor;

import com.melnovio.cherosdk.bluetooth.ChBleData;
import com.melnovio.cherosdk.tool.CrLog;
import com.melnovio.cherosdk.tool.CrMathUtils;

/**
 * 心电数据解析
 */
public class CrRawParserV3 extends CrRawParser {

    /**
     * Each constant is the whole type byte that opens a package.
     */
    public static final byte TYPE_NEW_ECG_RAW        = 0x12;
    public static final byte TYPE_NEW_ECG_SIGNAL     = 0x31;
    public static final byte TYPE_NEW_ECG_TEMP       = 0x54;
    public static final byte TYPE_NEW_ECG_TEMP_AD    = 0x64;
    public static final byte TYPE_NEW_ECG_RATE       = 0x21;
    /**
     * The cast is needed because 0x86 exceeds the signed byte range.
     */
    public static final byte TYPE_NEW_GS_VAL      = (byte) 0x86;
    public static final byte TYPE_NEW_BATT_LVL       = 0x71;
    public static final byte TYPE_NEW_ECG_CMD      = 0x41;


    /**
     * Last sequence numbers seen for ECG and accelerometer packages; -1 means none yet, so the
     * next number is accepted without a gap check.
     */
    private int lastNum = -1;
    private int lastGsNum = -1;
    private int nowPos = 0;//当前解析的位置(bytearray一个个传入 所以不用重新赋值byte arr)
    private ChQueue<ChBleData> mQueue = new ChQueue<ChBleData>(1000,"rawParseV3");
    private boolean mWork = false;
    private byte nowArray[];

    @Override
    public void addData(ChBleData data){
        // Once 998 or more items are waiting, release is called on the queue before the new item
        // is offered.
        if(mQueue.getSize() >= 998){
            mQueue.release();
        }
        mQueue.offer(data);
    }

    public void put(ChBleData data) throws InterruptedException {
        mQueue.put(data);
    }

    @Override
    public void start(){
        mWork = true;
    }

    @Override
    public void stop(){
        mWork = false;
        // When nothing is queued, an empty-message item is added so that a run loop waiting in
        // take gets an item back and can see mWork false.
        if(mQueue.getSize() == 0){
            ChBleData emptyMessage = new ChBleData();
            emptyMessage.isEmptyMessage = true;
            addData(emptyMessage);
        }
    }

    /**
     * Also resets both sequence counters, so the first package after a reset is not reported as a
     * gap.
     */
    @Override
    public void reset(){
        super.reset();
        lastGsNum = -1;
        lastNum = -1;
        mQueue.release();
    }

    @Override
    public void release(){
        mWork = false;
        mQueue.release();
        lastGsNum = -1;
        lastNum = -1;
        super.release();
    }

    @Override
    public void clearData(){
        mQueue.release();
        super.clearData();
    }

    @Override
    public void run(){
        while (mWork){
            byte type = getNextByte();
            // A stopped read returns 0, which matches no case, but exiting here keeps it from
            // being treated as data.
            if(!mWork) break;

            // A byte matching no case is dropped on its own and the next byte is tried as a type,
            // so the stream can resynchronise after corruption.
            switch (type){
                case TYPE_NEW_ECG_RAW:
                    //波形原数据
                    handlerEcgRaw();
                    break;
                case TYPE_NEW_ECG_SIGNAL:
                    //信号识别
                    handlerSignal();
                    break;
                case TYPE_NEW_ECG_RATE:
                    //心率
                    handlerHeartRate();
                    break;
                case TYPE_NEW_BATT_LVL:
                    //电量
                    handlerBattery();
                    break;
                case TYPE_NEW_GS_VAL:
                    //重力感应数据
                    handlerGs();
                    break;
                case TYPE_NEW_ECG_TEMP:
                    //心电温度数据
                    handlerEcgTemp();
                    break;
                case TYPE_NEW_ECG_TEMP_AD:
                    //环境温度数据
                    handlerTempAd();
                    break;
                case TYPE_NEW_ECG_CMD:
                    //指令
                    handlerCmd();
                    break;
            }

        }
    }

    /**
     * 从队列中获取下一个字节
     * @return
     */
    private byte getNextByte(){
        byte result = 0;
        if(nowArray == null){
            refreshNowArray();
        }
        // Moves on to the next queued packet when the current array is used up, so a package may
        // span several BLE packets.
        if(nowArray != null && nowPos >= nowArray.length){
            refreshNowArray();
        }

        if(nowArray != null && nowArray.length > nowPos){
            result = nowArray[nowPos];
            nowPos += 1;
        }else{
            CrLog.e("收到的原始数据为空， byte数组长度为0");
        }

        return result;
    }

    /**
     * 在队列中获取到下一们对象 并对parse 参数赋值
     */
    private void refreshNowArray(){

        try {
            // Once stopped, no take is attempted and getNextByte falls through to returning 0.
            if(mWork){
                ChBleData data = mQueue.take();
                nowArray = data.values;
                nowPos = 0;
                if(nowArray == null){
                    CrLog.e("收到的心电原始数据是 null !");
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag and clears mWork so that run stops.
            Thread.currentThread().interrupt();
            mWork = false;
        }
    }

    private byte[] parsePackage(){
        // Masked so the length reads as unsigned, 0 to 255.
        int packageLength = (getNextByte()&0xff);//包长
        byte result[] = null;
        // A length over 42 yields null without reading a payload or checksum, and the caller
        // reports a parse error.
        if(packageLength > 42){
            //包大于最大支持长度 数据错误 丢弃
        }else{
            result = new byte[packageLength];
            byte nowcheck = 0;
            for(int i =0;i<packageLength;i++){
                result[i] = getNextByte();
                // The checksum is the byte-wrapped sum of the payload: payload 0x10, 0xF5 sums to
                // 0x105, which is kept as 0x05.
                nowcheck += result[i];
            }
            byte checksum = getNextByte();
            if(nowcheck != checksum){
                //校验和错误则数据被丢弃
                result = null;
            }
        }

        return result;
    }

    /**
     * 波形数据
     * 数据格式： 包序号1byte  标记1byte  标准值2byte  后续8个值
     */
    private void handlerEcgRaw(){
        byte[] datas = parsePackage();
        if (!mWork) return;
        // At least four bytes are needed for the sequence number, the mark and the first two-byte
        // sample.
        if(datas == null || datas.length < 4){
            notifyParseError();
        }else{
            if(mResult != null){
                int pos = 0;
                int length = datas.length;
                //包序号1byte
                int serialNumber = (datas[pos]&0xff);
                // The state callback receives true when the sequence is broken and false when it
                // continues; the samples are delivered either way.
                if(!checkIsValidSerialNum(lastNum,serialNumber)){
                    if(mResult != null){
                        mResult.onOriginRawSerialState(true,lastNum,serialNumber);
                    }
                }else{
                    if(mResult != null){
                        mResult.onOriginRawSerialState(false,lastNum,serialNumber);
                    }
                }
                // Updated even after a gap, so the next check is made relative to this package.
                lastNum = serialNumber;
                pos++;
                //标记1byte
                byte mark = datas[pos];
                pos++;
                //第一个标准值
                int standard  = getValue(datas[pos],datas[pos+1]);
                pos+= 2;

                // Nine samples: the first from the two-byte standard value, then eight more, one
                // per bit of mark, lowest bit first. Mark 0xFF needs 4 + 8 = 12 bytes, and mark
                // 0x00 needs 4 + 16 = 20.
                int[] rawdata = new  int[9];
                rawdata[0] = standard;
                //依次在标准上面 加上差值
                for(int i=0;i<8;i++){
                    // Bit set: a signed one-byte difference is added to the previous sample, so
                    // 1000 plus byte 0xFE (-2) gives 998. Bit clear: a full two-byte value
                    // replaces it.
                    byte temp = (byte) ((1<<i)&mark);
                    if(temp != 0){
                        //标记是1个byte 差值的补码
                        if(length > pos){
                            // If the difference byte is absent, the previous value is repeated
                            // instead of failing.
                            standard = standard+datas[pos++];
                        }
                    }else{
                        //标记是2个byte 原码
                        if(length > pos + 1){
                            // This value is absolute, not a difference, so it resets the running
                            // value.
                            standard = getValue(datas[pos],datas[pos+1]);
                            pos+=2;
                        }else{//数据越界错误  数据丢弃
                            // A missing two-byte value drops the whole package, including samples
                            // already decoded.
                            notifyParseError();
                            return;
                        }
                    }

                    rawdata[i+1] = standard;
                }
                if(mResult != null){
                    mResult.onOriginRawV3(serialNumber,rawdata);
                }
            }
        }
    }

    /**
     * 电极信号识别
     */
    private void handlerSignal(){
        byte[] datas = parsePackage();
        if (!mWork) return;
        if(datas == null){
            notifyParseError();
        }else{
            // Exactly one byte is expected; any other length counts as a parse error.
            if(datas.length == 1){
                //信号强度正常
                int signal = (datas[0]&0xff);
                if(mResult != null){
                    mResult.onOriginSignal(signal);
                }
            }else {
                notifyParseError();
            }
        }
    }

    /**
     * 心电指令
     */
    private void handlerCmd()
    {
        byte[] datas = parsePackage();
        if (!mWork) return;
        if(datas == null || datas.length != 1){
            notifyParseError();
        }else{
            // Not masked, so bytes above 0x7F reach onCmd as negative values.
            int cmd  = datas[0];
            if(mResult != null){
                mResult.onCmd(cmd);
            }
        }
    }
    /**
     * 心率
     */
    private void  handlerHeartRate(){
        byte[] datas = parsePackage();
        if (!mWork) return;
        if(datas == null || datas.length != 1){
            notifyParseError();
        }else{
            // Masked so the rate reads as unsigned, 0 to 255.
            int rate  = (datas[0]&0xff);
            if(mResult != null){
                mResult.onOriginHeartRate(rate);
            }
        }
    }

    /**
     * 电池电量
     */
    private void handlerBattery(){
        byte[] datas = parsePackage();
        if (!mWork) return;
        if(datas == null || datas.length != 1){
            notifyParseError();
        }else{
            if(mResult != null){
                mResult.onBattery(datas);
            }
        }
    }

    /**
     * 加速度数据
     */
    private void handlerGs(){
        byte[] datas = parsePackage();
        if (!mWork) return;
        // Seven bytes: a sequence number followed by three two-byte axis values.
        if(datas == null || datas.length != 7){
            notifyParseError();
        }else{
            int serialnum = (datas[0]&0xff);
            // Uses the same gap convention as the ECG packages, but the count is tracked
            // separately in lastGsNum.
            if(!checkIsValidSerialNum(lastGsNum,serialnum)){
                if(mResult != null){
                    mResult.onOriginGsSerialState(true,lastGsNum,serialnum);
                }
            }else  {
                if(mResult != null){
                    mResult.onOriginGsSerialState(false,lastGsNum,serialnum);
                }
            }
            lastGsNum = serialnum;
            int x = getValue(datas[1],datas[2]);
            int y = getValue(datas[3],datas[4]);
            int z = getValue(datas[5],datas[6]);

            if(mResult != null){
                mResult.onOriginGs(serialnum,x,y,z);
            }
        }
    }

    /**
     * 环境温度数据
     */
    private void handlerTempAd()
    {
        byte[] datas = parsePackage();
        if(!mWork) return;
        // Both temperature packages carry two two-byte values passed on unconverted; this one sets
        // the flag true, and the ECG temperature package sets it false.
        if(datas == null || datas.length != 4){
            notifyParseError();
        }else{
            int bodyTemp = getValue(datas[0],datas[1]);
            int envTemp = getValue(datas[2],datas[3]);

            if(mResult != null){
                mResult.onOriginTemp(bodyTemp, envTemp, true);
            }
        }
    }

    /**
     * 心电体温温度数据
     */
    private void handlerEcgTemp(){
        byte[] datas = parsePackage();
        if(!mWork) return;
        if(datas == null || datas.length != 4){
            notifyParseError();
        }else{
            int bodyTemp = getValue(datas[0],datas[1]);
            int envTemp = getValue(datas[2],datas[3]);

            if(mResult != null){
                mResult.onOriginTemp(bodyTemp, envTemp, false);
            }
        }
    }

    /**
     * 通知解析错误
     */
    private void notifyParseError(){
        if(mResult != null){
            mResult.onParseError();
        }
    }

    /**
     * 检查数据包序号的合法性
     * @param lastNum
     * @param nowNum
     * @return
     */
    private boolean checkIsValidSerialNum(int lastNum, int nowNum){
        // Accepts the next number, the wrap from 255 to 0, or any number when none has been seen
        // yet. Example: 41 after 40 passes, 42 after 40 fails, 0 after 255 passes.
        return  (nowNum - lastNum == 1
                || (nowNum == 0 && lastNum == 255)
                || lastNum == -1);
    }

    /**
     * 计算出数据
     * @param b1
     * @param b2
     * @return
     */
    private int getValue(byte b1, byte b2){
        // Combines two bytes into one int through CrMathUtils.getComplementValue, used for every
        // multi-byte field here.
        return CrMathUtils.getComplementValue(b1, b2);
    }

}
