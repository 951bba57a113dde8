package com.obderen.pub;

/**
 * 后台定位历史记录服务：登录页和定时器按此名启动，定位与记录就是 LocationService_His_1 所做的
 * （它自己的定时器也按此名重启服务）。
 */
public class LocationService_His extends LocationService_His_1 {
}
