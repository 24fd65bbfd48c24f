/*
 * Serializable record of one PDF entry, so it can travel whole inside an Intent Bundle.
 */
package com.zs.pdf.reader.DataModels;

import java.io.File;
import java.io.Serializable;

public class FileModel implements Serializable {
    public File model_file;
    public String create_datetime;
    public String fav_datetime;
    public int viewtype=0;
    public String file_name;
    public String file_path;
    public int fileposition=-1;
    public Boolean isfav=false;
    public int filepage=0;
}
