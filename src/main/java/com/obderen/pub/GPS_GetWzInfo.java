package com.obderen.pub;

/**
 * 取地址任务的类型: 地图界面(Map_Tddw, Map_Zzdw, Map_Bjdw)只声明这个字段,不调用它的成员;
 * 按坐标取位置名称由 GPS_WzInfo 做。
 */
public class GPS_GetWzInfo {
}
