package com.BravoLor;

import java.util.List;

/**
 * 解析xml文档后用来存储设备列表信息的对象
 * 
 */
public class CommonData {

     //存储设备列表信息
    public static List<DeviceInfo> DeviceList = null;// 设备列表

}
