package com.alronex.graphicblender.core;

import java.util.Calendar;

public class FileUtil
{
    public String buildOutputImagePath(String outputFolderPath)
    {
        StringBuilder outputImagePath = new StringBuilder(outputFolderPath);
        // The full time in milliseconds is used, so names keep growing over time, e.g. img_1700000000000.png.
        outputImagePath.append("/img_").append(Calendar.getInstance().getTimeInMillis()).append(".png");
        return outputImagePath.toString();
    }
}
