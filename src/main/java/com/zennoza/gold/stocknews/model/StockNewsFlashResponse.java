package com.zennoza.gold.stocknews.model;

import com.zennoza.gold.newslive.amarket.data.NewsLiveResponse;

/**
 * Reply of /appapi/17/capture/stocknewsflash.php (A-share 24h live news). Same shape as the live
 * news response read by the A-share screen: the items under "data".
 */
public class StockNewsFlashResponse extends NewsLiveResponse {
}
