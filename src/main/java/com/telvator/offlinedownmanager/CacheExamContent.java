/*
 * Caches exam JSON strings as files on external storage and reads them back. Each file is named by
 * the decimal hashCode of its key and sits under offlineRandomExamContent. cacheRandomExamContent
 * calls createFile first and writes only when that reports no existing file, so an entry already
 * on disk is never overwritten that way. loadExamContent takes a full file path rather than a key
 * and decodes it as UTF-8.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Environment;

import com.prinevo.list.custom.MyToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class CacheExamContent
{
    public String ROOT_PATH = Environment.getExternalStorageDirectory()
            .getPath() + "/gjdw/offlineRandomExamContent" + File.separator;

    public Context mContext;

    public CacheExamContent(Context context)
    {
        mContext = context;
    }

    /**
     * Cache random test
     * 
     * @param tpidkey
     * @param content
     */
    public void cacheRandomExamContent(String tpidkey, String content)
    {
        // createFile also returns false after an exception. In that case the write is still tried
        // and prints its own error.
        if (!createFile(ROOT_PATH, tpidkey))
        {
            writeJsonStringData(tpidkey, content);
        }

    }

    /**
     * @param path
     * @param keyStr
     * @return 文件已存在时返回true
     */
    public boolean createFile(String path, String keyStr)
    {
        try
        {
            // The name can be negative, e.g. "-12345". Two keys with equal hashCode share one
            // file.
            File file = new File(path + String.valueOf(keyStr.hashCode()));
            if (file.exists())
            {
                MyToast.showMyToast(mContext, "我已经存在!", 0);
                return true;
            }
            else
            {
                // 如果目录不存在，就创建文件目录
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }
                // 如果文件不存在，就创建文件
                file.createNewFile();
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将接口返回json字符串数据进行缓存到本地
     * 
     * @param keyStr
     * @param myjsonStr
     */
    public void writeJsonStringData(String keyStr, String myjsonStr)
    {
        try
        {
            // 将json字符串写入以key哈希值命名的文件中
            File file = new File(ROOT_PATH + String.valueOf(keyStr.hashCode()));
            RandomAccessFile randomAccessFile = null;
            // Mode "rwd" opens without truncating and writes from offset 0. Through
            // cacheRandomExamContent the file has just been created empty.
            randomAccessFile = new RandomAccessFile(file, "rwd");

            try
            {
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the UTF-8 decoding in loadExamContent.
                randomAccessFile.write(myjsonStr.getBytes());
            }
            finally
            {
                randomAccessFile.close();
            }

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地json试题模板
     * 
     * @param url1
     */
    public String loadExamContent(String url1)
    {
        FileInputStream fs = null;
        StringBuffer sb = new StringBuffer();
        try
        {
            fs = new FileInputStream(url1);
            InputStreamReader isr = new InputStreamReader(fs, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String mimeTypeLine = null;

            // readLine drops line terminators, so the content comes back joined, e.g. "a\nb"
            // returns "ab".
            while ((mimeTypeLine = br.readLine()) != null)
            {
                sb.append(mimeTypeLine);
            }

            // Any exception, including a missing file, skips this return and ends in null.
            return sb.toString();
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (fs != null)
            {
                try
                {
                    fs.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;

    }
}
