/*
 * Copies one file to a path, first creating missing parent folders and overwriting any file
 * already at the destination.
 */
package com.zalvidor.shentu.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

    /**
     * 复制文件 src 到 dest, 目标目录不存在时创建
     */
    public static void saveFile(String src, String dest) throws IOException {
        File destFile = new File(dest);
        destFile.getParentFile().mkdirs();
        Files.copy(new File(src).toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
