/*
 * Builds a fixed in-memory list of task statuses with no outside data source. It holds sixteen
 * entries marked 已完成, numbered 1 to 16, followed by ten marked 未完成, numbered 1 to 10.
 */
package com.weldaro.lum.utils;

import com.weldaro.lum.bean.TaskStatues;

import java.util.ArrayList;
import java.util.List;

public class TaskUtil {
    /**
     * Returns a fresh list of 26 fixed entries each call.
     */
    public static List<TaskStatues> getTaskStatusList(){
       // A new ArrayList on each call, so a caller may add, remove or reorder entries without
       // affecting later calls.
       List<TaskStatues> dataList = new ArrayList<>();

        dataList.add(new TaskStatues("1","已完成"));
        dataList.add(new TaskStatues("2","已完成"));
        dataList.add(new TaskStatues("3","已完成"));
        dataList.add(new TaskStatues("4","已完成"));
        dataList.add(new TaskStatues("5","已完成"));
        dataList.add(new TaskStatues("6","已完成"));
        dataList.add(new TaskStatues("7","已完成"));
        dataList.add(new TaskStatues("8","已完成"));
        dataList.add(new TaskStatues("9","已完成"));
        dataList.add(new TaskStatues("10","已完成"));
        dataList.add(new TaskStatues("11","已完成"));
        dataList.add(new TaskStatues("12","已完成"));
        dataList.add(new TaskStatues("13","已完成"));
        dataList.add(new TaskStatues("14","已完成"));
        dataList.add(new TaskStatues("15","已完成"));
        dataList.add(new TaskStatues("16","已完成"));
        // Numbering restarts here, so first arguments 1 to 10 each appear twice. A lookup by that
        // value alone matches two entries, for example "3" finds both the 已完成 and the 未完成 entry.
        dataList.add(new TaskStatues("1","未完成"));
        dataList.add(new TaskStatues("2","未完成"));
        dataList.add(new TaskStatues("3","未完成"));
        dataList.add(new TaskStatues("4","未完成"));
        dataList.add(new TaskStatues("5","未完成"));
        dataList.add(new TaskStatues("6","未完成"));
        dataList.add(new TaskStatues("7","未完成"));
        dataList.add(new TaskStatues("8","未完成"));
        dataList.add(new TaskStatues("9","未完成"));
        dataList.add(new TaskStatues("10","未完成"));

        return dataList;
    }
}
