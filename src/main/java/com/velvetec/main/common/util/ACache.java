/*
 * Persistent key/value cache kept as files in one directory, with one instance per directory and
 * process held in a static map. DiskStore names each file after the key's hash code and tracks
 * every file's size and last access time. When a write would exceed the entry count or byte limit,
 * DiskStore deletes the least recently accessed files. Values written with a save time carry a
 * text header that ExpiryHelper parses on read; expired entries are deleted and read as null, and
 * entries without a header never expire. A background scan of the directory fills the counters at
 * construction, and untrack blocks until that scan ends, so every put and remove waits for it.
 */
package com.velvetec.main.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    /**
     * Maps directory path plus process-id suffix to its instance; entries are never removed, so an
     * instance lives for the rest of the process.
     */
    private static Map<String, ACache> instances = new HashMap();
    private DiskStore diskCache;

    private ACache(File cacheDir, long max_size, int max_count) {
        // Creating the cache fails with a RuntimeException if the directory is missing and cannot
        // be created.
        if(!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + cacheDir.getAbsolutePath());
        } else {
            this.diskCache = new DiskStore(cacheDir, max_size, max_count);
        }
    }

    public static ACache getInstance(Context ctx) {
        return getInstance(ctx, "ACache_landatix");
    }

    public static ACache getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getFilesDir(), cacheName);
        // Caps tracked data at 50,000,000 bytes and the entry count at 2147483647, which is
        // Integer.MAX_VALUE.
        return getInstance(f, 50000000L, 2147483647);
    }

    /**
     * Size and count limits are used only when the instance is first created; a later call for the
     * same directory returns the existing instance with its original limits.
     */
    public static ACache getInstance(File cacheDir, long max_size, int max_count) {
        // The lookup key concatenates the absolute File and the store key uses getAbsolutePath(),
        // and both yield the same string, for example ".../ACache_landatix_1234" for pid 1234.
        ACache manager = (ACache)instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if(manager == null) {
            manager = new ACache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }

        return manager;
    }

    private static String getProcessSuffix() {
        int pid = android.os.Process.myPid();
        return "_" + pid;
    }

    public String getAsString(String key) {
        // touch refreshes the file's access time, so entries that are read recently are the last
        // to be evicted.
        File file = this.diskCache.touch(key);
        if(file.exists()) {
            // IOException and expiry both end in a null return.
            String readString = "";
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new FileReader(file));

                char[] buffer = new char[1024];
                int read;
                // Reads raw characters so line breaks in the value are kept.
                while((read = reader.read(buffer)) != -1) {
                    readString = readString + new String(buffer, 0, read);
                }

                // Expiry is checked on the full text, header included, and the header is stripped
                // only for a live entry.
                if(!ExpiryHelper.isExpired(readString)) {
                    String tmpString = ExpiryHelper.stripHeader(readString);
                    String result = tmpString;
                    return result;
                }
                // An expired entry is deleted and untracked, then execution falls through to
                // return null.
                remove(key);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }
        return null;
    }

    public void put(String key, String value) {
        // Untracking first subtracts the old file's size and count before the overwrite changes
        // its length; trackFile then re-adds the new size.
        File file = this.diskCache.getFile(key);
        this.diskCache.untrack(file);
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new FileWriter(file), 1024);
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(writer != null) {
                    try {
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Runs in finally, so the file is tracked even when the write failed partway.
            this.diskCache.trackFile(file);
        }
    }

    public void put(String key, String value, int saveTime) {
        // Prefixes a header such as "1234567890123-60 " that records the current millis and the
        // save time in seconds.
        String realInfo = ExpiryHelper.wrapWithHeader(saveTime, value);
        this.put(key, realInfo);
    }

    /**
     * No expiry variant exists for bytes, but getAsBinary still strips and checks any leading
     * bytes that match the header pattern.
     */
    public void put(String key, byte[] value) {
        File file = this.diskCache.getFile(key);
        this.diskCache.untrack(file);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            this.diskCache.trackFile(file);
        }
    }

    public byte[] getAsBinary(String key) {
        RandomAccessFile RAFile = null;

        try {
            File cacheFile = this.diskCache.touch(key);
            if(!cacheFile.exists()) {
                return null;
            } else {
                RAFile = new RandomAccessFile(cacheFile, "r");
                // The whole file is loaded into one array sized from the file length, which is
                // cast to int.
                byte[] byteArray = new byte[(int)RAFile.length()];
                RAFile.read(byteArray);
                if(!ExpiryHelper.isExpired(byteArray)) {
                    byte[] result = ExpiryHelper.stripHeader(byteArray);
                    return result;
                } else {
                    this.remove(key);
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(RAFile != null) {
                    RAFile.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }

        return null;
    }

    public boolean remove(String key) {
        return this.diskCache.remove(key);
    }

    /**
     * Accounting for the cache directory: fileTimes holds last-access millis per file, and count
     * and totalSize mirror the number and bytes of tracked files.
     */
    public class DiskStore {
        protected File cacheDir;
        /**
         * A synchronizedMap locks single calls only, so evictOldest holds the map's lock while
         * iterating.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap());
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger count;
        /**
         * Released once by the startup scan; untrack waits on it so no adjustment races the
         * initial totals.
         */
        private final CountDownLatch scanDone = new CountDownLatch(1);

        private DiskStore(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.count = new AtomicInteger();
            // The counters are filled on a background thread; changes to tracked files wait
            // until it finishes.
            this.initCounters();
        }

        private File touch(String key) {
            File file = this.getFile(key);
            Long currentTime = Long.valueOf(System.currentTimeMillis());
            if(file.exists()) {
                // Only existing files are updated; for a missing key the File is returned
                // unchanged and the caller sees exists() false.
                file.setLastModified(currentTime.longValue());
                this.fileTimes.put(file, currentTime);
            }
            return file;
        }

        private void initCounters() {
            (new Thread(new Runnable() {
                public void run() {
                    int size = 0;
                    int count = 0;
                    // Each file's lastModified becomes its access time, so the eviction order
                    // survives a restart because touch and trackFile also write lastModified.
                    File[] cachedFiles = DiskStore.this.cacheDir.listFiles();
                    // If listFiles returns null, the counters stay zero but the latch is still
                    // released below.
                    if(cachedFiles != null) {
                        File[] fileArray = cachedFiles;
                        int length = cachedFiles.length;

                        for(int i = 0; i < length; ++i) {
                            File cachedFile = fileArray[i];
                            size = (int)((long)size + DiskStore.this.fileSize(cachedFile));
                            ++count;
                            DiskStore.this.fileTimes.put(cachedFile, Long.valueOf(cachedFile.lastModified()));
                        }

                        DiskStore.this.totalSize.set((long)size);
                        DiskStore.this.count.set(count);
                    }
                    DiskStore.this.scanDone.countDown();
                }
            })).start();
        }

        /**
         * Makes room for one more file, then adds it. With maxCount 3 and count 3, i starts at 4,
         * one file is evicted, count drops to 2 and i becomes 3, which ends the loop; count is
         * then raised back to 3.
         */
        private void trackFile(File file) {
            int currentCount = this.count.get();

            int i;
            for(i = currentCount + 1; i > this.maxCount; i = this.count.addAndGet(-1) + 1) {
                long removedSize = this.evictOldest();
                this.totalSize.addAndGet(-removedSize);
            }

            this.count.addAndGet(1);
            long fileSize = this.fileSize(file);

            long freedSize;
            // Evicts oldest files until the new total fits. With maxSize 100, total 90 and a new
            // file of 30, evicting a 25-byte file gives 65, and 65 + 30 = 95 ends the loop.
            for(long currentSize = this.totalSize.get(); currentSize + fileSize > this.maxSize; currentSize = this.totalSize.addAndGet(-freedSize)) {
                freedSize = this.evictOldest();
                // A zero return (empty map or zero-length file) stops the loop so it cannot spin
                // when nothing more can be freed.
                if(freedSize == 0L) {
                    break;
                }
            }

            this.totalSize.addAndGet(fileSize);
            Long currentTime = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(currentTime.longValue());
            this.fileTimes.put(file, currentTime);
        }

        /**
         * Linear scan for the smallest access time; it returns 0 for an empty map and returns the
         * size even if the delete fails.
         */
        private long evictOldest() {
            if(this.fileTimes.isEmpty()) {
                return 0L;
            } else {
                Set<Map.Entry<File, Long>> entries = this.fileTimes.entrySet();
                File oldestFile = null;
                synchronized(this.fileTimes) {
                    Long oldestTime = null;
                    for(Map.Entry<File, Long> entry : entries) {
                        if(oldestFile == null) {
                            oldestFile = entry.getKey();
                            oldestTime = entry.getValue();
                        } else {
                            Long storedTime = entry.getValue();
                            if(storedTime.longValue() < oldestTime.longValue()) {
                                oldestFile = entry.getKey();
                                oldestTime = storedTime;
                            }
                        }
                    }
                }

                // The size is read before deletion because a deleted file reports length 0.
                long size = this.fileSize(oldestFile);
                if(oldestFile.delete()) {
                    // The entry stays in the map when the delete fails, so the same file can be
                    // picked again.
                    this.fileTimes.remove(oldestFile);
                }

                return size;
            }
        }

        private long fileSize(File file) {
            return file.length();
        }

        private File getFile(String key) {
            // The file name is the decimal hash code, for example "a" maps to "97", so keys with
            // equal hash codes share one file.
            return new File(this.cacheDir, "" + key.hashCode());
        }

        private boolean remove(String key) {
            File file = this.getFile(key);
            this.untrack(file);
            return file.delete();
        }

        /**
         * Waits for the startup scan and restores the interrupt flag if interrupted. It subtracts
         * size and count only for a tracked file, using its current length, so it must run before
         * the file is overwritten or deleted.
         */
        private void untrack(File file) {
            try {
                this.scanDone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if(this.fileTimes.remove(file) != null) {
                this.count.addAndGet(-1);
                this.totalSize.addAndGet(-this.fileSize(file));
            }
        }
    }

    /**
     * Reads and writes the expiry header "<13-digit save millis>-<seconds> " placed in front of
     * stored data; the first space ends the header.
     */
    private static class ExpiryHelper {

        /**
         * 获取byte数组中某个字符的位置，如果找不到返回-1
         */
        private static int indexOfChar(byte[] data,char c){
            int result = -1;
            for(int i=0;i<data.length;i++){
                if(data[i] == c){
                    result = i;
                    break;
                }
            }
            return result;
        }

        /**
         * 生成这样的时间戳：1234567890123-10
         * 放在真正存储内容的前面，其中13位是存储时候的时间毫秒数，10则是保存时间秒数。
         * @param expirySeconds 保存的时间，秒
         * @return 时间戳
         */
        private static String makeTimestampHeader(int expirySeconds){
            String timestamp = System.currentTimeMillis()+"";
            // Left-pads with zeros to 13 digits so the dash always sits at index 13, where
            // hasHeader looks for it.
            while(timestamp.length() <13){
                timestamp = "0"+timestamp;
            }
            timestamp +="-";
            timestamp +=expirySeconds;

            timestamp+=" ";
            return timestamp;
        }

        /**
         * “剪取”数组的一部分
         * @param original    元数组
         * @param from       开始位置，包含
         * @param to         结束位置,不包含
         * @return           子数组
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            // Copies from inclusive to exclusive; when to exceeds the array length the tail stays
            // zero-filled, and to < from throws.
            int newLength = to - from;
            if (newLength < 0)
                throw new  IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

        /**
         * 存储的时候，将用户数据保存成这样的格式：13位存储时间+存活时间+true数据，这个方法就是用来生成这种格式的数据。
         * @param saveSeconds 存活时间，单位是秒
         * @param originString 真正的数据
         * @return 携带时间戳信息的数据
         */
        private static String wrapWithHeader(int saveSeconds,String originString){
            return makeTimestampHeader(saveSeconds)+originString;
        }

        /**
         * 判断缓存的String数据是否到期
         * @param str 带有时间戳的字符串
         * @return true：到期了 false：还没有到期
         */
        private static boolean isExpired(String str){
            // Converts with the platform default charset, the same one stripHeader(String) uses
            // for its check.
            return isExpired(str.getBytes());
        }

        /**
         * 判断缓存的byte数组是否到期
         * @param data 带有时间戳的byte数组
         * @return true：到期了 false：还没有到期
         */
        private static boolean isExpired(byte[] data){
            //是否过期，默认没有过期
            boolean isExpired = false;

            // Data without a header gives null here and so is never treated as expired.
            String[] timeInfo = splitHeader(data);

            //判断是否到期，只有这种情况：1234567890123-10，13位数字-保存时间（秒）
            if(timeInfo != null && timeInfo.length == 2){
                //保存时间
                String saveTimeStr = timeInfo[0];
                // Leading zeros are dropped before parsing; a field of all zeros becomes empty and
                // fails to parse.
                while(saveTimeStr.startsWith("0")){
                    saveTimeStr = saveTimeStr.substring(1,saveTimeStr.length());
                }
                long saveAt;
                long duration;
                try {
                    saveAt = Long.valueOf(saveTimeStr);
                    //保存时长
                    String durationStr = timeInfo[1];
                    duration = Long.valueOf(durationStr);
                } catch (NumberFormatException e) {
                    // A header whose fields do not parse as numbers counts as not expired.
                    return false;
                }

                //是否到期
                if(System.currentTimeMillis() > saveAt+ duration* 1000){
                    isExpired = true;
                }

            }

            return isExpired;
        }

        /**
         * 切除掉字符串中存放的时间戳
         * @param str 带有时间戳的字符串
         * @return 被切除掉时间戳之后的字符串
         */
        private static String stripHeader(String str){
            if(str == null){
                return str;
            }else{
                if(hasHeader(str.getBytes())){
                    // The header itself contains no space, so the first space marks its end.
                    int semicolonIndex = str.indexOf(' ');
                    str = str.substring(semicolonIndex+1,str.length());
                    return str;
                }else{
                    return str;
                }
            }
        }

        /**
         * 切除掉数据中存放的时间戳，取出真正的数据
         * @param data    (携带时间戳信息+真实数据)的byte数组
         * @return        切除掉时间戳信息之后，真实数据的byte数组
         */
        private static byte[] stripHeader(byte[] data) {
            if(hasHeader(data)){
                int semicolonIndex = indexOfChar(data,' ');

                // Returns everything after the first space.
                return copyRange(data,semicolonIndex+1,data.length);
            }else {
                return data;
            }

        }

        /**
         * 检查该byte数组是否携带时间戳信息
         * @param data 可能携带时间戳信息的byte数组
         * @return true：携带   false：没有携带
         */
        private static boolean hasHeader(byte[] data){
            boolean result = false;
            //判断条件：存放13位时间戳，1个空格，至少1个字节的内容
            if(data == null){
                return false;
            }

            // Needs more than 15 bytes, a dash at index 13, digits in bytes 0–12 and a first space
            // after index 14. For "1234567890123-10 abc" the space is at 16, so the check passes;
            // the duration characters are not checked here.
            if(data.length > 15){
                if( data[13] == '-'){
                    for(int i = 0; i < 13; i++){
                        if(data[i] < '0' || data[i] > '9'){
                            return false;
                        }
                    }
                    int semicolonIndex = indexOfChar(data,' ');
                    if(semicolonIndex > 14)
                        result = true;
                }
            }

            return result;
        }

        /**
         * 将有时间戳的byte数组分出存储时间和保存时长
         * @param data   源数据
         * @return  结果数组，String[0]是存储时间，String[1]是保存时长
         */
        private static String[] splitHeader(byte[] data){
            if(hasHeader(data)){
                int semicolonIndex = indexOfChar(data,' ');

                byte[] timeInfo = copyRange(data,0,13);
                // Bytes 14 up to the space form the duration; the example above yields
                // "1234567890123" and "10".
                byte[] dataContent = copyRange(data,14,semicolonIndex);
                String[] result = new String[]{new String(timeInfo),new String(dataContent)};

                return result;
            }else{
                return null;
            }
        }
    }

}
