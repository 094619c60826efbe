/*
 * Measures this app's receive rate from the per-UID traffic counter. start records a baseline and
 * schedules a sampler every second on one background thread, and each sample is the bytes received
 * since the previous reading. The last ten samples sit newest-first in a sliding array, and the
 * rate methods average the leading run of positive samples. stop shuts the scheduler down, so the
 * same instance cannot be started again.
 */
package net.galrinia.googleplay.xapk;

import android.net.TrafficStats;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class XapkDownloadSpeed
{
    /**
     * Newest sample at index 0; each tick shifts older samples toward the end and drops the tenth.
     */
    int[] webSpeedList = new int[10];
    long _start, _bytes;
    int myUid = android.os.Process.myUid();
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    public void start()
    {
        _start = System.currentTimeMillis();
        _bytes = getWebCounter();

        future = scheduler.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public void run() {
                        addWebSpeed();
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stop()
    {
        scheduler.shutdown();
    }

    // タイマー 1秒毎の転送量を保存する
    private void addWebSpeed()
    {
        for (int i = webSpeedList.length - 1; i > 0; --i)
        {
            webSpeedList[i] = webSpeedList[i - 1];
        }
        // Delta against the previous reading, narrowed to int as one second's byte count.
        webSpeedList[0] = (int) (getWebCounter() - _bytes);
        _bytes = getWebCounter();
    }

    private long bytePerSec()
    {
        int count = 0;
        int num = 0;
        // Averages only the unbroken run of positive samples starting from the newest; the first
        // zero or negative sample ends it. For example, samples 300, 100, 0, 500 give (300+100)/2
        // = 200, with integer division truncating.
        while (count < webSpeedList.length)
        {
            if (webSpeedList[count] > 0)
            {
                num += webSpeedList[count];
                count++;
            }
            else
            {
                break;
            }
        }
        if (count != 0)
        {
            return num / count;
        }
        return 0;
    }

    private long getWebCounter()
    {
        return TrafficStats.getUidRxBytes(myUid);
    }

    /**
     * 転送量をKB単位で返す
     */
    public float kilobytePerSec()
    {
        return bytePerSec() / 1024F;
    }

    /**
     * 転送量をMB単位で返す
     */
    public float megabytePerSec()
    {
        return (float) bytePerSec() / (1024F * 1024F);
    }

    /**
     * 転送量をB,KB,MB単位でレポートする
     */
    public String toString()
    {
        float kbPerSec = kilobytePerSec();
        // Above 2048 KB/s the rate is shown in whole MB, so 3072 KB/s gives "3mb/s". Otherwise any
        // positive rate is shown in KB with two decimals, and zero gives "0b/s".
        if (kbPerSec > 2048F)
        {
            float mbPerSec = kbPerSec / (1024F);
            return String.format("%.0f", new Object[]
                    {Float.valueOf(mbPerSec)}) + "mb/s";
        }
        else if (kbPerSec > 0F)
        {
            return String.format("%.2f", new Object[]
                    {Float.valueOf(kbPerSec)}) + "kb/s";

        } else
        {
            return "0b/s";
        }
    }
}
