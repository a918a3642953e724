/*
 * Finds per-build strings stored in the installed APK, either in the ZIP archive comment or in one
 * id-value pair of the APK Signing Block, and turns them into an ad id and a sub-channel id. The
 * static initializer runs loadApkInfo once, when the class is first used, so TPFSdk must already
 * hold its application and config. loadApkInfo records the comment text, whether a signing block
 * exists, and the absolute file offset of the matching pair's value. getAdId and getSubChannelId
 * then pick a length and offset by payment pattern and read through readFromSignBlock or
 * readFromComment. A load failure is only printed; if lastValueOffset stays 0, signing-block reads
 * return null.
 */
package com.telvonix.sdk.util;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.module.TPFChannelDist;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public class ApkUtils {

    /**
     * Raw ZIP comment of the APK, or null when the archive has none or loading failed;
     * readFromComment slices it by character index.
     */
    private static String comment = null;
    private static boolean v2Signed;

    /**
     * Absolute file offset where the value of the signing-block pair with id 0x10000001 begins; 0
     * means no such pair was found or loading failed, and readFromSignBlock treats 0 as absent.
     */
    private static long lastValueOffset;
    /**
     * Read from the tpf_payment_pattern config key; the value -1 selects a different offset and
     * fallback in getAdId and a different source in getSubChannelId.
     */
    private static int paymentPattern;

    static {
        loadApkInfo();
    }

    /**
     * Cached result of getAdId; volatile so the double-checked lock in getAdId publishes it to
     * other threads.
     */
    private static volatile String adId;


    private static void loadApkInfo() {
        paymentPattern = TPFSdk.getInstance().getTpfConfig().getInt("tpf_payment_pattern");
        String apk = TPFSdk.getInstance().getApplication().getApplicationInfo().sourceDir;
        try {
            // 检测注释信息
            ZipFile zipFile = new ZipFile(apk);
            // The comment's byte length matters below because the end-of-central-directory record
            // sits directly before the comment at the end of the file.
            String zipComment = zipFile.getComment();
            zipFile.close();
            int adLen = 0;
            if (zipComment != null) {
                comment = zipComment;
                adLen = comment.getBytes(StandardCharsets.UTF_8).length;
            }

            // 从eocd中读取中央目录的起始偏移
            File file = new File(apk);
            int eocdLen = 22;// eocd的固定长度，+注释的长度就是信息尾部的总长度

            // Bytes 16 to 19 of the end-of-central-directory record hold the central directory
            // start; e.g. a 1000-byte file with a 10-byte comment gives 1000 - 22 - 10 + 16 = 984.
            byte[] cdStartConst = FileUtils.readFile(file, file.length() - eocdLen - adLen + 16, 4);
            // The offset is stored as an unsigned 32-bit little-endian value.
            long centralDirOffset = toUnsignedInt(ByteBuffer.wrap(cdStartConst).order(ByteOrder.LITTLE_ENDIAN).getInt());
            // An APK Signing Block, when present, ends with this 16-byte magic immediately before
            // the central directory.
            byte[] v2Magic = FileUtils.readFile(file, centralDirOffset - 16, 16);
            v2Signed = "APK Sig Block 42".equals(new String(v2Magic, StandardCharsets.UTF_8));
            if (v2Signed) {
                // 读取整个签名块的长度
                byte[] v2BlockSizeEndConst = FileUtils.readFile(file, centralDirOffset - 24, 8);
                long v2BlockSize = ByteBuffer.wrap(v2BlockSizeEndConst).order(ByteOrder.LITTLE_ENDIAN).getLong();
                // The 8 bytes before the magic repeat the block size, which counts everything
                // after the leading size field, so this lands on the first id-value pair; e.g.
                // central directory at 10000 and size 500 scan pairs from 9500 up to 9976, where
                // the trailing size field starts.
                long v2BlockStart = centralDirOffset - v2BlockSize;

                // 遍历id-value对，查找指定id的value偏移
                lastValueOffset = findKvOffset(file, v2BlockStart, centralDirOffset - 24);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        TPFLog.d("TPF.ApkUtils", "lastKv="+lastValueOffset + ",v2Sign="+v2Signed);
    }

    /**
     * A non-empty channel id from TPFChannelDist wins; otherwise 9 characters are read from the
     * APK, at offset 7 when the payment pattern is -1 and at offset 0 otherwise. Only the second
     * branch falls back to the tpf_sub_channel_id config (default "0"), so with pattern -1 a null
     * read leaves adId null and the lookup repeats on the next call.
     */
    public static String getAdId() {
        if (adId == null) {
            synchronized (ApkUtils.class) {
                if (adId == null) {
                    String adIdEncode = TPFChannelDist.getInstance().getChannelId();
                    if (-1 == paymentPattern){
                        if (TextUtils.isEmpty(adIdEncode)){
                            int adIdLength = 9;
                            int adIdOffset = 7;
                            if (v2Signed) {
                                adIdEncode = readFromSignBlock(adIdLength, adIdOffset);
                            } else {
                                adIdEncode = readFromComment(adIdLength, adIdOffset);
                            }
                            TPFLog.d("TPF.ApkUtils", "get adId from apk=" + adIdEncode);
                        }
                    }else {
                        if (TextUtils.isEmpty(adIdEncode)){
                            int adIdLength = 9;
                            int adIdOffset = 0;
                            if (v2Signed) {
                                adIdEncode = readFromSignBlock(adIdLength, adIdOffset);
                            } else {
                                adIdEncode = readFromComment(adIdLength, adIdOffset);
                            }
                            TPFLog.d("TPF.ApkUtils", "get adId from apk=" + adIdEncode);
                            if (adIdEncode == null) {
                                adIdEncode = TPFSdk.getInstance().getTpfConfig().getString("tpf_sub_channel_id", "0");
                            }
                        }
                    }
                    adId = adIdEncode;
                }
            }
        }
        return adId;
    }

    public static long getLastValueOffset() {
        return lastValueOffset;
    }

    /**
     * With pattern -1 the developer's tpf_sub_channel_id parameter wins, else the first 7
     * characters of the embedded string are used, uncached; together with getAdId this splits one
     * embedded string into characters 0..6 as sub-channel and 7..15 as ad id. Any other pattern
     * returns getAdId.
     */
    public static String getSubChannelId() {
        if (-1 == paymentPattern) {
            String subchannelId = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_sub_channel_id");
            if (TextUtils.isEmpty(subchannelId)) {
                int SUBCHANNEL_ID_LENGTH = 7;
                int SUBCHANNEL_ID_OFFSET = 0;
                if (v2Signed) {
                    subchannelId = readFromSignBlock(SUBCHANNEL_ID_LENGTH, SUBCHANNEL_ID_OFFSET);
                } else {
                    subchannelId = readFromComment(SUBCHANNEL_ID_LENGTH, SUBCHANNEL_ID_OFFSET);
                }
            }
            return subchannelId;
        }else {
            return getAdId();
        }
    }

    /**
     * Offsets count characters of the whole comment, so it must hold at least offset + length
     * characters; a shorter comment makes substring throw StringIndexOutOfBoundsException to the
     * caller.
     */
    public static String readFromComment(int length, int offset) {
        if (comment == null) {
            return null;
        } else {
            return comment.substring(offset, offset + length);
        }
    }

    /**
     * Re-reads the APK file on every call, taking length bytes that start offset bytes into the
     * found value and decoding them as UTF-8; here the offset counts bytes, not characters.
     */
    public static String readFromSignBlock(int length, long offset) {
        if (lastValueOffset == 0) {
            return null;
        }
        String apk = TPFSdk.getInstance().getApplication().getApplicationInfo().sourceDir;
        File file = new File(apk);
        byte[] valueBytes = FileUtils.readFile(file, lastValueOffset + offset, length);
        return new String(valueBytes, StandardCharsets.UTF_8);
    }

    /**
     * Masks away the sign extension so a 32-bit field read as a negative int keeps its unsigned
     * value, e.g. -1 becomes 4294967295.
     */
    public static long toUnsignedInt(int i) {
        return i & 0xffffffffL;
    }

    /**
     * Each pair is an 8-byte little-endian length followed by that many bytes, starting with a
     * 4-byte id; the result is the position just past the id of the first pair whose id is
     * 0x10000001. Each step advances by length + 8, e.g. a pair at 9500 with length 40 leads to
     * 9548, and reaching the end index returns 0, meaning not found.
     */
    private static long findKvOffset(File file, long kvContentStartIndex,
                                     long kvContentEndIndex) {
        long pairOffset = kvContentStartIndex;
        while (true) {
            byte[] idBytes = FileUtils.readFile(file, pairOffset + 8, 4);
            int id = ByteBuffer.wrap(idBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == 0x10000001) {
                return pairOffset + 12;
            } else {
                byte[] contentLenBytes = FileUtils.readFile(file, pairOffset, 8);
                // 小端模式
                long contentLen = ByteBuffer.wrap(contentLenBytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
                pairOffset += contentLen + 8;
                if (pairOffset >= kvContentEndIndex) {
                    break;
                }
            }
        }
        return 0L;
    }
}
