/*
 * Single callback that passes an open-or-closed boolean to the implementer.
 */
package com.zennoza.gold.a0000.interfaces;

/**
 * Detail: 控制ToolBar展开与收起
 *
 */
public interface ToobarListener {
    void setDrawOpen(boolean isOpen);

}
