/*
 * Downloads a URL into a named file inside a directory, optionally reporting progress to a
 * Handler. After each read it sends a message with what=1 and the percent under "progress", and at
 * end of stream it sends an empty what=0. downFile returns 0 on success and 1 after any exception.
 * stopDownLoad disconnects the connection stored by the latest downFile, so it only has an effect
 * once a download has opened one.
 */
package com.mx.torvazo.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 
 * <p>Title:HttpDownloader</> 
 */  
public class HttpDownloader {  
    //用于向主线程传回下载progress  
    private int progress=0;  
    /**
     * May be null (no-argument constructor); then no progress or completion messages are sent.
     */
    private Handler updateHandler;  
      
    //用于赋初值  
    public HttpDownloader(){};  
    public HttpDownloader(Handler handler){updateHandler=handler;};  
      
    /**
     * Shared by downFile and stopDownLoad, so another thread can disconnect a download in
     * progress.
     */
    HttpURLConnection conn;  
    //用于停止下载  
    public void stopDownLoad(){  
        conn.disconnect();  
    }  

    //path是下载到的文件路径，urlString为下载地址，fileName是目标文件名称  
    public int downFile(String urlString, String path,String fileName) {  
        try {   
            URL url = new URL(urlString);   
            conn = (HttpURLConnection) url.openConnection();   
            conn.connect();  
            int length=conn.getContentLength();  
            InputStream is = conn.getInputStream();   
            // mkdir creates only the last path level, so the parent directory must already exist.
            File file = new File(path);   
            if (!file.exists()) {   
                file.mkdir();   
            }   
              
            //为避免文件命名错误，对文件名称进行形式化处理  
            int i=fileName.length();  
            // Spaces and colons are stripped from the name, so "a b:c.apk" is saved as "abc.apk".
            String strTemp=fileName.replaceAll(" ", "");  
            strTemp=strTemp.replaceAll(":", "");  
            File apkFile = new File(path,strTemp);  
              
            //如果文件已存在，先删除  
            if(apkFile.exists()){  
                apkFile.delete();  
            }  
              
            FileOutputStream fos = new FileOutputStream(apkFile);  
            int count = 0;  
            byte[] buf = new byte[1024];  
            //进度设置  
            while (true) {   
                int numread = is.read(buf);   
                if (updateHandler!=null) {  
                    count += numread;//count是已读部分  
                    // The percent is bytes read so far over the Content-Length header: 512 of 2048
                    // bytes gives 25.
                    progress=(int) (((float) count / length) * 100);//progress是已读部分与总长度相除得到的百分比  
                    Bundle bundle=new Bundle();  
                    bundle.putSerializable("progress",progress);   
                    Message msg=new Message();  
                    msg.setData(bundle);  
                    msg.what=1;  
                    updateHandler.sendMessage(msg);  
                }   
                  
                // read on a non-empty buffer returns -1 only at end of stream, so this check is
                // where the loop ends.
                if(numread<=0){  
                    //已经下载完毕  
                    if (updateHandler!=null) {
                    	//将msg的what置零，以此表示已下载完成  
                        updateHandler.sendEmptyMessage(0);  
                    }  
                    break;   
                }  
                fos.write(buf,0,numread);   
            }  
            fos.close();   
            is.close();   
        } catch (Exception e) {   
            e.printStackTrace();   
            // Any exception, from a bad URL to a failed write, turns into the return value 1 after
            // its stack trace is printed.
            return 1;   
        }   
        return 0;   
    }    
}
