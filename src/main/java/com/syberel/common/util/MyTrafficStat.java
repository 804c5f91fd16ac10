/*
 * Logs this app's network traffic using TrafficStats byte counters kept in static fields. getUID
 * must run first, because while uid is 0 both reporting methods do nothing. getNetSpeed keeps a
 * tx/rx snapshot and, from its second call on, logs the rate and stores the sent and received
 * kilobytes. getRxbytes logs those stored amounts once they are set, and otherwise logs the change
 * since its own txsByte/rxsByte snapshot.
 */
package com.syberel.common.util;

import android.content.Context;
import android.net.TrafficStats;

import java.text.DecimalFormat;

/**
 * 提供对流量监测的方法 <br>
 */
public class MyTrafficStat {
    static int uid;
    static float tx;
    static float rx;
    static float byteForRx;
    static float byteForTx;
    static float txsByte;
    static float rxsByte;

    public static float getByteForTx() {
        return byteForTx;
    }

    public static void setByteForTx(float byteForTx) {
        MyTrafficStat.byteForTx = byteForTx;
    }

    public static float getByteForRx() {
        return byteForRx;
    }

    public static void setByteForRx(float byteForRx) {
        MyTrafficStat.byteForRx = byteForRx;
    }

    public static float getTxsByte() {
        return txsByte;
    }

    public static void setTxsByte(float txsByte) {
        MyTrafficStat.txsByte = txsByte;
    }

    public static float getRxsByte() {
        return rxsByte;
    }

    public static void setRxsByte(float rxsByte) {
        MyTrafficStat.rxsByte = rxsByte;
    }

    public static int getUid() {
        return uid;
    }

    public static void setUid(int uid) {
        MyTrafficStat.uid = uid;
    }

    public static float getTx() {
        return tx;
    }

    public static void setTx(float tx) {
        MyTrafficStat.tx = tx;
    }

    public static float getRx() {
        return rx;
    }

    public static void setRx(float rx) {
        MyTrafficStat.rx = rx;
    }

    /**
     * 获取UID的方法
     * 
     * @param context
     */
    public static void getUID(Context context) {
        setUid(android.os.Process.myUid());
    }

    /**
     * 获取接收与上传数据
     * 
     * @param name
     */
    public static void getRxbytes(String name) {
        if (getUid() != 0) {
            // Both stored amounts from getNetSpeed must be non-zero to be reported; otherwise this
            // falls back to its own counters.
            if (0.0 != getByteForRx() && 0.0 != getByteForTx()) {
                DecimalFormat df = new DecimalFormat("0.000");
                Logger.d("text", "调用名为：" + name + "--" + "发送数据--" + df.format(getByteForTx()) + " " + "KB");
                Logger.d("text", "调用名为：" + name + "--" + "接收数据--" + df.format(getByteForRx()) + " " + "KB");

            } else {
                float txBytes = TrafficStats.getUidTxBytes(getUid());
                float rxBytes = TrafficStats.getUidRxBytes(getUid());

                // Kilobytes since the previous snapshot; on the first call the snapshot is 0, so
                // the whole counter is reported. Example: 307,200 bytes now and 102,400 before
                // give 200.000 KB.
                float sendByte = (txBytes - getTxsByte()) / 1024;
                float receveByte = (rxBytes - getRxsByte()) / 1024;
                Logger.d("text", "调用名为：" + name + "--发送数据--" + String.format("%.3f", sendByte) + " KB");
                Logger.d("text", "调用名为：" + name + "--接收数据--" + String.format("%.3f", receveByte) + " KB");
                // Saves the counters as the starting point for the next call.
                setTxsByte(txBytes);
                setRxsByte(rxBytes);
            }
        }
    }
    
    /**
     * 获取网速
     * 
     * @param name
     *            APP名称
     * @param startTime
     * @param endTime
     */
    public static void getNetSpeed(String name, Long startTime, Long endTime) {

        if (getUid() != 0) {
            // The local tx and rx below shadow the static fields; getTx() and getRx() still return
            // the previous snapshot.
            float time = (endTime - startTime);
            float tx = TrafficStats.getUidTxBytes(getUid());
            float rx = TrafficStats.getUidRxBytes(getUid());

            DecimalFormat df = new DecimalFormat("0.000");
            float sendByte = (tx - getTx()) / 1024;
            // Float division: 51,200 bytes (50 KB) over 2,000 ms gives 25.000 KB/s. Equal start
            // and end times give Infinity or NaN instead of an exception.
            float seconds = time / 1000;
            String speedTx = df.format(sendByte / seconds);

            float receiveByte = (rx - getRx()) / 1024;
            String speedRx = df.format(receiveByte / seconds);

            // The first call only records a baseline, since the stored snapshot is still 0.
            if (0.0 != getTx() && 0.0 != getRx()) {
                Logger.d("text", "调用名为：" + name + "--发送速率为--" + speedTx + " " + "KB" + "/" + "s");
                Logger.d("text", "调用名为：" + name + "--接收速率为--" + speedRx + " " + "KB" + "/" + "s");

                setByteForTx(sendByte);

                setByteForRx(receiveByte);

                // 本次结束数据传给下次开始
                setTx(tx);
                setRx(rx);

            } else {
                setTx(tx);
                setRx(rx);
                Logger.d("text", "此次数据无效");
            }
        }
    }
}
