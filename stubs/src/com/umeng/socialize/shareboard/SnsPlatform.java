// Stand-in for the Umeng share SDK (com.umeng.socialize, 6.0-era API; no registry serves it): a platform shown on the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
