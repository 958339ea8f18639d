package com.alronex.graphicblender.core;

import java.util.Calendar;

public class FileUtil
{
    public String buildOutputImagePath(String outputFolderPath)
    {
        StringBuilder outputImagePath = new StringBuilder(outputFolderPath);
        // Calendar.MILLISECOND is 0 to 999, so names range from img_0.png to img_999.png.
        outputImagePath.append("/img_").append(Calendar.getInstance().get(Calendar.MILLISECOND)).append(".png");
        return outputImagePath.toString();
    }
}
