package com.obderen.gxpb;

/**
 * 班级查询任务的类型: 加入页(Yd_PbTeam_Add)和 Yd_Main_A 只声明这个字段,不调用它的成员。
 */
public class Data_BjSearch extends Thread {
}
