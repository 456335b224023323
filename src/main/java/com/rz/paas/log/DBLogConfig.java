/*
 * Holds the settings for a date-named log file: buffer and size limits, file count and age limits,
 * the folder and file name, and whether and how often logs go to a server URL. Builder.build()
 * creates instances through a constructor that copies the builder fields, rejects a null filePath
 * or an upload setting without a URL, and records today's local midnight in mCurrentDay. isDay()
 * tells whether the clock is still inside that day. reNewFileName() moves fileName and mCurrentDay
 * to the current date. Both use the shared yyyy_MM_dd format field, so the file name and the day
 * bounds follow one pattern.
 */
package com.rz.paas.log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件配置
 *
 */
public class DBLogConfig {
    /**
     * Buffer size in bytes handed to the log setup; the builder default is 5 * 1024 = 5120.
     */
    public int bufferSize;
    public int maxSingleFileSize;

    public int maxFileCount;
    //日志文件的最长保存时间，单位为天
    public int maxFileSaveTime;
    public String filePath;
    public boolean shouldUpload;
    /**
     * Base name without extension; StatisticsLog appends _StatisticsLog.txt, and reNewFileName may
     * replace it with the current date.
     */
    public String fileName;
    public String logServerUrl;
    //统计日志上传间隔
    public int uploadInterval;

    private static final int MINUTE = 60000;
    /**
     * 24 * 60 * 60 * 1000 = 86400000 ms, the span isDay accepts after mCurrentDay.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
    /**
     * Epoch milliseconds of local midnight for the day last recorded by initDayTime; isDay
     * measures the current time against it.
     */
    private long mCurrentDay;

    private DBLogConfig(int bufferSize, int maxSingleFileSize, int maxFileCount, int maxFileSaveTime,
                        int uploadInterval,
                        boolean shouldUpload, String filePath, String fileName, String logServerUrl) {
        this.bufferSize = bufferSize;
        this.maxSingleFileSize = maxSingleFileSize;
        this.maxFileCount = maxFileCount;
        this.maxFileSaveTime = maxFileSaveTime;
        this.filePath = filePath;
        this.fileName = fileName;
        this.uploadInterval = uploadInterval;
        this.logServerUrl = logServerUrl;
        this.shouldUpload = shouldUpload;
        // This check also rejects an empty URL, while the builder constructor rejects only null.
        if (this.shouldUpload && (logServerUrl == null || "".equals(this.logServerUrl))) {
            throw new NullPointerException("DBLogConfig.logServerUrl can`t null when you set shouldUpload is true,please check!!!");
        }
        initDayTime();
    }

    /**
     * Every setter returns this for chaining, and nothing is validated until build() runs the
     * private constructor.
     */
    public static class Builder {
        //设置缓存 buffer 大小,默认 5KB
        private int bufferSize = 5 * 1024;
        //设置单个日志文件的大小,默认 10M
        private int maxSingleFileSize = 10 * 1024 * 1024;
        //设置日志文件的数量,默认 4
        private int maxFileCount = 4;
        //日志文件的最长保存时间，单位为天
        private int maxFileSaveTime = 2;
        //统计 log 保存的路径,没有默认值
        private String filePath;
        //日志文件名,以当天日期作为文件名字 类似：yyyy_MM_dd
        private String fileName = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
                .format(new Date());
        //日志上传服务器地址
        private String logServerUrl;
        //日志上传间隔,默认1分钟
        private int uploadInterval = 1 * MINUTE;
        //是否需要上传
        private boolean shouldUpload = false;


        public Builder() {
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setMaxSingleFileSize(int maxSingleFileSize) {
            this.maxSingleFileSize = maxSingleFileSize;
            return this;
        }

        public Builder setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
            return this;
        }

        public Builder setMaxFileSaveTime(int maxFileSaveTime) {
            this.maxFileSaveTime = maxFileSaveTime;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setLogServerUrl(String logServerUrl) {
            this.logServerUrl = logServerUrl;
            return this;
        }

        public Builder setUploadInterval(int uploadInterval) {
            this.uploadInterval = uploadInterval;
            return this;
        }

        public Builder setShouldUpload(boolean shouldUpload) {
            this.shouldUpload = shouldUpload;
            return this;
        }

        public DBLogConfig build() {
            return new DBLogConfig(this);
        }
    }


    @Override
    public String toString() {
        return "DBLogConfig{" +
                "bufferSize=" + bufferSize +
                ", maxSingleFileSize=" + maxSingleFileSize +
                ", maxFileCount=" + maxFileCount +
                ", maxFileSaveTime=" + maxFileSaveTime +
                ", uploadInterval=" + uploadInterval +
                ", shouldUpload=" + shouldUpload +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", logServerUrl='" + logServerUrl + '\'' +
                '}';
    }

    /**
     * SimpleDateFormat.parse(String) only needs the start of the string to match, so any name
     * beginning with a yyyy_MM_dd date counts; a failure is printed and gives false.
     */
    private boolean isDate(SimpleDateFormat format,String dateStr) {
        boolean result = false;
        try {
            format.parse(dateStr);
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 检查是否需要更改文件名字
     */
    public void checkFileName() {
        // Only date-style names are rolled forward; a custom name that does not parse stays as it
        // is.
        if(isDate(format,fileName)){
            reNewFileName();
        }
    }

    public void reNewFileName(){
        String nowTime = format.format(new Date());
        // The name changes only when today's formatted date differs, and mCurrentDay is reset with
        // it so that isDay starts measuring from the new day.
        if(!nowTime.equals(fileName)){
            fileName = nowTime;
            initDayTime();
        }
    }

    public void initDayTime(){
        try{
            // Formatting now as yyyy_MM_dd and parsing it back drops the time of day, which leaves
            // local midnight; on ParseException mCurrentDay keeps its previous value.
            mCurrentDay = format.parse(format.format(new Date(System.currentTimeMillis()))).getTime();
        }catch (ParseException pe){
            pe.printStackTrace();
        }
    }


    public boolean isDay() {
        long currentTime = System.currentTimeMillis();
        // Both bounds are strict. At midnight plus 3 hours this is true. At exactly midnight, or
        // exactly 24 hours later, it is false, and a false result is what triggers a file switch
        // in StatisticsLog.
        return mCurrentDay < currentTime && mCurrentDay + DAY > currentTime;
    }


    // 私有构造器
    private DBLogConfig(Builder builder) {
        bufferSize = builder.bufferSize;
        maxSingleFileSize = builder.maxSingleFileSize;
        maxFileCount = builder.maxFileCount;
        maxFileSaveTime = builder.maxFileSaveTime;
        filePath = builder.filePath;
        fileName = builder.fileName;
        uploadInterval = builder.uploadInterval;
        logServerUrl = builder.logServerUrl;
        shouldUpload = builder.shouldUpload;

        // Only null is rejected, so an empty path gets through; StatisticsLog.init replaces an
        // empty one.
        if (filePath == null) {
            throw new NullPointerException("DBLogConfig.filePath can`t null,please check!!!");
        }
        // An empty URL passes here even with uploading on.
        if(shouldUpload && logServerUrl == null){
            throw new NullPointerException("DBLogConfig.logServerUrl can`t null when you set shouldUpload is true,please check!!!");
        }
        initDayTime();
    }

}
