package com.obderen.gxpb;

/**
 * 跑步考试轨迹：与跑步轨迹相同的界面，sm为考试未达标的原因。
 */
public class Yd_Lst_MyMx_GjView_Ks extends Yd_Lst_MyMx_GjView {
}
