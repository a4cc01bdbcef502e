/*
 * Holds static tables describing sixteen chart indicators as parallel arrays, where index i means
 * the same indicator everywhere: MA, BOLL, EXPMA, FXBS1, MACD, RSI, KDJ, CCI, PSY, WR, DMI, ROC,
 * TRIX, FXBS, MTM, FXBS2. Titles, codes, keys, series labels, line names, parameter names,
 * defaults, steps, maximums and descriptions are all read by that shared index. The
 * two-dimensional tables also agree row by row on how many series or parameters each indicator
 * has. Adding or reordering an indicator means editing every indexed array at the same position.
 */
package com.zennoza.gold.m125.indicator;

public class IndicatorConstants {
    //标题
    public static String[] indicatorTitles = {"MA-移动平均线", "BOLL-布林线", "EXPMA-指数平滑移动平均线","FXBS1-波段神器", "MACD-指数平滑移动平均数",
            "RSI-强弱指标", "KDJ-随机指标", "CCI-顺势指标", "PSY-心里线", "WR-威廉指标", "DMI-趋向指标", "ROC-变动率指标",
            "TRIX-三重指数平滑平均线", "FXBS-买卖点指标", "MTM-动力指标","FXBS2-波段奇准"};
    /**
     * Short codes in the same order as indicatorTitles; for example index 4 is MACD in both, and
     * its parameters sit at defaultParams[4].
     */
    public static String[] indicatorCodes = {"MA", "BOLL", "EXPMA", "FXBS1", "MACD", "RSI", "KDJ", "CCI", "PSY", "WR", "DMI", "ROC", "TRIX", "FXBS", "MTM", "FXBS2"};
    /**
     * Legend text with one row per indicator and one entry per plotted series; each row has the
     * same length as the matching lineNames row, for example three for KDJ and four for DMI.
     */
    public final static String[][] seriesLabels = {
            {"MA1:", "MA2:", "MA3:"},
            {"UPPER:", "MID:", "LOWER:"},
            {"MA1:", "MA2:", "MA3:", "MA4:"},
            {"多头:", "空头:"},
            {" DIF:", " DEA:", " MACD:"},
            {" RSI1:", " RSI2:", " RSI3:"},
            {" K:", " D:", " J:"},
            {" CCI:"},
            {" PSY:"},
            {" WR1:", " WR2:"},
            {" +DI:", " -DI:", " ADX:", " ADXR:"},
            {" ROC:", " ROCMA:"},
            {" TRIX:", " TRMA:"},
            {" Buy:", " Sell:"},
            {" MTM:", " MTMMA:"},
            {" 生命线:", " 红灯买:", " 绿灯卖:"}
    };

    /**
     * Lowercase keys aligned by index with indicatorCodes, sixteen entries like the other tables.
     */
    public static String[] indicatorKeys = {"ma", "boll", "expma", "fxbs1", "macd", "rsi", "kdj", "cci", "psy", "wr", "dmi", "roc", "tris", "fxbs", "mtm", "fxbs2"};

    /**
     * Colors are eight-digit hex strings that begin with ff; the color orders below reuse these
     * fields.
     */
    public static String colorRed = "#ffe32222";
    public static String colorGreen = "#ff119e11";
    public static String colorAmber = "#ffffae00";
    public static String colorBlue = "#ff05bbf2";
    public static String colorPink = "#fff847bd";
    /**
     * Built from the color fields when the class initializes, so the arrays hold those string
     * references and later reassigning a color field does not change them. colorOrderA has four
     * entries, the largest series count in seriesLabels, while B and C have five.
     */
    public static String[] colorOrderA = {IndicatorConstants.colorAmber, IndicatorConstants.colorBlue, IndicatorConstants.colorPink, IndicatorConstants.colorRed};
    public static String[] colorOrderB = {IndicatorConstants.colorRed, IndicatorConstants.colorGreen, IndicatorConstants.colorAmber, IndicatorConstants.colorBlue, IndicatorConstants.colorPink};
    public static String[] colorOrderC = {IndicatorConstants.colorAmber, IndicatorConstants.colorRed, IndicatorConstants.colorGreen, IndicatorConstants.colorBlue, IndicatorConstants.colorPink};


    /**
     * Series names matching seriesLabels row for row without the colon and leading space, except
     * the DMI row, whose first two entries add PDI and MDI in parentheses.
     */
    public final static String[][] lineNames = {
            {"MA1", "MA2", "MA3"},
            {"UPPER", "MID", "LOWER"},
            {"MA1", "MA2", "MA3", "MA4"},
            {"多头", "空头"},
            {"DIF", "DEA", "MACD"},
            {"RSI1", "RSI2", "RSI3"},
            {"K", "D", "J"},
            {"CCI"},
            {"PSY"},
            {"WR1", "WR2"},
            {"+DI(PDI)", "-DI(MDI)", "ADX", "ADXR"},
            {"ROC", "ROCMA"},
            {"TRIX", "TRMA"},
            {"Buy", "Sell"},
            {"MTM", "MTMMA"},
            {"生命线", "红灯买", "绿灯卖"}
    };

    /**
     * Each row has the same length as the matching rows of defaultParams, paramSteps and
     * paramMaxValues, so parameter j of indicator i is found at [i][j] in all four tables.
     */
    public final static String[][] paramNames = {
            {"短周期", "中周期", "长周期"},
            {"周期", "宽度"},
            {"周期1", "周期2", "周期3", "周期4"},
            {"周期N", "周期M", "周期X"},
            {"快速EMA", "慢速EMA", "MACD SMA"},
            {"短周期", "中周期", "长周期"},
            {"周期", "K参数", "J参数"},
            {"周期"},
            {"周期"},
            {"周期N", "周期M"},
            {"周期N", "周期M"},
            {"周期N", "周期M"},
            {"周期N", "周期M"},
            {"周期N", "周期M", "周期X"},
            {"短周期", "中周期"},
            {"周期N", "周期M", "周期X", "周期Y"}
    };

    /**
     * For MACD at index 4 the first parameter, 快速EMA, has default 12, step 5 and maximum 40, and
     * the third has default 9, step 2 and maximum 60. Every default shown is at or below its
     * maximum.
     */
    public final static int[][] defaultParams = {{5, 10, 20}, {26, 20}, {5, 10, 20, 60}, {12, 26, 9}, {12, 26, 9}, {6, 12, 24}, {9, 3, 3}, {14}, {12}, {10, 6}, {14, 6}, {24, 20}, {12, 20}, {2, 42, 21}, {6, 6}, {34, 13, 4, 5}};
    public final static int[][] paramSteps = {{4, 4, 4}, {5, 1}, {1, 1, 1, 1}, {4, 4, 4}, {5, 20, 2}, {2, 2, 2}, {1, 2, 2}, {2}, {1}, {2, 2}, {2, 1}, {1, 1}, {3, 1}, {2, 4, 4}, {1, 1}, {4, 4, 4, 4}};
    /**
     * Same shape as defaultParams; the EXPMA row caps at 99 and ROC's second parameter at 50,
     * while the other entries use 100 or less.
     */
    public final static int[][] paramMaxValues = {{100, 100, 100}, {100, 100}, {99, 99, 99, 99}, {100, 100, 100}, {40, 100, 60}, {100, 100, 100}, {100, 40, 40}, {100}, {100}, {100, 100}, {100, 100}, {100, 50}, {100, 100}, {100, 100, 100}, {100, 100}, {100, 100, 100, 100}};


    //指标描述
    public static String maDescription = "绘制收盘价的P1日、P2日、P3日移动平均线，P1、P2、P3一般取5日、10日、20日。\n" +
            "用法：\n" +
            "1.股价高于平均线，视为强势；股价低于平均线，视为弱势；\n" +
            "2.平均线向上涨升，具有助涨力道；平均线向下跌降，具有助跌力道；\n" +
            "3.两条以上平均线向上交叉时，买进参考；\n" +
            "4.两条以上平均线向下交叉时，卖出参考；\n" +
            "5.移动平均线的信号经常落后股价，若以EXPMA、VMA辅助，可以改善。";

    public static String bollDescription = "以移动平均线为中线，收盘价的均方差为带宽的轨道带。\nBOLL带绘制支撑线(LOWER)、阻力线(UPPER)、中线(MID)。\n" +
            "MID：收盘价的N日移动平均\n" +
            "UPPER：中线加偏移值    LOWER：中线减偏移值\n" +
            "参数：N　设定统计天数 ，一般为26\n" +
            "　P　设定BOLL带宽度，一般为2\n" +
            "用法：\n" +
            "1、股价处于盘整状态时，股价下碰支撑线买入，上碰阻力线卖出；\n" +
            "2、股价连续上涨时，会沿着中线和阻力线形成的通道上升。当股价不能再触及阻力线时，则上涨趋势减弱，应卖出。\n" +
            "3、当股价连续下跌时，会沿着中线和支撑线形成的下降通道下跌，当股价不能再触及支撑线时，下跌趋势减弱，应买入。";
    public static String expmaDescription = "因为移动平均线被视为落后指标的缺失而发展出来的，为解决一旦价格已脱离均线差值扩大，" +
            "而平均线未能立即反应，EXPMA可以减少此类缺点。\n" +
            "买卖原则：\n" +
            "1、EXPMA译为指数平均数，修正移动平均线较股价落后的缺点，本指标随股价波动反应快速，用法与移动平均线相同";

    public static String macdDescription = "MACD指数平滑移动平均线为两条长、短的平滑平均线。\n" +
            "其买卖原则为：\n" +
            "1.DIFF、DEA均为正，DIFF向上突破DEA，买入信号参考。\n" +
            "2.DIFF、DEA均为负，DIFF向下跌破DEA，卖出信号参考。\n" +
            "3.DEA线与K线发生背离，行情可能出现发转信号。\n" +
            "4.分析MACD柱状线，由红变绿（正变负）,卖出信号参考；由绿变红，买入信号参考。";
    /**
     * The day counts named in the text, 6, 12 and 24, match the RSI row of defaultParams.
     */
    public static String rsiDescription = "用向上波动幅度和总波动幅度的比值来描述走势强弱。\n" +
            "参数：\n" +
            "N1、N2、N3　统计天数，一般取6、12、24\n" +
            "用法：RSI在50以上准确性较高\n" +
            "1.6日RSI向上突破85，超买；向下跌破15，超卖。\n" +
            "2.盘整时，RSI一底比一底高，多头势强，后市可能续涨；反之，是卖出信号\n" +
            "3.股价尚在盘整阶段，而RSI已整理完成，股价将随之突破\n" +
            "4.6日RSI向上突破12日RSI，买进信号；反之，卖出信号。";
    public static String kdjDescription = "用目前股价在近阶段股价分布中的相对位置来预测可能发生的趋势反转。\n" +
            "参数：\n" +
            "N、M1、M2 天数，一般取9、3、3\n" +
            "用法：\n" +
            "1.D>80，超买；D<20，超卖；J>100超卖；J<10超卖；\n" +
            "2.线K向上突破线D，买进信号；线K向下跌破线D，卖出信号；\n" +
            "3.线K与线D的交叉发生在70以上，30以下，才有效；\n" +
            "4.KD指标不适于发行量小，交易不活跃的股票；\n" +
            "5.KD指标对大盘和热门大盘股有极高准确性。";
    public static String cciDescription = "1.CCI为正值时，视为多头市场；为负值时，视为空头市场；\n" +
            "2.常态行情时，CCI波动于±100之间；强势行情，CCI会超出±100；\n" +
            "3.CCI>100时，买进参考，直到CCI<100时，卖出参考；\n" +
            "4.CCI<-100时，减仓参考，直到CCI>-100时，回补参考";

    public static String psyDescription = "心理线就是反映人们这种市场心态的一个数量尺度。它是利用一段时间内市势上涨的时间与该段时间的比值曲线来研判市场多或空的倾向性。\n" +
            "用法：\n" +
            "PSY= 50, 为多空分界点。由计算式可知，0≤PSY≤100，而PSY = 50, 则表示N日内有一半时间市势是上涨的，另一半是下跌的，是多空的分界点，将心理域划为上下两个分区。投资者通过观察心理线在上或下区域的动态，可对多空形势有个基本的判断。\n" +
            "PSY值25-75区间是心理预期正常理性变动范围。\n" +
            "PSY值75以上属超买区, 市势回档的机会增加。\n" +
            "PSY值25以下属超卖区, 市势反弹的机会增加。\n" +
            "PSY的M形走势是超买区常见的见顶形态, W 形走势是超卖区常见的见底形态。\n" +
            "PSY值90以上或10以下, 逆反心理要起明显作用, 市势见顶或见底的技术可信度极高。";

    public static String wrDescription = "原理：用当日收盘价在最近一段时间股价分布的相对位置来描述超买和超卖程度。\n用法：\n" +
            "1.低于20，超买，即将见顶，应及时卖出；\n" +
            "2.高于80，超卖，即将见底，应伺机买进；\n" +
            "3.与RSI、MTM指标配合使用，效果更好。";

    public static String dmiDescription = "用法：市场行情趋向明显时，指标效果理想。\n" +
            "PDI(上升方向线)    MDI(下降方向线)  ADX(趋向平均值)\n" +
            "1.PDI线从下向上突破MDI线，显示有新多头进场，为买进信号；\n" +
            "2.PDI线从上向下跌破MDI线，显示有新空头进场，为卖出信号；\n" +
            "3.ADX值持续高于前一日时，市场行情将维持原趋势；\n" +
            "4.ADX值递减，降到20以下，且横向行进时，市场气氛为盘整；\n" +
            "5.ADX值从上升倾向转为下降时，表明行情即将反转。\n" +
            "参数：N　统计天数； M  间隔天数，一般为14、6\n" +
            "ADXR线为当日ADX值与M日前的ADX值的均值";

    public static String rocDescription = "变动速率(Rate Of Change)\n" +
            "原理：当日收盘价相对于n日前收盘价的差离。\n" +
            "算法：\n" +
            "收盘价减N日前的收盘价，再除以N日前的收盘价，放大100倍，得ROC线；求ROC的M日移动平均，得ROCMA线\n" +
            "参数：N ，间隔天数；M，计算移动平均的天数。一般取12、6。\n" +
            "用法：\n" +
            "1.ROC向下跌破零，卖出信号；ROC向上突破零，买入信号；\n" +
            "2.股价创新高，ROC未配合上升，显示上涨动力减弱；\n" +
            "3.股价创新低，ROC未配合下降，显示下跌动力减弱；\n" +
            "4.股价与ROC从低位同时上升，短期反弹有望；\n" +
            "5.股价与ROC从高位同时下降，警惕回落。";

    public static String trixDescription = "1.TRIX由下往上交叉其平均线时，为长期买进信号；\n" +
            "2.TRIX由上往下交叉其平均线时，为长期卖出信号；\n" +
            "3.DMA、MACD、TRIX三者构成一组指标群，互相验证。";
    /**
     * The fxbs, fxbs1 and fxbs2 descriptions carry the same short text.
     */
    public static String fxbsDescription = "特色指标";

    public static String mtmDescription = "1、MTM从下向上突破MTMMA，买入信号\n" +
            "2、MTM从上向下跌破MTMMA，卖出信号\n" +
            "3、股价续创新高，而MTM未配合上升，意味上涨动力减弱\n" +
            "4、股价续创新低，而MTM未配合下降，意味下跌动力减弱\n" +
            "5、股价与MTM在低位同步上升，将有反弹行情；反之，从高位同步下降，将有回落走势。";

    public static String fxbs1Description = "特色指标";

    public static String fxbs2Description = "特色指标";


    /**
     * Lists the descriptions in indicator order, with fxbs1Description at index 3 and
     * fxbs2Description last to match indicatorTitles. Static fields initialize top to bottom, so
     * this array must stay below every description it reads, or it would hold nulls; it stores
     * references, so reassigning a description field afterwards does not reach it.
     */
    public static String[] indicatorDescriptions = {maDescription, bollDescription, expmaDescription, fxbs1Description, macdDescription, rsiDescription, kdjDescription,
            cciDescription, psyDescription, wrDescription, dmiDescription, rocDescription, trixDescription, fxbsDescription, mtmDescription, fxbs2Description};
    /**
     * Single labels, not indexed by indicator.
     */
    public static String indicatorLabel = "指标";
    public static String propertyLabel = "属性";
    public static String formulaLabel = "指标公式";
    public static String colorEditHint = "编辑指标呈现的颜色";
    /**
     * A twelve-entry subset of indicatorTitles without EXPMA, FXBS1, MTM and FXBS2, so its indexes
     * do not line up with the other arrays: index 2 here is MACD, while indicatorTitles[2] is
     * EXPMA.
     */
    public static String[] shortIndicatorTitles = {"MA-移动平均线", "BOLL-布林线",  "MACD-指数平滑移动平均数",
            "RSI-强弱指标", "KDJ-随机指标", "CCI-顺势指标", "PSY-心里线", "WR-威廉指标", "DMI-趋向指标", "ROC-变动率指标",
            "TRIX-三重指数平滑平均线", "FXBS-买卖点指标"};

}
