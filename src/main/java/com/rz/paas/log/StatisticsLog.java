/*
 * Writes statistics events into a dated log file, one JSON line each, and uploads copies of that
 * file on a schedule. The single instance is set up by init(Context, DBLogConfig), which fills a
 * missing path or file name, creates the InvokingPipeline, aims the native log at the file and
 * schedules collectAction. writeLog, updateLogNow, release and the collect loop all queue their
 * work as Actions on that pipeline. Each upload flushes, copies the file to a numbered .copy file,
 * sends every non-empty .copy file in the folder through UploadLog, then empties the source. After
 * release clears context, writeLog does nothing.
 */
package com.rz.paas.log;

import android.content.Context;
import android.util.Log;

import com.rz.paas.annotation.CalledByNative;
import com.rz.paas.queue.impl.InvokingPipeline;
import com.rz.paas.utils.AndroidUniqueIdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsLog extends FileLog {

    private DBLogConfig config;
    private String log_path;
    /**
     * Counter appended to copy names; it grows by one for each non-empty upload, and release sets
     * it back to 0.
     */
    private int index;
    private static final String FileSuffix = "_StatisticsLog";
    private JSONObject mObject = new JSONObject();
    private InvokingPipeline writeSendLogPipeline;
    private String deviceId;
    private Context context;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());


    private StatisticsLog() {
        super();
    }


    /**
     * Class initialization of the holder creates INSTANCE the first time getInstance is called.
     */
    private static class SingleStatisticsLogHolder {
        private static StatisticsLog INSTANCE = new StatisticsLog();
    }

    @CalledByNative
    public static StatisticsLog getInstance() {
        return SingleStatisticsLogHolder.INSTANCE;
    }

    @CalledByNative
    public void init(Context context, DBLogConfig config) {
        this.context = context;
        this.config = config;
        deviceId = AndroidUniqueIdUtils.getUniqueId(context);
        // A null or empty path is replaced by the app's rz_android_paas folder, and the caller's
        // config object is changed in place.
        if(this.config.filePath == null || "".equals(this.config.filePath)){
            this.config.filePath = getLogDir(context);
        }
        if(config.fileName == null || "".equals(config.fileName)){
            config.fileName = format.format(new Date());
        }
        // The pipeline must exist before sendCollect, and before any writeLog, updateLogNow or
        // release, because all of them queue on it.
        writeSendLogPipeline = new InvokingPipeline("Live_Analysis");
        init(config);
        //启动定时收集
        sendCollect(config.uploadInterval);
    }

    @CalledByNative
    public void release() {
        writeSendLogPipeline.queueEvent(new InvokingPipeline.Action() {
            @Override
            public void run() {
                uploadFile();
                prt = 0;
                writeSendLogPipeline.quit();
                index = 0;
                // With context null, writeLog returns at its first check, so nothing more is
                // queued.
                context = null;
            }
        });

    }


    @CalledByNative
    public void updateLogNow() {
        // Uploads once; the periodic collection started by init keeps its own schedule.
        writeSendLogPipeline.queueEvent(new InvokingPipeline.Action() {
            @Override
            public void run() {
                uploadFile();
            }
        });
    }

    /**
     * For filePath /x and fileName d, the buffer goes to /x_StatisticsLog/.logCache, a sibling
     * folder, and the log goes to /x/d_StatisticsLog.txt; this runs again whenever the day
     * changes.
     */
    void init(DBLogConfig config) {
        if (config == null) {
            throw new NullPointerException("StatisticsLog.init parameter config can`t null;please check!!");
        }
        String buffer_path = config.filePath + FileSuffix + File.separator + ".logCache";
        log_path = config.filePath + File.separator + config.fileName + FileSuffix + ".txt";
        nativeInit(buffer_path, config.bufferSize, log_path, false);
        changeLogPathNative(log_path);
    }

    private static String getLogDir(Context context) {
        // getExternalFilesDir can return null, for example when shared storage is unavailable, so
        // the internal files folder is used instead.
        File log = context.getExternalFilesDir("rz_android_paas");
        if (log == null) {
            log = new File(context.getFilesDir(), "rz_android_paas");
        }
        if (!log.exists()) {
            log.mkdir();
        }
        return log.getAbsolutePath();
    }


    /**
     * 写入统计日志
     * <p>
     * 每条日志为一行 JSON:
     * "logType": 1,
     * "deviceId": 设备标识,
     * "timestamp": 精确到毫秒的时间戳,
     * "os": "android",
     * "content": 日志详情
     */
    @CalledByNative
    public void writeLog(final String content) {
        if (context == null) {
            return;
        }
        writeSendLogPipeline.queueEvent(new InvokingPipeline.Action() {
            @Override
            public void run() {
                try {
                    // Checked before each line is built, so the first write after midnight lands
                    // in the new day's file.
                    checkLogFileDate();
                    // Fetched again here in case it was null at init.
                    if (deviceId == null) {
                        deviceId = AndroidUniqueIdUtils.getUniqueId(context);
                    }
                    mObject = new JSONObject();
                    mObject.put("logType", 1);
                    mObject.put("deviceId", deviceId);
                    mObject.put("timestamp", System.currentTimeMillis());
                    mObject.put("os", "android");
                    mObject.put("content", content);
                    printFile(mObject.toString() + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void checkLogFileDate() {
        if(config == null){
            return;
        }
        if(config.isDay()){
            return;
        }
        // The name moves to today and the native log is pointed at the new path, so later lines go
        // to the new file.
        config.reNewFileName();
        init(config);
    }


    public void sendCollect(int delay) {
        writeSendLogPipeline.queueEvent(collectAction, delay);
    }


    /**
     * Each run schedules the next one with a fresh read of config.uploadInterval, so uploads
     * repeat until the pipeline quits.
     */
    InvokingPipeline.Action collectAction = new InvokingPipeline.Action() {
        @Override
        public void run() {
            uploadFile();
            sendCollect(config.uploadInterval);
        }
    };


    public void uploadFile() {
        Log.e("StatisticsLog", "uploadFile: " + index);
        try {
            // Flushing comes before the length check so that buffered lines are counted.
            flushAsyncNative();
            if (log_path == null) {
                return;
            }
            File sourceFile = new File(log_path);
            // With nothing written, it returns before index grows, and older copies are not sent
            // this round.
            if(sourceFile.length() <= 0){
                return;
            }
            // With log_path /x/d_StatisticsLog.txt and index 0, the copy is
            // /x/d_StatisticsLog.txt0_StatisticsLog.copy.
            String copyLogPath = log_path + (index) + FileSuffix + ".copy";
            index++;
            File copyFile = new File(copyLogPath);

            if (!copyFile.exists()) {
                copyFile.createNewFile();
            }

            //copyLog
            copyFileByChannel(sourceFile, copyFile);
            //upload log
            File parent = sourceFile.getParentFile();
            if (parent.isDirectory()) {
                File[] files = parent.listFiles();
                for (File file : files) {
                    // Every file in the folder whose name contains .copy is sent, including copies
                    // from earlier rounds, since nothing here deletes them.
                    if (file.getName().contains(".copy") && file.length() > 0) {//上传本地 log 文件
                        UploadLog.updateLocalLogFile(config.logServerUrl,file);
                    }
                }
            }
            // Truncation comes last, so an exception during the copy or upload skips it and the
            // lines stay in the file for the next round.
            clearInfoForFile(sourceFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void copyFileByChannel(File source, File dest) throws IOException {
        try (FileChannel sourceChannel = (new FileInputStream(source)).getChannel(); FileChannel targetChannel = (new FileOutputStream(dest)).getChannel()) {
            // transferTo may move fewer bytes than asked, so the loop advances the position until
            // count reaches 0; an empty source skips the loop and leaves dest empty.
            for (long count = sourceChannel.size(); count > 0; ) {
                long transferred = sourceChannel.transferTo(sourceChannel.position(), count, targetChannel);
                sourceChannel.position(sourceChannel.position() + transferred);
                count = count - transferred;
            }
        }
    }

    static void clearInfoForFile(File file) {
        try {
            if(!file.exists()) {
                file.createNewFile();
            }
            // FileWriter opened without append truncates the file to zero length.
            FileWriter fileWriter =new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
