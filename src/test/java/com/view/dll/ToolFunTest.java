package com.view.dll;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The conversions the Data_ classes run on every field the server sends (JSON null comes as "null"). */
public class ToolFunTest {

    @Test
    public void dealNullTurnsNullAndJsonNullIntoEmpty() {
        assertEquals("", ToolFun.F_StringDealNull(null));
        assertEquals("", ToolFun.F_StringDealNull("null"));
        // Only null and the literal "null" become empty, and surrounding spaces are kept.
        assertEquals(" a ", ToolFun.F_StringDealNull(" a "));
    }

    @Test
    public void toIntGivesZeroForMissingOrBadValuesAndCutsDecimals() {
        assertEquals(0, ToolFun.F_StringToInt(null));
        assertEquals(0, ToolFun.F_StringToInt("null"));
        assertEquals(0, ToolFun.F_StringToInt(""));
        assertEquals(0, ToolFun.F_StringToInt("abc"));
        // Surrounding spaces are trimmed before parsing.
        assertEquals(12, ToolFun.F_StringToInt(" 12 "));
        assertEquals(-3, ToolFun.F_StringToInt("-3"));
        // Decimals are cut and not rounded, so "12.80" gives 12.
        assertEquals(12, ToolFun.F_StringToInt("12.80"));
    }

    @Test
    public void toDdbGivesZeroForMissingOrBadValues() {
        assertEquals(0, ToolFun.F_StringToDdb(null), 0);
        assertEquals(0, ToolFun.F_StringToDdb("null"), 0);
        assertEquals(0, ToolFun.F_StringToDdb("x1"), 0);
        // A trailing space is tolerated here too.
        assertEquals(116.3975, ToolFun.F_StringToDdb("116.3975 "), 0);
    }
}
