/*
 * Checks the converters from ConverterFactory: zh_tw turns simplified Chinese into traditional,
 * zh_cn turns it back to the same text, and other codes are refused.
 */
package app.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConverterTest {

    @Test
    public void simplifiedSentenceTurnsTraditionalAndBack() {
        // The Latin word and the digits pass through both conversions unchanged.
        String simplified = "这里的书为什么让我们读了两遍？Chapter 12 还没有更新。";
        String traditional = ConverterFactory.getInstance().getConverter("zh_tw").convert(simplified);
        assertEquals("這裡的書為什麼讓我們讀了兩遍？Chapter 12 還沒有更新。", traditional);
        assertEquals(simplified, ConverterFactory.getInstance().getConverter("zh_cn").convert(traditional));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownLanguageIsRefused() {
        ConverterFactory.getInstance().getConverter("zh_hk");
    }
}
