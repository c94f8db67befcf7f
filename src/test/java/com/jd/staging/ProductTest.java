/*
 * Drives the product screens under Robolectric: the home grid, the detail screen, parcelling of a
 * product, and the 3D and AR launches into the engine activity. Every test that opens a screen
 * first grants permissions, and the detail screen is built from an intent carrying the product as
 * an extra. openDetail takes that product from the embedded catalogue, so the detail tests can use
 * only catalogue SKUs. Server effects are checked through the gateway's request counts. Engine
 * launches are checked through the started intent and the static values ShareWithUnity holds.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.atap.tango.TangoClientLibLoader;
import com.google.atap.tango.ux.TangoUxLayout;
import com.google.unity.GoogleUnityActivity;
import com.jd.staging.bean.ProductInfo;
import com.jd.staging.product.ProductDetail;
import com.jd.staging.unity.UnityParams;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class ProductTest extends AppTest {
    private static ProductDetail openDetail(long skuId) {
        grantPermissions();
        ProductInfo product = null;
        // The product comes from the list EmbeddedData.fillPriceInfo(0, null) builds. The loop
        // keeps the last match, and an unknown SKU leaves product null, which then goes into the
        // intent as a null extra.
        for (ProductInfo info : EmbeddedData.fillPriceInfo(0, null)) {
            if (info.getSkuId() == skuId) {
                product = info;
            }
        }
        Intent intent = new Intent(app(), ProductDetail.class).putExtra(ProductDetail.PARAM_PRODUCT_INFO, product);
        // setup() takes the activity through create, start and resume, so the returned screen
        // already has its views bound to the product.
        return Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
    }

    @Test
    public void homeGridShowsPricedCatalogueUnderTheBrandHeader() {
        grantPermissions();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View home = ((ViewPager) main.findViewById(R.id.vp_page)).getChildAt(0);
        // The grid fills in asynchronously, so the test waits for all 20 price views before the
        // index lookups below read the lists.
        waitFor(() -> texts(home, R.id.tv_price).size() == 20);
        assertEquals(2, views(home, R.id.iv_brand).size());
        List<String> names = texts(home, R.id.tv_name);
        // The name and price lists come back in the same view order, so one index serves both.
        // indexOf gives -1 for an absent name, and get(-1) would then throw.
        int sofa = names.indexOf("中派 真皮沙发");
        assertEquals("￥ 6999.00", texts(home, R.id.tv_price).get(sofa));

        // The catalogue name ends in a space, and indexOf matches it only with that space
        // included.
        int unpriced = names.indexOf("乐和居 伸缩折叠餐桌椅组合 ");
        ((View) views(home, R.id.tv_name).get(unpriced).getParent()).performClick();
        assertEquals("暂无价格，请稍后重试", lastToast());
        ((View) views(home, R.id.tv_name).get(sofa).getParent()).performClick();
        ProductDetail detail = follow(main, ProductDetail.class);
        assertEquals("￥ 6999.00", ((TextView) detail.findViewById(R.id.tv_checkout_price)).getText().toString());
    }

    @Test
    public void detailShowsProductBannerAndRelatedProductsOfItsBrandAndQueriesStock() {
        // The gateway's count carries over from earlier tests, so the check compares against a
        // baseline taken before the screen opens.
        int stockQueries = gateway.requests("/product/stock");
        ProductDetail detail = openDetail(1434484069L);
        waitFor(() -> gateway.requests("/product/stock") == stockQueries + 1);
        assertEquals("A家家具 餐桌餐椅组合", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_desc)).getText().toString().startsWith("商品毛重：30kg"));
        ViewPager banner = detail.findViewById(R.id.banner_view_pager);
        assertEquals(4 * 3, banner.getAdapter().getCount());
        // All four related-product slots must be visible, and each name must start with the opened
        // product's brand prefix.
        int[] related = {R.id.ll_related_product_1, R.id.ll_related_product_2, R.id.ll_related_product_3, R.id.ll_related_product_4};
        for (int id : related) {
            View slot = detail.findViewById(id);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertTrue(((TextView) slot.findViewById(R.id.tv_name)).getText().toString().startsWith("A家家具"));
        }
    }

    @Test
    public void aProductPricedWithoutItsOriginalPriceStillParcels() {
        Parcel parcel = Parcel.obtain();
        // The four-argument constructor sets no original price. Writing the product and reading it
        // back must still give the price.
        new ProductInfo(1L, "椅子", "实木", 99.0).writeToParcel(parcel, 0);
        // Reading would start where writing stopped unless the position is reset to 0.
        parcel.setDataPosition(0);
        assertEquals(99.0, ProductInfo.CREATOR.createFromParcel(parcel).getPrice(), 0);
    }

    @Test
    public void threeDOpensTheEngineAndArNeedsTango() {
        ProductDetail detail = openDetail(10545117323L);
        // Without Tango loaded, AR is refused with a toast, while 3D goes to the engine activity.
        click(detail, R.id.tv_ar);
        assertEquals("AR目前仅支持Tango手机", lastToast());
        click(detail, R.id.tv_3d);
        GoogleUnityActivity engine = follow(detail, GoogleUnityActivity.class);
        assertEquals(10545117323L, engine.getIntent().getLongExtra(UnityParams.PARAM_MODEL_SKUID, 0));
        assertTrue(engine.getIntent().getBooleanExtra(UnityParams.PARAM_IS_3D, false));
        assertEquals("ISTAGING", engine.getIntent().getStringExtra(UnityParams.PARAM_THIRTY_PART));
        // ShareWithUnity keeps the SKU and the mode as static values. is3D reports 1 here for 3D,
        // and 0 for AR in the next test.
        assertEquals(10545117323L, ShareWithUnity.getModelSkuId());
        assertEquals(1, ShareWithUnity.is3D());
    }

    @Test
    public void arWithTangoOpensTheEngineWithTheTangoUx() {
        // Marks the Tango library as loaded so the AR path is taken. The finally block resets it
        // so later tests see no Tango.
        TangoClientLibLoader.setLoadedForTest(true);
        try {
            ProductDetail detail = openDetail(10545117323L);
            click(detail, R.id.tv_ar);
            GoogleUnityActivity engine = follow(detail, GoogleUnityActivity.class);
            assertEquals(0, ShareWithUnity.is3D());
            ViewGroup root = (ViewGroup) ((ViewGroup) engine.findViewById(android.R.id.content)).getChildAt(0);
            // The test expects the Tango UX layout as the second child of the content root. It
            // then waits for the layout's connection screen to show.
            TangoUxLayout ux = (TangoUxLayout) root.getChildAt(1);
            waitFor(ux::isConnectionScreenShowing);
        } finally {
            TangoClientLibLoader.setLoadedForTest(false);
        }
    }
}
