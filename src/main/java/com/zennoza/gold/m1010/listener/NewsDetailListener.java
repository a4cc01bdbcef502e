package com.zennoza.gold.m1010.listener;

/**
 * Host of an article page: told the address to share the article with.
 */
public interface NewsDetailListener {
    void setShareUrl(String shareUrl);
}
