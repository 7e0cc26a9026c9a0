/*
 * Turns a stream of ChBleData packets into ECG samples, heart rate, battery, electrode signal,
 * temperature and accelerometer readings delivered to mResult. addData or put feed a queue from
 * the producer side, while run, on a separate thread, pulls bytes one at a time through
 * getNextByte, which takes the next queued packet when the current array is used up. Each record
 * is a header byte, with the type in the high nibble and the payload length in the low nibble,
 * followed by that many payload bytes. start must set mWork before run is entered, and stop or
 * release clears it to end the loop.
 */
package com.melnovio.cherosdk.ecg.processor;

import com.melnovio.cherosdk.bluetooth.ChBleData;
import com.melnovio.cherosdk.tool.CrLog;
import com.melnovio.cherosdk.tool.CrMathUtils;

/**
 * 心电数据解析
 */
public class CrRawParserV2 extends CrRawParser{
    /**
     * ECG samples are buffered and emitted in groups of this size.
     */
    private final static int ARR_LENGTH = 9;

    /**
     * rawPos counts the samples held in raws, and nowPos indexes the next unread byte of nowArray,
     * the packet currently being consumed.
     */
    private int[] raws = new int[ARR_LENGTH];
    private int rawPos = 0;
    private int nowPos = 0;
    private ChQueue<ChBleData> mQueue = new ChQueue<ChBleData>(1000,"rawParseV2");
    private boolean mWork = false;
    private byte[] nowArray;

    @Override
    public void addData(ChBleData data){
        // Once 998 or more items are waiting, release is called on the queue before the new item
        // is offered.
        if(mQueue.getSize() >= 998){
            mQueue.release();
        }
        mQueue.offer(data);
    }

    /**
     * Unlike addData, this goes through the queue's put and propagates InterruptedException to the
     * caller.
     */
    public void put(ChBleData data)throws InterruptedException {
        mQueue.put(data);
    }
    @Override
    public void start(){
        rawPos = 0;
        mWork = true;
    }

    @Override
    public void stop(){
        mWork = false;
        // When nothing is queued, an empty-message item is added so that a run loop waiting in
        // take gets an item back, returns, and sees mWork false.
        if(mQueue.getSize() == 0){
            ChBleData emptyMessage = new ChBleData();
            emptyMessage.isEmptyMessage = true;
            addData(emptyMessage);
        }
    }

    @Override
    public void release(){
        mWork = false;
        mQueue.release();
        super.release();
    }

    @Override
    public void clearData(){
        rawPos = 0;
        mQueue.release();
        super.clearData();
    }

    @Override
    public void run(){
        while (mWork){
            byte data = getNextByte();
            // getNextByte returns 0 once stopped, so the loop must exit here instead of treating
            // that 0 as a header.
            if(!mWork) break;
            // Example: header 0x12 gives type 1 with length 2, an ECG sample; 0x86 gives type 8
            // with length 6, an accelerometer record.
            byte len = (byte) (data&0x0f);
            byte type = (byte) ((data>>4)&0x0f);
            //检查指令合法性
            if(checkDataValidity(type,len)){
                // An invalid header is logged and only that one byte is dropped, so the following
                // byte is tried as a header, which lets the stream resynchronise byte by byte.
                byte cache[] = new byte[len];
                for(int i = 0; i < len; i++){
                    cache[i] = getNextByte();
                    // This break only leaves the byte loop; the check below then leaves the outer
                    // loop so that a partial record is never decoded.
                    if(!mWork) break;
                }
                if(!mWork) break;
                handlerCacheData(cache,type,len);
            }else{
                //解析错误
                CrLog.e("心电解析发现错误 parse error !");
            }
        }
    }

    private byte getNextByte(){
        byte result = 0;
        // Returns 0 and logs whenever no byte is available: while stopped, after an interrupt, or
        // when a queued packet carries a null or empty values array.
        if(nowArray == null){
          refreshNowArray();
        }
        // A fully consumed array is replaced by the next queued packet, so a record may span
        // packet boundaries.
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

    private void refreshNowArray(){
        // Once stopped, no further take is attempted; nowArray keeps its old contents and
        // getNextByte falls through to returning 0.
        if(!mWork){
            return;
        }
        try {
            ChBleData data = mQueue.take();
            nowArray = data.values;
            nowPos = 0;
            if(nowArray == null){
                CrLog.e("收到的心电原始数据是 null !");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag and clears mWork so that run ends instead of spinning.
            Thread.currentThread().interrupt();
            mWork = false;
        }
    }

    /***
     * 检查数据合法性
     * @param type
     * @param len
     * @return
     */

    private boolean checkDataValidity(byte type, byte len){
        // Each accepted type has exactly one payload length, so a known type arriving with any
        // other length is rejected too.
        if((type == 1 && len == 2)
                || (type == 6 && len == 4)
                || (type == 8 && len == 6)
                || (type == 7 && len == 1)
                || (type == 2 && len == 1)
                || (type == 3 && len == 1)
                || (type == 5 && len == 4)
                || (type == 4 && len == 1)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 保存解析到的数据
     * @param cache
     */
    private void handlerCacheData(byte[] cache,byte type,byte len){
        long time = System.currentTimeMillis();
        if(type == 1){
            //心电数据
            handlerEcgRaw(cache, type, len);
        }else if(type == 5){
            //心电温度数据
            handlerEcgTemp(cache,type, len);
        }else if(type == 8){
            //重力感应数据
            handlerGs(cache,type, len);
        }else if(type == 7){
            //电量
            handlerBattery(cache,type, len);
        }else if(type == 2){
            //心率
            handlerHeartRate(cache,type, len);
        }else if(type == 3){
            //电极信号识别
            handlerSignal(cache,type, len);
        }else if(type == 6){
            //环境温度数据
            handlerHtTemp(cache,type, len);
        }else if (type == 4){
            handlerCmd(cache,type, len);
        }
    }

    /**
     * 心电波形数据
     * @param cache
     * @param type
     * @param len
     */
    private void handlerEcgRaw(byte[] cache, byte type, byte len){
        if(cache != null && cache.length == 2){
            int raw = getValue(cache[0], cache[1]);
            // Samples accumulate until ARR_LENGTH are held; the serial argument -1 marks the group
            // as having no packet sequence number.
            raws[rawPos] = raw;
            rawPos++;
            if(rawPos >= ARR_LENGTH){
                if(mResult != null){
                    mResult.onOriginRawV3(-1, raws);
                }
                // A fresh array is allocated after each emit so that later samples do not
                // overwrite the array just delivered.
                raws = new int[ARR_LENGTH];
                rawPos = 0;
            }
        }
    }

    /**
     * 电极信号
     * @param cache
     * @param type
     * @param len
     */
    private void handlerSignal(byte[] cache, byte type, byte len){
        if(cache != null && cache.length == 1){
            // Masked with 0xff so the value reads as unsigned, 0 to 255, rather than as a negative
            // byte.
            int signal = (cache[0]&0xff);
            if(mResult != null){
                mResult.onOriginSignal(signal);
            }
        }
    }

    /**
     * 指令
     * @param cache
     * @param type
     * @param len
     */
    private void handlerCmd(byte[] cache, byte type, byte len){
        if(cache != null && cache.length == 1){
            int cmd = (cache[0]);
        }
    }

    /**
     * 心率
     * @param cache
     * @param type
     * @param len
     */
    private void handlerHeartRate(byte[] cache,byte type, byte len){
        if(cache != null && cache.length == 1){
            int heartRate = (cache[0]&0xff);
            if(mResult != null){
                mResult.onOriginHeartRate(heartRate);
            }
        }
    }

    /**
     * 电量
     * @param cache
     * @param type
     * @param len
     */
    private void handlerBattery(byte[] cache,byte type, byte len){
        if(cache != null && cache.length == 1){
            if(mResult != null){
                // The single payload byte is handed over undecoded.
                mResult.onBattery(cache);
            }
        }
    }

    /**
     * 重力感应数据
     * @param cache
     * @param type
     * @param len
     */
    private void handlerGs(byte[] cache,byte type, byte len){

        if(cache != null && cache.length == 6){
            // Each axis is a two-byte value decoded by getValue.
            int x = getValue(cache[0], cache[1]);
            int y = getValue(cache[2], cache[3]);
            int z = getValue(cache[4], cache[5]);
            if(mResult != null){
                mResult.onOriginGs(-1, x,y,z);
            }
        }
    }

    /**
     * 心电温度数据
     * @param cache  长度为4
     * @param type
     * @param len
     */
    private void handlerHtTemp(byte[] cache,byte type, byte len){
        if(cache != null && cache.length == 4){
            int bodytemp = getValue(cache[0], cache[1]);
            int envtemp = getValue(cache[2], cache[3]);

            int h = getValue(cache[1], cache[0]);
            CrLog.d("ecg ad :"+bodytemp+" "+envtemp);
            if(mResult != null){
                // These two-byte values are delivered as plain ints with the flag true, whereas
                // type 5 below is first converted to floats by ChTempTransfrom.parseTemp and sent
                // with false.
                mResult.onOriginTemp(bodytemp, envtemp, true);
            }
        }
    }

    private void handlerEcgTemp(byte[] cache,byte type, byte len){
        if(cache != null && cache.length == 4){
            int bodyValue = getValue(cache[0], cache[1]);
            int envValue = getValue(cache[2], cache[3]);

            float bodyTemp = ChTempTransfrom.parseTemp(bodyValue);//body
            float envtemp = ChTempTransfrom.parseTemp(envValue);

            CrLog.d("ecg temp : "+bodyTemp+" "+envtemp);
            if(mResult != null){
                mResult.onOriginTemp(bodyTemp, envtemp, false);
            }
        }

    }


    /**
     * 计算出数据
     * @param b1
     * @param b2
     * @return
     */
    private int getValue(byte b1, byte b2){
        // Combines two bytes into one int through CrMathUtils.getComplementValue; every multi-byte
        // field in this parser goes through here.
        return CrMathUtils.getComplementValue(b1, b2);
    }

}
