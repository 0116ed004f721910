/*
 * Checks that CommonUtils.calcTotalPrice fills a SignDetailModel's shown prices the way the server
 * prices the catalogue. Each test first fetches a model through RetrofitHelper's signInfo, then
 * picks series, fonts and options on it, and then asks for the total. A true return means both
 * prices were written, and a false one means the earlier price is left as it was.
 */
package com.ralrilia.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;
import com.ralrilia.thllibrary.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** CommonUtils.calcTotalPrice against the prices the server works out from catalogue.json. */
@RunWith(RobolectricTestRunner.class)
public class PriceRulesTest extends AppTestSupport {

    /**
     * Blocks until the signInfo call emits once and unwraps its data, so every test starts from
     * the model as the server sent it; a failed call throws here instead of returning a
     * half-filled model.
     */
    private static SignDetailModel signInfo(String type, String seriesId, String fontId) {
        return RetrofitHelper.getInstance().signInfo(type, seriesId, fontId).blockingFirst().getData();
    }

    @Test
    public void totalCountsExtrasPerFontThenDiscountsAndRoundsAsTheServer() {
        // 三款套餐 (80 %), fonts 29.9 + 39.9 + 49.9, extras (10 + 15) for each of the three fonts
        SignDetailModel m = signInfo("master", "13", "103");
        // Worked total: fonts 29.9 + 39.9 + 49.9 = 119.7, extras 25 × 3 = 75, so 194.7 before the
        // discount and 194.7 × 0.8 = 155.76 after it.
        m.setFont(m.getFont_list().subList(0, 3));
        m.setOption(m.getOptions());
        assertTrue(CommonUtils.calcTotalPrice(m, 0));
        assertEquals("¥194.70", m.getShow_origin_price());
        assertEquals("¥155.76", m.getShow_price());

        // 14.9 at 85 % is 12.665 as a double just below the tie: rounds down
        SignDetailModel p = signInfo("personal", "22", "203");
        // Clearing the server's show_price first proves the call writes the discounted price
        // rather than leaving the value that came with the model.
        p.setShow_price(null);
        assertTrue(CommonUtils.calcTotalPrice(p, 1));
        assertEquals("¥12.66", p.getShow_price());
        assertEquals("¥14.90", p.getShow_origin_price());
    }

    @Test
    public void noTotalWithoutPackageOrFonts() {
        SignDetailModel m = signInfo("master", null, "101");
        assertFalse(CommonUtils.calcTotalPrice(m, 0)); // no package
        assertEquals("¥29.90", m.getShow_price());
        // Picks the first series but no fonts, so the false result below comes from the empty font
        // list alone.
        m.setSeries(m.getSeries_list().get(0));
        m.setFont(new ArrayList<>());
        assertFalse(CommonUtils.calcTotalPrice(m, 0)); // no font
        assertEquals("¥29.90", m.getShow_price());
    }
}
