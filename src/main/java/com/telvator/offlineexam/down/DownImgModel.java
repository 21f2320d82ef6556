/*
 * Plain holder that pairs a tpid with an imgallsize value, both kept as strings and read or
 * replaced through getters and setters.
 */
package com.telvator.offlineexam.down;

public class DownImgModel {
    public String tpid;
    public String imgallsize;//总文件大小

    public String getTpid() {
        return tpid;
    }

    public void setTpid(String  tpid) {
        this.tpid = tpid;
    }

    public String getImgallsize() {
        return imgallsize;
    }

    public void setImgallsize(String  imgallsize) {
        this.imgallsize = imgallsize;
    }

}
