package com.zennoza.gold.m2005.model;

/**
 * Quote request of the option game, appended to the quote server address: the five products
 * as exchange|code pairs; PA_TIME and PA_KEY are filled in by the caller.
 */
public class OptionUrls {
    public static final String QUOTE_PATH = "custom.php?s=YOUR_API_KEY&excode=custom"
            + "&code=WGJS|XAU,WGJS|XAG,WH|EURUSD,WH|AUDUSD,WH|USDJPY&time=PA_TIME&key=PA_KEY";
}
