/*
 * Keeps a fixed catalogue of furniture, scale and wristband products in memory and answers lookups
 * over it by brand id or SKU id. The catalogue array and three lookup maps are built once during
 * class initialisation and are then only read, except that fillPriceInfo attaches prices to the
 * shared product objects. The brand-filtered queries (the two SKU-string builders, fillPriceInfo
 * and getBrandProduct) walk the array in declaration order, so reordering entries changes their
 * output order. getName and getResImg first search the catalogue and then fall back to maps of
 * extra SKUs outside it. getThirtyPart maps a SKU to the partner key whose list contains it.
 */
package com.jd.staging;

import com.jd.staging.bean.FoundInfo;
import com.jd.staging.bean.PriceInfo;
import com.jd.staging.bean.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbeddedData {

    /**
     * Brand ids stored in each ProductInfo and in FoundInfo; the id 0 is not a brand but a
     * wildcard in the brand-filtered queries, so no constant may use it.
     */
    public static final int BRAND_HAOQING = 1;
    public static final int BRAND_BONG = 2;
    public static final int BRAND_AHOME = 3;
    public static final int BRAND_ZHONGPAI = 4;
    public static final int BRAND_MUNISIDAN = 5;
    /**
     * Private, yet its value still reaches callers through the FoundInfo entries that getBrands
     * builds.
     */
    private static final int BRAND_LEHEJU = 6;
    private static final int BRAND_YOUMANJIA = 7;

    /**
     * Images for SKUs that are not in the catalogue, keyed by SKU id; getResImg reads it only
     * after the catalogue search misses.
     */
    static Map<Long, Integer> otherImgs;
    /**
     * Display names for the same extra SKUs; getName reads it only after the catalogue search
     * misses.
     */
    static Map<Long, String> otherNames;
    /**
     * Partner key to the SKU ids it covers; the two lists share no id, so getThirtyPart gets the
     * same answer whatever order the HashMap iterates in.
     */
    static Map<String, List<Long>> mMapThirtyPart;

    /**
     * The catalogue itself; it must be declared above the static block, because static
     * initialisers run in textual order and the block reads this array.
     */
    private static final ProductInfo[] infos = {
            createProductInfo(10545117323l, "中派 真皮沙发",
                    "抛光实木框架，坚固耐用\n柔软黄牛皮手感舒适\n电镀五金脚，稳定结实\n高密度海绵弹性好",
                    BRAND_ZHONGPAI, R.mipmap.a20161209_12, new int[]{R.mipmap.a20161209_11, R.mipmap.a20161209_12, R.mipmap.a20161209_13}),
            createProductInfo(1380798140l, "慕尼思丹 真皮沙发组合",
                    "搭配主流家居色彩，百搭又个性\n饱满外观造型，边几储物能力出众\n运用人体工学设计，舒适享受",
                    BRAND_MUNISIDAN, R.mipmap.a20161212_11, new int[]{R.mipmap.a20161212_11, R.mipmap.a20161212_12, R.mipmap.a20161212_13}),
            createProductInfo(1434484069l, "A家家具 餐桌餐椅组合",
                    "商品毛重：30kg\nA家家具 餐桌 小户型餐桌餐椅组合现代简约新古典白色素雅小餐桌+餐椅 一桌四椅",
                    BRAND_AHOME, R.mipmap.ahome_canzhuoyi, new int[]{R.mipmap.ahome_canzhuoyi, R.mipmap.ahome_canzhuoyi1, R.mipmap.ahome_canzhuoyi2, R.mipmap.ahome_canzhuoyi3}),
            createProductInfo(10018658753l, "A家家具 现代简约风格衣橱",
                    "设计外表干净明朗，内在层次感鲜明\n28年线下品牌保障\nE1级环保板材，防潮耐高温",
                    BRAND_AHOME, R.mipmap.a20161209_41, new int[]{R.mipmap.a20161209_41, R.mipmap.a20161209_42}),

            createProductInfo(1785274295l, "乐和居 多功能懒人沙发床",
                    "背靠五档调节，可快速变化变床\n可拆洗布套\n天然绒布材质\n底座干净清洁，平稳安全\n五金沙发脚，塑胶脚垫\n",
                    BRAND_LEHEJU, R.mipmap.a20161209_51, new int[]{R.mipmap.a20161209_51, R.mipmap.a20161209_52, R.mipmap.a20161209_53}),

            createProductInfo(1377134384l, "A家家具 简约电视柜组合",
                    "商品毛重：59kg\nA家家具 电视柜 实木电视柜 现代简约电视柜组合 全套无酒柜",
                    BRAND_AHOME, R.mipmap.ahome_dianshigui, new int[]{R.mipmap.ahome_dianshigui, R.mipmap.ahome_dianshigui2, R.mipmap.ahome_dianshigui1}),
            createProductInfo(10968071726l, "优漫佳 韩式田园家具子母床双层床 ",
                    "加高护栏，保证安全\n安全设计，稳固爬梯\n高箱设计，收纳神器\n储物爬梯，容量大",
                    BRAND_YOUMANJIA, R.mipmap.a20161209_131, new int[]{R.mipmap.a20161209_131, R.mipmap.a20161209_132, R.mipmap.a20161209_133}),
            createProductInfo(10502011298l, "A家家具 电视柜+茶几",
                    "商品毛重：20kg\nA家家具 实木电视柜现代简约电视柜（地柜式） 原木色 电视柜+茶几",
                    BRAND_AHOME, R.mipmap.ahome_chaji, new int[]{R.mipmap.ahome_chaji, R.mipmap.ahome_chaji1, R.mipmap.ahome_chaji2}),
            createProductInfo(10143189367l, "A家家具 现代简约布艺沙发组合",
                    "商品毛重：50kg\nA家家具 布艺沙发组合客厅家具转角贵妃位（亚麻+实木） 米黄色 三人位+贵妃位",
                    BRAND_AHOME, R.mipmap.ahome_shafa, new int[]{R.mipmap.ahome_shafa, R.mipmap.ahome_shafa1, R.mipmap.ahome_shafa2, R.mipmap.ahome_shafa3}),
            createProductInfo(1376892058l, "A家家具 现代简约斗柜",
                    "商品毛重：10kg\nA家家具 现代简约板木结合斗柜实木五斗柜六斗柜组合白色五斗橱 五斗柜（欧式）",
                    BRAND_AHOME, R.mipmap.ahome_guiti, new int[]{R.mipmap.ahome_guiti, R.mipmap.ahome_guiti1, R.mipmap.ahome_guiti2}),
            createProductInfo(1368994661l, "A家家具 组装式箱体床",
                    "商品毛重：75kg\n适用床垫尺寸：180cm*200cm\nA家家具 板式床双人床 实木高箱床储物床 组装式箱体床 1.5*2米单床",
                    BRAND_AHOME, R.mipmap.ahome_chuang, new int[]{R.mipmap.ahome_chuang, R.mipmap.ahome_chuang1, R.mipmap.ahome_chuang2, R.mipmap.ahome_chuang3, R.mipmap.ahome_chuang4}),

            createProductInfo(1567535749l, "乐和居 钢化玻璃茶几桌 黑白色",
                    "贴心圆角设计\n强大储物抽屉\n独特创意拉手\n钢化烤漆处理",
                    BRAND_LEHEJU, R.mipmap.a20161209_121, new int[]{R.mipmap.a20161209_121, R.mipmap.a20161209_122, R.mipmap.a20161209_123}),

            createProductInfo(1162644482l, "乐和居 简约现代 伸缩茶几",
                    "四周厚实桌脚均匀受力，稳固实木脚\n独特嵌入式支撑板，使得抽屉滑行自如\n四边圆角，完美呵护\n胡桃木色四边木纹稳定踏实",
                    BRAND_LEHEJU, R.mipmap.a20161209_141, new int[]{R.mipmap.a20161209_141, R.mipmap.a20161209_142, R.mipmap.a20161209_143}),
            createProductInfo(1111451518l, "乐和居 伸缩折叠餐桌椅组合 ",
                    "优质胡桃木贴皮脚更安全\n全新低音轨伸缩升降系统\n低甲醛净味技术",
                    BRAND_LEHEJU, R.mipmap.a20161209_151, new int[]{R.mipmap.a20161209_151, R.mipmap.a20161209_152, R.mipmap.a20161209_153}),
            createProductInfo(1329486l, "好轻Color",
                    "产品尺寸：327mm*327mm*35mm\n" +
                            "产品重量：2KG\n" +
                            "测量范围: 6斤-300斤\n" +
                            "连接方式：低功耗蓝牙4.0\n" +
                            "精度：0.2斤\n" +
                            "材质：铝合金电极片、BIA芯片、LED屏幕。\n" +
                            "商品亮点详情：\n" +
                            "1.十项身体数据监测记录。\n" +
                            "2.首款以“斤”为单位的秤\n" +
                            "3.定制私人健康训练计划。\u0020\n" +
                            "3.针对性健康饮食建议\n" +
                            "4.健身达人社区，健身交流分享。", BRAND_HAOQING, R.mipmap.yunmai_bai3,
                    new int[]{R.mipmap.yunmai_bai3, R.mipmap.yunmai_bai2, R.mipmap.yunmai_bai1, R.mipmap.yunmai_bai_liti, R.mipmap.yunmai_bai_qian, R.mipmap.yunmai_bai_ce}),
            createProductInfo(1745191l, "好轻mini白",
                    "产品尺寸：260mm*260mm*19mm\n" +
                            "产品重量：0.9KG\n" +
                            "测量范围: 6斤-300斤\n" +
                            "连接方式：美国德州仪器（TI）蓝牙4.0芯片\n" +
                            "精度：0.2斤\n" +
                            "材质： BIA芯片、LED屏幕。\n" +
                            "商品亮点详情：\n" +
                            "1.身型更小，作为更大。\n" +
                            "2.首款以“斤”为单位的秤\n" +
                            "3.定制私人健康训练计划。\u0020\n" +
                            "3.针对性健康饮食建议\n" +
                            "4.健身达人社区，健身交流分享。", BRAND_HAOQING, R.mipmap.yunmai_mini4,
                    new int[]{R.mipmap.yunmai_mini4, R.mipmap.yunmai_mini3, R.mipmap.yunmai_mini2, R.mipmap.yunmai_mini1, R.mipmap.yunmai_mini5, R.mipmap.yunmai_mini6}),
            createProductInfo(1208054l, "好轻",
                    "产品尺寸：327mm*327mm*35mm\n" +
                            "产品重量：2.2KG\n" +
                            "测量范围: 6斤-300斤\n" +
                            "连接方式：低功耗蓝牙4.0\n" +
                            "精度：0.2斤\n" +
                            "材质：ITO高级导电镀膜工艺、BIA芯片、LCD屏幕。\n" +
                            "商品亮点详情：\n" +
                            "1.10项身体数据监测\n" +
                            "2.真人私教一对一指导\n" +
                            "3.APP针对性健康饮食健身建议\n" +
                            "4.支持16人共同使用，全家使用。\"", BRAND_HAOQING, R.mipmap.haoqing3,
                    new int[]{R.mipmap.haoqing1, R.mipmap.haoqing2, R.mipmap.haoqing3, R.mipmap.haoqing4, R.mipmap.haoqing5, R.mipmap.haoqing6}),
            createProductInfo(3214663l, "好轻2",
                    "产品尺寸：327mm*327mm*35mm\n" +
                            "产品重量：2.2KG\n" +
                            "测量范围: 6斤-300斤\n" +
                            "连接方式：低功耗蓝牙4.0、wifi\n" +
                            "精度：0.2斤\n" +
                            "供电系统：USB-C快速充电\n" +
                            "显示屏：1136颗LED隐式点阵显示屏\n" +
                            "商品亮点详情：\n" +
                            "1无线WI-FI连接。\n" +
                            "2.10项身体数据监测记录。\n" +
                            "3.地狱式智能闹钟功能。\u0020\n" +
                            "3.天气情况的播报\n" +
                            "4.万向轴秤脚，360秤脚旋转范围。", BRAND_HAOQING, R.mipmap.haoqing_bai,
                    new int[]{R.mipmap.haoqing_bai, R.mipmap.haoqing_bei_yin, R.mipmap.haoqing_liti_bai, R.mipmap.haoqing_liti_yin, R.mipmap.haoqing_liti, R.mipmap.haoqing_xie, R.mipmap.haoqing_zheng}),
            createProductInfo(3086769l, "bong3黑色",
                    "商品名称：bong 3 HR心率血氧智能运动手环\n" +
                            "商品价格：169\n" +
                            "商品参数： 处理器：高性能Cortex-M4  重量：16.1g，兼容平台：Android iOS，尺寸：445*101*90，颜色：黑色\n" +
                            "商品亮点：大屏中文显示，效率运动指导，心率血氧监测", BRAND_BONG, R.mipmap.bong3_322,
                    new int[]{R.mipmap.bong3_322, R.mipmap.bong3_323, R.mipmap.bong3_324, R.mipmap.bong3_325, R.mipmap.bong3_326, R.mipmap.bong3_327}),
            createProductInfo(3477902l, "bong3星空",
                    "商品名称：bong 3 HR 星空 智能心率手环\n" +
                            "商品价格：169\n" +
                            "商品参数： 处理器：高性能Cortex-M4 重量：16.1g，防水等级：IP67  兼容平台：Android、iOS尺寸：445*101*90\n" +
                            "商品亮点：黄道十二星限量设计款，大屏中文显示，效率运动指导，心率血氧监测", BRAND_BONG, R.mipmap.bong3_328,
                    new int[]{R.mipmap.bong3_328, R.mipmap.bong3_329, R.mipmap.bong3_330, R.mipmap.bong3_331, R.mipmap.bong3_332, R.mipmap.bong3_333}),


    };


    /**
     * Filled once in the static block with each entry of infos in array order; fillPriceInfo
     * declares a local list of the same name, so it builds a fresh result and leaves this one
     * untouched.
     */
    private static final List<ProductInfo> productInfos = new ArrayList<>();

    static {
        //初始化
        for (ProductInfo productInfo : infos) {
            productInfos.add(productInfo);
        }

        // The maps are assigned here rather than at declaration, so every lookup through them sees
        // them only after class initialisation has completed.
        otherImgs = new HashMap<>();
        otherImgs.put(2060618l, R.drawable.tmp_imac);
        otherImgs.put(1856583l, R.drawable.tmp_iphone_deep_grey);
        otherImgs.put(1856581l, R.drawable.tmp_iphone_gold);
        otherImgs.put(1856584l, R.drawable.tmp_iphone_rose_gold);
        otherImgs.put(1856582l, R.drawable.tmp_iphone_silver);
        otherImgs.put(1378536l, R.drawable.tmp_macbook);

        otherNames = new HashMap<>();
        otherNames.put(2060618l, "Apple iMac 21.5英寸一体机（双核 Core i5 处理器/8GB内存/1TB存储 MK142CH）");
        otherNames.put(1856583l, "Apple iPhone 6s (A1700) 16G 深空灰色 移动联通电信4G手机");
        otherNames.put(1856581l, "Apple iPhone 6s (A1700) 16G 金色 移动联通电信4G手机");
        otherNames.put(1856584l, "Apple iPhone 6s (A1700) 16G 玫瑰金色 移动联通电信4G手机");
        otherNames.put(1856582l, "Apple iPhone 6s (A1700) 16G 银色 移动联通电信4G手机");
        otherNames.put(1378536l, "Apple MacBook Air 11.6英寸笔记本电脑 银色(Core i5 处理器/4GB内存/128GB SSD闪存 MJVM2CH)");

        mMapThirtyPart = new HashMap<>();
        List<Long> IStagingskuIds = new ArrayList<>();
        IStagingskuIds.add(10545117323l);
        IStagingskuIds.add(10018658753l);
        IStagingskuIds.add(1785274295l);
        mMapThirtyPart.put("ISTAGING", IStagingskuIds);

        List<Long> YXskuIds = new ArrayList<>();
        YXskuIds.add(1380798140l);
        YXskuIds.add(10968071726l);
        YXskuIds.add(1567535749l);
        YXskuIds.add(1162644482l);
        YXskuIds.add(1111451518l);
        mMapThirtyPart.put("易绚", YXskuIds);
    }

    /**
     * Returns the SKU ids of the matching brand joined by commas, for example brand 2 gives
     * "3086769,3477902"; an id that matches nothing gives the empty string.
     */
    public static String getSkuIdsByBrand(int brandId) {
        StringBuilder skuIdsStr = new StringBuilder();
        for (ProductInfo productInfo : infos) {
            // brandId 0 selects every product, so getSkuIdsByBrand(0) lists all catalogue SKUs.
            if (brandId == 0 || brandId == productInfo.getBrandId()) {
                // Checking the builder length puts a separator only between entries, never before
                // the first one or after the last.
                if (skuIdsStr.length() > 0) {
                    skuIdsStr.append(",");
                }
                skuIdsStr.append(String.valueOf(productInfo.getSkuId()));
            }
        }
        return skuIdsStr.toString();
    }

    // format: skuId,1;skuId,1 (",1" only when withOneStock is set)
    public static String getSkuIdsByBrand(int brandId, boolean withOneStock) {
        // With withOneStock set, brand 2 gives "3086769,1;3477902,1"; without it the same call
        // gives "3086769;3477902".
        StringBuilder skuIdsStr = new StringBuilder();
        for (ProductInfo productInfo : infos) {
            if (brandId == 0 || brandId == productInfo.getBrandId()) {
                if (skuIdsStr.length() > 0) {
                    skuIdsStr.append(";");
                }
                skuIdsStr.append(String.valueOf(productInfo.getSkuId()));
                if (withOneStock) {
                    skuIdsStr.append(",1");
                }
            }
        }

        return skuIdsStr.toString();
    }

    /**
     * Returns products of the brand (0 for all) in array order; with a null price list every
     * matching product is returned without a price, while a non-null list keeps only products that
     * have a matching price, so an empty list gives an empty result.
     */
    public static List<ProductInfo> fillPriceInfo(int brandId, List<PriceInfo> priceInfos) {
        // This local shadows the static productInfos field, so each call returns a new list.
        List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
        // The label lets the inner loop jump straight to the next product once a price has been
        // found.
        nextProduct:
        for (ProductInfo productInfo : infos) {
            if (brandId == 0 || productInfo.getBrandId() == brandId) {
                if (priceInfos != null) {
                    for (PriceInfo priceInfo : priceInfos) {
                        // Both ids are primitive longs, so this compares values directly; for
                        // example, brand 2 with prices only for 3086769 returns just the black
                        // bong3.
                        if (priceInfo.getSkuId() == productInfo.getSkuId()) {
                            // The price is written into the shared catalogue object, so it stays
                            // attached after this call and is visible to anyone holding the same
                            // ProductInfo.
                            productInfo.setPriceInfo(priceInfo);
                            productInfos.add(productInfo);
                            // Stopping at the first match means a duplicate price entry for a SKU
                            // neither adds the product twice nor overrides the first price.
                            continue nextProduct;
                        }
                    }
                } else {
                    productInfos.add(productInfo);
                }
            }
        }
        return productInfos;
    }

    /**
     * Catalogue entries are created with hasActive false through this overload.
     */
    private static ProductInfo createProductInfo(long skuId, String name, String describe, int brandId, int listImg, int[] detailImgs) {
        return createProductInfo(false, skuId, name, describe, brandId, listImg, detailImgs);
    }


    private static ProductInfo createProductInfo(boolean hasActive, long skuId, String name, String describe, int brandId, int listImg, int[] detailImgs) {
        // The constructor takes hasActive last, unlike this method's parameter order.
        return new ProductInfo(skuId, name, describe, brandId, listImg, detailImgs, hasActive);
    }

    /**
     * Collects up to count products of the given brand other than skuId, in array order; for skuId
     * 1785274295, brand 6 and count 2 it skips that SKU, adds 1567535749 and 1162644482, and stops
     * before 1111451518.
     */
    public static List<ProductInfo> getBrandProduct(long skuId, int brandId, int count) {
        List<ProductInfo> products = new ArrayList<>();
        for (ProductInfo productInfo : infos) {
            // Here brandId 0 matches nothing, since no product carries that id.
            if (productInfo.getBrandId() == brandId) {
                if (productInfo.getSkuId() != skuId) {
                    products.add(productInfo);
                }
            }
            // The size check follows every product, matching or not, so when count is 0 the loop
            // stops after the first entry, having added that entry only if it matches.
            if (products.size() >= count) {
                break;
            }
        }
        return products;
    }

    /**
     * Entries for brands 3 and 6 always come first; all adds brands 1 and 2 after them, while the
     * remaining brand ids never appear in this list.
     */
    public static List<FoundInfo> getBrands(boolean all) {
        List<FoundInfo> foundInfoList = new ArrayList<>();
        foundInfoList.add(new FoundInfo(BRAND_AHOME, "A家", R.mipmap.furniture_banner));
        foundInfoList.add(new FoundInfo(BRAND_LEHEJU, "乐和居", R.mipmap.banner_shafa));
        if (all) {
            foundInfoList.add(new FoundInfo(BRAND_HAOQING, "好轻", R.mipmap.haoqing_banner));
            foundInfoList.add(new FoundInfo(BRAND_BONG, "Bong 3", R.mipmap.bong3_banner));
        }
        return foundInfoList;
    }

    /**
     * Resolves a display name from the catalogue first and then from otherNames; it returns the
     * empty string for 0 or an unknown SKU, so callers cannot tell those two cases apart.
     */
    public static String getName(long skuId) {
        if (skuId == 0) {
            return "";
        }
        for (ProductInfo productInfo : infos) {
            if (skuId == productInfo.getSkuId()) {
                return productInfo.getName();
            }
        }
        // otherSkuId is unboxed to long for the comparison, so the match is by value, not by
        // reference.
        for (Long otherSkuId : otherNames.keySet()) {
            if (skuId == otherSkuId) {
                return otherNames.get(otherSkuId);
            }
        }
        return "";
    }

    /**
     * Mirrors getName for images: the catalogue's list image first, then otherImgs, and 0 for a
     * zero or unknown SKU.
     */
    public static int getResImg(long skuId) {
        if (skuId == 0) {
            return 0;
        }
        for (ProductInfo productInfo : infos) {
            if (skuId == productInfo.getSkuId()) {
                return productInfo.getListImg();
            }
        }
        // As in getName, the Long key is unboxed, so the SKU is compared by value.
        for (Long otherSkuId : otherImgs.keySet()) {
            if (skuId == otherSkuId) {
                return otherImgs.get(otherSkuId);
            }
        }
        return 0;
    }


    /**
     * Returns the partner key whose SKU list holds skuId, for example "易绚" for 1380798140, or null
     * when no list contains it.
     */
    public static String getThirtyPart(int brandId, long skuId) {
        String partner = null;
        for (String key : mMapThirtyPart.keySet()) {
            List<Long> skuIds = mMapThirtyPart.get(key);
            // contains boxes skuId to a Long and relies on Long.equals, which compares by value,
            // so a SKU found in a list matches even though it is a different object.
            if (skuIds != null && skuIds.size() > 0 && skuIds.contains(skuId)) {
                partner = key;
                break;
            }
        }
        return partner;
    }

}
